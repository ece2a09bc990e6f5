/*
 * Fetches plan and white-noise lists and prepares a plan for offline use by downloading its sound
 * media and warming Glide's cache for its images. downloadPlanResources builds one sequential
 * chain: the plan's white noises through downloadPlanSounds and downloadWhiteNoise, then the plan
 * images through preloadImage, then the plan media through downloadFinal. A shared LoadProc counts
 * the parts to download and turns per-file progress into an overall figure for the caller's
 * callback. Each chain emits a single Boolean that is true only when every step succeeded.
 */
package app.sync;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.synevia.calbetec.beans.LoadProc;
import com.synevia.calbetec.beans.PSoundParam;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.PlanAllWn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.WhiteNoise;

import app.net.ApiClient;
import app.net.RetryWithDelay;
import app.presenter.FileUploadPresenter;
import calbetec.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceLoader extends FileApi {

    public Observable<ResBase<PageList<Plan>>> fetchPlans(Map<String, Object> params){
        return api.getPlanList(params);
    }

    public Observable<ResBase<PageList<WhiteNoise>>> fetchWhiteNoises(Map<String, Object> params){
        return api.getWhiteNoiseList(params);
    }

    /**
     * An empty URL succeeds at once without touching Glide. Otherwise the preload is started and
     * the subscribing thread spins for up to 5000 ms. Success emits true, while a failure or
     * timeout is raised as an error, which retryWhen in the calling chains reacts to.
     */
    public Observable<Boolean> preloadImage(Context context, String url, FileUploadPresenter.UploadCallback callback){
        if(TextUtils.isEmpty(url)){
            return Observable.just(true);
        }
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                final AtomicBoolean isCache = new AtomicBoolean(false);
                Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the flag stays false, so the loop keeps spinning until the
                        // full timeout before the error is emitted.
                        isCache.set(false);
                        Logger.logMessage(url + "");
                        e.printStackTrace();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Logger.logMessage(url + "");
                        isCache.set(true);
                        return false;
                    }
                }).preload();
                final long timeoutMillis = 5000;
                long startTime = System.currentTimeMillis();
                // Busy-wait until Glide reports the image as cached or the timeout expires
                while (System.currentTimeMillis() - startTime < timeoutMillis){
                    if(isCache.get()){
                        break;
                    }
                }
                if(isCache.get()){
                    emitter.onNext(true);
                    emitter.onComplete();
                }else{
                    emitter.onError(new Throwable("Glide缓存失败抛出异常"));
                }
            }
        });
    }

    /**
     * Progress reported by each download passes through cb, which updates loadProc for the named
     * file and forwards the total progress out of 100. With no caller callback, progress is
     * dropped.
     */
    public Observable<Boolean> downloadPlanResources(Context context, Plan plan, FileUploadPresenter.UploadCallback callback){
        List<Observable<Boolean>> obsList = new ArrayList<>();
        LoadProc loadProc = new LoadProc();
        FileUploadPresenter.UploadCallback cb = new FileUploadPresenter.UploadCallback(){
            @Override
            public void onFailure(String fileName, int curProc, int totalProc, int partIndex, File excption) {
                if(callback == null){
                    return;
                }
                loadProc.getProc(fileName, curProc, totalProc);
                // The part index forwarded is the reported one only when loadProc's current part
                // equals its total part count; otherwise it is 1.
                callback.onFailure(fileName, loadProc.totalProc, 100,
                        loadProc.getTotalPartNum() == loadProc.curPart ? partIndex : 1,
                        excption);
            }
        };
        obsList.add(downloadPlanSounds(context, plan, cb, loadProc));
        if(!TextUtils.isEmpty(plan.getPreviewImage())){
            obsList.add(preloadImage(context, plan.getNetPreview(), cb));
        }
        if(!TextUtils.isEmpty(plan.getImage())){
            obsList.add(preloadImage(context, plan.getNetImgUrl(), cb));
        }
        // A zero-length local file is deleted so the existence check below treats it as missing
        // and downloads it again. These file checks run when the chain is built, not on
        // subscription, so a retry reuses the list decided here.
        final File planMedia = new File(plan.getLocalMedia());
        if(planMedia.length() == 0){
            planMedia.delete();
        }
        if(!planMedia.exists() && !TextUtils.isEmpty(plan.getNetMedia())){
            // planPartNum is raised as the download joins the list, so LoadProc already knows the
            // number of parts when progress arrives.
            loadProc.planPartNum ++;
            obsList.add(downloadFinal(plan.getNetMedia(), plan.getLocalMedia(), cb));
        }else{
            Logger.logMessage("不需要下载方案资源");
        }
        // concat runs the steps in the order added, and all() stops at the first false. Errors
        // trigger RetryWithDelay(3, 100), which resubscribes the whole list starting from the
        // sound step.
        return Observable.concat(obsList).retryWhen(new RetryWithDelay(3, 100))
                .all(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                }).toObservable();
    }

    /**
     * Parses the plan's sound parameter JSON as soon as this method is called, not on
     * subscription. It asks the server for those white noises by comma-separated id, so ids 4 and
     * 9 become "4,9", and downloads any that are not cached.
     */
    public Observable<Boolean> downloadPlanSounds(final Context context, final Plan plan, final FileUploadPresenter.UploadCallback callback, final LoadProc loadProc){
        final List<PSoundParam> soundParams = json.JsonUtil.fromJson(plan.getSoundParam(), new reflect.TypeToken<List<PSoundParam>>(){});
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < soundParams.size(); i ++){
            if(i > 0){
                builder.append(",");
            }
            builder.append(soundParams.get(i).getSoundId());
        }
        Logger.logMessage(builder + "");
        return ApiClient.getInstance().getApi().getPlanWhiteNoises(builder.toString()).flatMap(new Function<ResBase<PlanAllWn>, ObservableSource<? extends Boolean>>() {
            @Override
            public ObservableSource<? extends Boolean> apply(ResBase<PlanAllWn> planAllWnResBase) throws Exception {
                // A missing body, data or list gives false instead of an error, and so does a
                // count different from the requested ids. Because false is not an error, it is not
                // retried.
                if(planAllWnResBase == null || planAllWnResBase.getData() == null || planAllWnResBase.getData().getList() == null){
                    return Observable.just(false);
                }
                if(planAllWnResBase.getData().getList().size() != soundParams.size()){
                    return Observable.just(false);
                }
                final List<WhiteNoise> noiseList = planAllWnResBase.getData().getList();
                List<WhiteNoise> wnList = new ArrayList<>();
                // Rebuilds the server list in the order of soundParams so that index i of wnList
                // lines up with parameter i, which the volume loop relies on.
                for(int i = 0; i < soundParams.size(); i ++){
                    for(WhiteNoise noise: noiseList){
                        if(soundParams.get(i).getSoundId() == noise.getId()){
                            wnList.add(noise);
                        }
                    }
                }

                List<Observable<Boolean>> obsList = new ArrayList<>();
                for(int i = 0; i < soundParams.size(); i ++){
                    // The volume comes from the plan's parameters. Cached noises are skipped for
                    // download but still kept in wnList, which is stored on the plan.
                    wnList.get(i).setVolume(soundParams.get(i).getVolume());
                    if(wnList.get(i).isCached()){
                        continue;
                    }
                    obsList.add(downloadWhiteNoise(context, wnList.get(i), callback, loadProc));
                }
                plan.setWhiteNoiseList(wnList);
                // Nothing to download counts as success.
                if(obsList.isEmpty()){
                    return Observable.just(true);
                }
                return Observable.concat(obsList).all(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                }).toObservable();
            }
        });
    }

    /**
     * Queues the noise's preview and image preloads, then its video and mp3 files when the local
     * copies are absent, raising wnPartNum for each file download. With nothing queued, all() over
     * the empty concat emits true.
     */
    public Observable<Boolean> downloadWhiteNoise(final Context context, WhiteNoise noise, final FileUploadPresenter.UploadCallback callback, LoadProc loadProc){
        List<Observable<Boolean>> obsList = new ArrayList<>();
        if(!TextUtils.isEmpty(noise.getPreviewImage())){
            obsList.add(preloadImage(context, noise.getNetPreview(), callback));
        }
        if(!TextUtils.isEmpty(noise.getImage())){
            obsList.add(preloadImage(context, noise.getNetImgUrl(), callback));
        }
        if(!TextUtils.isEmpty(noise.getVideo())){
            final File wnMedia = new File(noise.getLocalMedia());
            if(!wnMedia.exists()){
                obsList.add(downloadFinal(noise.getNetMedia(), noise.getLocalMedia(), callback));
                loadProc.wnPartNum ++;
            }
        }
        if(!TextUtils.isEmpty(noise.getFilePath())){
            final File wnMp3 = new File(noise.getLocalMp3());
            if(!wnMp3.exists()){
                obsList.add(downloadFinal(noise.getNetMp3(), noise.getLocalMp3(), callback));
                loadProc.wnPartNum ++;
            }
        }
        return Observable.concat(obsList).retryWhen(new RetryWithDelay(3, 100))
                .all(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                }).toObservable();
    }

}
