/*
 * Handles two white-noise tasks over BleApi for a PlanWnView. loadPlanWhiteNoises fetches the
 * white noises for a comma-separated id string and reorders them to match that string before the
 * view sees them. saveButtonKeys sends custom button keys, and on success merges them into
 * GParams, writes the resulting list as JSON onto the connected device, stores it locally, posts
 * the change on EventBus and starts a background server upload. The view hears from either method
 * only while it is attached.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvDevChParams;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.ButtonKeyList;
import com.synevia.calbetec.beans.net.PlanAllWn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.WhiteNoise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.BleApi;
import app.sync.DeviceApi;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;
import util.CommonUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.RxTaskManager;
import json.JsonUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import view.PlanWnView;

public class PlanWnPresenter<T extends PlanWnView> extends BasePresenter<T> {
    public BleApi bleApi=new BleApi();
    public PlanWnPresenter(LifecycleProvider context) {
        super(context);
    }
    public void loadPlanWhiteNoises(String ids) {
        bleApi.getPlanAllWn(ids).subscribeOn(Schedulers.io())
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ResBase<PlanAllWn>>() {
                    @Override
                    public void accept(ResBase<PlanAllWn> response) throws Exception {
                        // This doOnNext comes after observeOn, so the reorder runs on the main
                        // thread and rewrites the response in place before the subscribe consumer
                        // gets it.
                        if (response != null) {
                            String[] ars = ids.split(",");
                            List<WhiteNoise> lis = response.getData().getList();
                            List<WhiteNoise> list = new ArrayList<>();
                            // The output follows the order of ids, not the server's: ids "5, 2"
                            // against a list with ids 2, 5 and 7 give 5 then 2, and 7 is dropped,
                            // as is any id not returned; an id listed twice appears twice.
                            for (int i = 0; i < ars.length; i++) {
                                for (WhiteNoise noise : lis) {
                                    // trim allows spaces after commas; a part that is not a number
                                    // throws NumberFormatException, which reaches the error
                                    // consumer, so the view gets null. parseInt runs only inside
                                    // the inner loop, so an empty response list parses nothing.
                                    if (Integer.parseInt(ars[i].trim()) == noise.getId()) {
                                        list.add(noise);
                                    }
                                }
                            }
                            response.getData().setList(list);
                        }
                    }
                })
                .subscribe(new Consumer<ResBase<PlanAllWn>>() {
                    @Override
                    public void accept(ResBase<PlanAllWn> response) throws Exception {
                        if (view == null)
                            return;
                        // ids is passed back unchanged with the result.
                        view.onPlanWnLoaded(response, ids);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view == null)
                            return;
                        throwable.printStackTrace();
                        view.onPlanWnLoaded(null, ids);
                    }
                });
    }

    public void saveButtonKeys(final Context context, final List<ButtonKey> keys) {
        // The check logs only the first key with an empty preview image and then stops looking;
        // the keys are sent either way.
        for (ButtonKey k : keys) {
            if (TextUtils.isEmpty(k.getPreviewImage())) {
                Logger.logMessage("Button key图像地址是空的");
                break;
            }
        }
        // this.context is the LifecycleProvider field, because the parameter context, the Android
        // Context used for the device lookup and store, shadows it.
        bleApi.sendButtonKeys(keys)
            .subscribeOn(Schedulers.io())
            .compose(this.context.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean success) throws Exception {
                    if (success) {
                        // Keys in the global list that share an index with a written key are
                        // replaced in place, before that list is stored. Written keys whose index
                        // is not found there are not added.
                        List<ButtonKey> currentKeys = GParams.getInstance().getKeyButtonList();
                        for (int m = 0; m < keys.size(); m++) {
                            for (int n = 0; n < currentKeys.size(); n++) {
                                if (keys.get(m).getIndex() == currentKeys.get(n).getIndex()) {
                                    currentKeys.set(n, keys.get(m));
                                }
                            }
                        }
                        // Without a connected device only the global list is updated and the view
                        // is told; nothing is stored, posted or uploaded.
                        BleDev dev = CommonUtils.getConnectedDevice(context);
                        if (dev != null) {
                            ButtonKeyList bkl = new ButtonKeyList();

                            // The stored list comes from GParams, with keys merged in above. The
                            // update time is in whole seconds.
                            bkl.setCustomWhiteNoiseNum(GParams.getInstance().getKeyButtonList().size());
                            bkl.setUpdateTime(System.currentTimeMillis() / 1000);
                            bkl.setCustomWhiteNoiseList(GParams.getInstance().getKeyButtonList());

                            // The JSON is set on dev first, so the local store, the event and the
                            // upload below all carry the same string.
                            dev.setCustomWhiteNoiseData(JsonUtil.toJson(bkl));

                            LocalDeviceStore.updateLocalDevice(context, dev);

                            // vmap holds only the one changed field, and the same map goes into
                            // both the event and the update request.
                            Map vmap = new HashMap<>();
                            vmap.put("customWhiteNoiseData", dev.getCustomWhiteNoiseData());

                            EvDevChParams evDevChParams = new EvDevChParams(vmap, dev);
                            EventBus.getDefault().post(evDevChParams);

                            // -- then update device params
                            DeviceApi deviceApi = new DeviceApi();
                            // The task is cancelled by name before being started again under that
                            // name. Its result is only logged, and the view is told before it
                            // finishes, so onButtonKeysLoaded reports the BLE send alone.
                            RxTaskManager.getInstance().cancelTask("customkey-upload");
                            // The ids are turned into strings by appending "", and 1 is passed to
                            // startTask as is.
                            RxTaskManager.getInstance().startTask("customkey-upload", 1, deviceApi.updateDevice(
                                    GParams.getInstance().getUserId()+"", dev.getDeviceId()+"", dev.getId()+"", vmap
                            ), new RxTaskManager.TaskCallback<ResBase<BleDev>>() {
                                @Override
                                public void onResult(boolean success, ResBase<BleDev> result) {
                                    Logger.logMessage("按键修改后台上传结果:"+success);
                                }
                            });
                        }
                    }
                    // The merge, store and upload above run even after the view detaches; only
                    // this notice is skipped.
                    if (view == null)
                        return;
                    view.onButtonKeysLoaded(success, keys);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (view == null)
                        return;

                    throwable.printStackTrace();
                    // On error the global list and the device are left unchanged, and the view
                    // gets false with the keys it passed in.
                    view.onButtonKeysLoaded(false, keys);
                }
            });
    }
}
