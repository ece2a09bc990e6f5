/*
 * Loads per-device data for the bind flow through ColorApi. downloadDeviceResources fetches the
 * function parameters of the device's category and stores them in LocalDeviceStore as a map keyed
 * by function key, both on disk and in its cache. It then fetches each entry
 * CommonUtils.collectImageDownloads returns, one file at a time, and reports combined progress and
 * a final true or false to the FlagView it was given. loadColorMap replaces the shared
 * GlobalState.devBigTypeMap and tells the attached SwitchView whether it worked, while loadColors
 * only builds the request and leaves subscribing to the caller.
 */
package app.presenter;

import android.content.Context;

import com.synevia.calbetec.beans.DevBigType;
import com.synevia.calbetec.beans.DevColor;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.DevFunParam;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.ColorApi;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import calbetec.util.GlobalState;
import util.CommonUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import view.FlagView;
import view.SwitchView;

public class BindPresenter extends FileUploadPresenter<SwitchView> {
    public ColorApi colorApi=new ColorApi();
    public BindPresenter(LifecycleProvider context) {
        super(context);
    }

    /**
     * Progress and the result go to tot, not to the attached view, and there is no lifecycle
     * binding, so the work runs until it ends or the returned Disposable is disposed.
     */
    public Disposable downloadDeviceResources(final Context context, final BleDev dev, final FlagView tot){
        Map<String,Object> args=new HashMap<>();
        args.put("deviceCategoryId",dev.getCategoryId());
        args.put("status",1);
        return colorApi.getFunParams(args)
                .flatMap(new Function<ResBase<List<DevFunParam>>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(ResBase<List<DevFunParam>> response) throws Exception {
                List<DevFunParam> list = response.getData();
                Map<String, DevFunParam> map = new HashMap<>();
                // A later parameter whose function key was already seen replaces the earlier one
                // in the map.
                for (DevFunParam param : list) {
                    map.put(param.getFunctionKey(), param);
                }
                // Saving, caching and updating the device happen before any file is fetched, so
                // they stand even if a later download fails; an exception thrown anywhere in this
                // function ends in the error consumer, which reports false.
                LocalDeviceStore.saveFunMap(context, dev.getDevType(), map);
                LocalDeviceStore.funMapCache.put(dev.getDevType(), map);
                LocalDeviceStore.updateLocalDevice(context, dev);
                // get resource that needs to download ---
                File dir = new File(context.getCacheDir(), "type/" + dev.getDevType());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // cmap maps each target file to the URL it is fetched from; an empty map means
                // there is nothing to fetch.
                Map<File, String> cmap = CommonUtils.collectImageDownloads(context, dev, map, true);
                if (cmap.isEmpty()){
                    Logger.logMessage("设备类型 "+dev.getDevType()+" 所有文件已下载。");
                    // nothing to download: step the progress up to 100
                    int progress=0;
                    // The loop reports 1 through 100 with about 5 ms between steps, roughly half a
                    // second in all, so the FlagView still sees a full progress run before true is
                    // emitted.
                    while (progress!=100){
                        CommonUtils.sleepMillis(5);
                        progress++;
                        tot.onIndexChanged(progress);
                    }
                    return Observable.just(true);
                }
                // Every file starts at 0 so the average below counts files not yet begun; with
                // three files and only one finished, the total is 33, not 100.
                final Map<File, Integer> patchSize = new HashMap<>();
                for (File f : cmap.keySet()) {
                    patchSize.put(f, 0);
                }
                List<Observable<Boolean>> lis = new ArrayList<>();
                for (Map.Entry<File, String> entry : cmap.entrySet()) {
                    final File f = entry.getKey();
                    String url = entry.getValue();
                    // Each file's URL and path go to observeUpload, whose callback reports that
                    // file's state by type code.
                    lis.add(observeUpload(url, f.getPath(), new UploadCallback() {
                        @Override
                        public void onFailure(String Url, int offset, int length, int type, File ref) {
                            // type: 0 reset, 1 progress, 2 finished
                            int p;
                            if (type==0) {
                                patchSize.put(ref, p=0);
                            } else if (type==1){
                                // Integer division: an offset of 30 out of a length of 120 gives
                                // 25.
                                p=100*offset/length;
                                patchSize.put(ref, p);
                            } else if (type==2){
                                // A type other than 0, 1 or 2 leaves the file's entry as it was
                                // but still reports the total again.
                                patchSize.put(ref, p=100);
                            }
                            // overall progress
                            int sum = 0;
                            for (int pp : patchSize.values()) {
                                sum += pp;
                            }
                            // The total is the mean percentage over all files: with two files at
                            // 50 and 100, sum 150 gives 15000 / 200 = 75.
                            p = sum*100 / (patchSize.size()*100);
                            tot.onIndexChanged(p);
                        }
                    }));
                }
                // concat starts each transfer only after the previous one completes, and all()
                // emits false and stops at the first false, so the remaining files are skipped; an
                // error from any transfer goes to the error consumer instead.
                return Observable.concat(lis).all(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                }).toObservable();
            }
        })
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        Logger.logMessage("设备资源下载结果："+success);
                        // The final result decides tot's enabled state; the error consumer below
                        // sets it to false.
                        tot.onEnabledChanged(success);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.logMessage("设备资源下载异常："+throwable.getMessage());
                        tot.onEnabledChanged(false);
                    }
                });
    }

    /**
     * The shared map is changed only while a view is attached, and clearing before putAll drops
     * any type missing from the new result.
     */
    public void loadColorMap(){
        colorApi.loadColorMap()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, DevBigType>>() {
                    @Override
                    public void accept(Map<String, DevBigType> map) throws Exception {
                        if (view==null)
                            return;
                        GlobalState.devBigTypeMap.clear();
                        GlobalState.devBigTypeMap.putAll(map);
                        // true tells the view the shared map now holds the new types; the error
                        // consumer sends false and leaves the map untouched.
                        view.onSwitchChanged(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null)
                            return;
                        throwable.printStackTrace();
                        view.onSwitchChanged(false);
                    }
                });
    }

    /**
     * Returns the request without subscribing, so the caller picks the threads; status 1 matches
     * the filter used for function parameters.
     */
    public Observable<ResBase<PageList<DevColor>>> loadColors(int categoryId){
        Map<String,Object> args=new HashMap<>();
        args.put("deviceCategoryId",categoryId);
        args.put("status",1);
        return colorApi.getColors(args);
    }

}
