/*
 * Loads, restores and updates BLE devices for a BleDevView, combining server calls with the local
 * device cache and BLE writes. fetchDevices merges the server's device page with cached display
 * fields, and fills them from the category color map only when some device is still incomplete.
 * restoreDefaultSettings fetches one device and replays its alarms, scenes, optional button keys
 * and init commands to the hardware in order. uploadAlarmsOrScenes stores a serialized list on the
 * device field and in LocalDeviceStore before sending it, so setDevice must come first. Each
 * request method reports to its own view callback on the main thread.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.DevBigType;
import com.synevia.calbetec.beans.DevColor;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.AlarmList;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.ButtonKeyList;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.SceneList;

import ble.BleManager;
import ble.PacketUtil;
import app.net.RetryWithDelay;
import app.sync.BleApi;
import app.sync.ColorApi;
import app.sync.DeviceApi;
import app.sync.DeviceSync;
import calbetec.util.DeviceCommands;
import util.CommonUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;
import view.BleDevView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicePresenter2<K extends BleDevView> extends BasePresenter<K> {
    public DeviceApi deviceApi = new DeviceApi();
    /**
     * Used only by fetchDevices, to load a map whose DevBigType values carry a category id, code
     * and color options.
     */
    public ColorApi devTypeCache = new ColorApi();
    /**
     * Held for uploadAlarmsOrScenes, which writes the serialized list into this object and saves
     * it locally; it is not taken from that method's bleDev argument.
     */
    public BleDev device;
    public DevicePresenter2(com.trello.rxlifecycle2.LifecycleProvider activityContext) {
        super(activityContext);
    }

    /**
     * Mutates the caller's params by adding userId and status 1 before requesting the page.
     */
    public void fetchDevices(Context context, Map<String, Object> params){
        int userId = GParams.getInstance().getUserId();
        // -1 means no user id is set. The error is reported at once on the calling thread and no
        // request is made.
        if(userId == -1) {
            view.onBleDevsLoaded(errorResult());
            return;
        }
        params.put("userId", userId);
        params.put("status", 1);

        deviceApi.getDevicePage(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<ResBase<PageList<BleDev>>, ObservableSource<ResBase<PageList<BleDev>>>>() {

                    @Override
                    public ObservableSource<ResBase<PageList<BleDev>>> apply(ResBase<PageList<BleDev>> rb)
                            throws Exception {
                        // Only a successful, non-empty page is enriched; anything else goes
                        // straight to the view untouched.
                        if(rb.isSuccess() && rb.getData().getTotal() != 0){
                            List<BleDev> remoteDevs = rb.getData().getList();
                            List<BleDev> localDevs = LocalDeviceStore.getLocalDevices(context);
                            int infoCompleteDevs = 0;
                            for(BleDev dev : remoteDevs){
                                // Matching uses indexOf, so a remote device pairs with the first
                                // cached device that BleDev.equals accepts.
                                int localIndex = localDevs.indexOf(dev);
                                if(localIndex != -1){
                                    BleDev localDev = localDevs.get(localIndex); // 本地缓存的设备数据
                                    // A cached copy counts as complete only when icon, type,
                                    // background and off image are non-empty and its color id is
                                    // non-zero. Only then are its six display fields copied onto
                                    // the remote device.
                                    if( !TextUtils.isEmpty(localDev.getDeviceIcon()) && !TextUtils.isEmpty(localDev.getDevType()) &&
                                            !TextUtils.isEmpty(localDev.getBackgroundImage()) && !TextUtils.isEmpty(localDev.getOffImage()) &&
                                            localDev.getDeviceCategoryColorId() != 0 ) {
                                        ++infoCompleteDevs;
                                        dev.setDeviceCategoryColorId(localDev.getDeviceCategoryColorId());
                                        dev.setDevType(localDev.getDevType());
                                        dev.setDevColorText(localDev.getDevColorText());
                                        dev.setDeviceIcon(localDev.getDeviceIcon());
                                        dev.setBackgroundImage(localDev.getBackgroundImage());
                                        dev.setOffImage(localDev.getOffImage());
                                    }
                                }
                            }
                            // The color map is requested whenever at least one remote device
                            // lacked a complete cached copy. For example, 4 complete out of 5
                            // gives true, while 5 out of 5 skips the extra request.
                            boolean fetchAttr = !(infoCompleteDevs == remoteDevs.size());
                            Logger.logMessage("是否请求设备属性列表 " + fetchAttr);
                            if(fetchAttr){
                                return devTypeCache.loadColorMap().flatMap(new Function<Map<String, DevBigType>, ObservableSource<? extends ResBase<PageList<BleDev>> >>() {
                                    @Override
                                    public ObservableSource<? extends ResBase<PageList<BleDev>>> apply(Map<String, DevBigType> map) throws Exception {
                                        // Every device in the page is revisited, including ones
                                        // already filled from the cache, so values from the map
                                        // can overwrite cached ones for matching categories.
                                        for(BleDev b1 : rb.getData().getList()){
                                            for(Map.Entry<String, DevBigType> entry : map.entrySet()){
                                                DevBigType devBigType = entry.getValue();
                                                // Categories match by id. A matching device always
                                                // takes the category code as devType, even when no
                                                // color is chosen below.
                                                if (devBigType.getId() == b1.getCategoryId()) {
                                                    b1.setDevType(devBigType.getCode());
                                                    int colorId = b1.getDeviceCategoryColorId();
                                                    String icon = b1.getDeviceIcon();
                                                    List<DevColor> colors = devBigType.getDevColors();
                                                    if (colors != null) {
                                                        int find = 0;
                                                        // Picks the first color whose id equals the device's
                                                        // color id or whose icon equals its icon; the
                                                        // fallback below can only trigger at the last index.
                                                        // A non-zero color id with no match leaves the color
                                                        // fields as they were. Example: ids [5, 7, 9] with
                                                        // color id 0 and no icon pick 5, color id 7 picks 7,
                                                        // and color id 4 picks none.
                                                        for (int i1 = 0; i1 < colors.size(); i1++) {
                                                            DevColor clr = colors.get(i1);
                                                            boolean isDefault = (i1 == colors.size() - 1 && colorId == 0);
                                                            boolean found = colorId == clr.getId() || (icon != null && icon.equals(clr.getIcon()));
                                                            if(!isDefault && !found) continue;
                                                            find = i1;
                                                            // no matching color and none set: fall back to the first color
                                                            if(isDefault && !found){
                                                                find = 0;
                                                            }
                                                            DevColor selected = colors.get(find);
                                                            b1.setDeviceCategoryColorId(selected.getId());
                                                            b1.setOffImage(selected.getOffImage());
                                                            b1.setDeviceIcon(selected.getIcon());
                                                            b1.setDevColorText(selected.getName());
                                                            b1.setDevType(devBigType.getCode());
                                                            b1.setBackgroundImage(selected.getBackgroundImage());
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Emits the same response object, now carrying the mutated
                                        // devices.
                                        return Observable.just(rb);
                                    }
                                });
                            }else return Observable.just(rb);
                        }else return Observable.just(rb);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<PageList<BleDev>>>() {
                               @Override
                               public void accept(ResBase<PageList<BleDev>> rb) throws Exception {
                                   if(view == null) return;
                                   view.onBleDevsLoaded(rb);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if(view == null) return;
                                   // Unlike the other methods, a thrown error reaches the view as
                                   // null rather than errorResult().
                                   view.onBleDevsLoaded(null);
                               }
                           }
                );
    }

    public void restoreDefaultSettings(final Context context, BleDev bleDev){
        // A one-element array lets the anonymous classes store the fetched device and lets the
        // subscribers read it. It stays null if the fetch fails or returns no data.
        final BleDev[] remoteDevice = new BleDev[]{null};
        deviceApi.getDevice(bleDev.getId())
                .flatMap(new Function<ResBase<BleDev>, ObservableSource<? extends Boolean> >() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(final ResBase<BleDev> rb) throws Exception {
                        // Without a successful response that carries data, the chain emits false
                        // and nothing is written to the device.
                        if(rb != null && rb.isSuccess() && rb.getData() != null) {
                            final List<Observable<Boolean>> obList = new ArrayList<Observable<Boolean>>();

                            // This packet is written before the replay steps are built. The 100 ms
                            // pause after it blocks the thread running this function.
                            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) -122, new byte[]{0}));
                            CommonUtils.sleepMillis(100);

                            remoteDevice[0] = rb.getData();

                            DeviceSync devSync = new DeviceSync();
                            // Steps run in list order: alarms, scenes, button keys for Cocoon Pro
                            // only, then init commands.
                            obList.add(devSync.writeAlarms(CommonUtils.getAlarms(remoteDevice[0])));
                            obList.add(devSync.writeScenes(CommonUtils.getProfileAlarms(remoteDevice[0])));

                            if(DeviceCommands.isCocoonPro()) {
                                BleApi bleApi = new BleApi();
                                // A null parse result becomes an empty list, so an empty key list
                                // is still sent.
                                ButtonKeyList buttonKeyList = json.JsonUtil.fromJson(remoteDevice[0].getCustomWhiteNoiseData(), new reflect.TypeToken<ButtonKeyList>() {
                                });
                                if (buttonKeyList == null) {
                                    buttonKeyList = new ButtonKeyList();
                                    buttonKeyList.setCustomWhiteNoiseList(new ArrayList<ButtonKey>());
                                }
                                // Keys are renumbered 1..n in list order before sending; for
                                // example, three keys get indices 1, 2 and 3.
                                for (int i1 = 0; i1 < buttonKeyList.getCustomWhiteNoiseList().size(); i1++) {
                                    ButtonKey btnKey = buttonKeyList.getCustomWhiteNoiseList().get(i1);
                                    btnKey.setIndex(i1 + 1);
                                }
                                Observable<Boolean> ws = bleApi.sendButtonKeys(buttonKeyList.getCustomWhiteNoiseList());
                                obList.add(ws);
                            }

                            Observable<Boolean> init = CommonUtils.buildCommandObservable(DeviceCommands.buildInitOrders(context));
                            obList.add(init);

                            // concat subscribes to each step only after the previous one
                            // completes. An error goes to RetryWithDelay(3, 1000), and any
                            // resubscription starts again from the alarms step, not from the
                            // failed one; the first packet and pause are not repeated. all() then
                            // yields true only if every emitted value is true, and also yields
                            // true when nothing was emitted.
                            return Observable.concat(obList)
                                    .retryWhen(new RetryWithDelay(3, 1000))
                                    .all(new Predicate<Boolean>() {
                                        @Override
                                        public boolean test(Boolean buf) throws Exception {
                                            return buf;
                                        }
                                    }).toObservable();
                        }else return Observable.just(false);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(this.context.bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if(view == null) return;
                        // On success, Cocoon-type devices get their LED hours reset to 22:00–7:00
                        // in preferences and in GParams before the extra packet. Every device then
                        // gets the final packet.
                        if(result){
                            if(DeviceCommands.isCocoonType()){
                                PrefsUtil.putPref(context, "SHARELIBKEY_LED_STARTTIME", "22:00");
                                PrefsUtil.putPref(context, "SHARELIBKEY_LED_ENDTIME", "7:00");
                                // The times are read back from preferences as start hour, start
                                // minute, end hour and end minute, the order the GParams setters
                                // below consume them.
                                int[] timeRange = CommonUtils.getLedTimeRange(context);
                                GParams.getInstance().setLedStartTimeHour(timeRange[0]);
                                GParams.getInstance().setLedStartTimeMinute(timeRange[1]);
                                GParams.getInstance().setLedEndTimeHour(timeRange[2]);
                                GParams.getInstance().setLedEndTimeMinute(timeRange[3]);
                                GParams.getInstance().setLedTimeLightValue(1);
                                GParams.getInstance().setLedNormalLight(1);
                                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 15, new byte[0]));
                            }

                            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 12, new byte[0]));
                        }
                        Logger.logMessage("设备恢复默认设置结果 " + result);
                        // remoteDevice[0] is still null when the fetch gave no data, so the view
                        // can receive a null device with false.
                        view.onBleDevToggled(remoteDevice[0], result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(view == null) return;
                        throwable.printStackTrace();
                        Logger.logMessage("设备恢复默认设置结果 异常");
                        // Any error that reaches here, whether from the fetch or from the replay,
                        // reports false with whatever device was fetched so far, which may be
                        // null.
                        view.onBleDevToggled(remoteDevice[0], false);
                    }
                });
    }

    public void setDevice(BleDev device) {
        this.device = device;
    }

    /**
     * Precondition: setDevice has been called, because the serialized list is stored on the device
     * field while bleDev only addresses the upload. The caller's Alarm objects are modified in
     * place.
     */
    public void uploadAlarmsOrScenes(final Context context, final boolean flashAlarms, final List<Alarm> alarms, final BleDev bleDev){
        // Indices become 0..n-1 in list order, before the list is serialized for the server.
        for (int i = 0; i < alarms.size(); i++) {
            alarms.get(i).setAlarmIndex(i);
        }
        // This first serialization is what gets uploaded. The update time is in seconds (12345 ms
        // gives 12), alarms send their count as a string and scenes as an int.
        String data;
        if(flashAlarms){
            AlarmList alarmListBean = new AlarmList();
            alarmListBean.setUpdateTime(System.currentTimeMillis() / 1000);
            alarmListBean.setAlarmClocksNum(String.valueOf(alarms.size()));
            alarmListBean.setAlarmClocksList(alarms);
            data = json.JsonUtil.toJson(alarmListBean);
        }else{
            SceneList sceneList = new SceneList();
            sceneList.setUpdateTime(System.currentTimeMillis() / 1000);
            sceneList.setProfileNum(alarms.size());
            sceneList.setProfileList(alarms);
            data = json.JsonUtil.toJson(sceneList);
        }

        // A null bleDev ends here, before anything is stored.
        if(bleDev == null){
            Logger.logMessage("bleDevIntent is null!!!!!!!!!!!!!!!!!");
            if(view != null){
                view.onBleAlarmsLoaded(null, errorResult(), alarms, flashAlarms);
            }
            return;
        }

        Logger.logPretty("上传闹钟/场景:" + flashAlarms, data);

        if(flashAlarms){ // serialized alarms without the list field are not uploaded
            if(!data.contains("alarmClocksList")){
                Logger.logMessage("闹钟数据异常，无法上传");
                // This return calls no view callback and leaves both the device field and the
                // local store untouched.
                return;
            }
        }

        // A second bean is built with a fresh timestamp, so the stored copy's update time can
        // differ from the uploaded one by a second.
        if(flashAlarms){
            AlarmList alarmListBean = new AlarmList();
            alarmListBean.setUpdateTime(System.currentTimeMillis() / 1000);
            alarmListBean.setAlarmClocksNum(alarms.size()+"");
            alarmListBean.setAlarmClocksList(alarms);
            device.setData(json.JsonUtil.toJson(alarmListBean));
        }else{
            SceneList sceneList = new SceneList();
            sceneList.setUpdateTime(System.currentTimeMillis() / 1000);
            sceneList.setProfileNum(alarms.size());
            sceneList.setProfileList(alarms);
            device.setProfileData(json.JsonUtil.toJson(sceneList));
        }

        // The local store is updated before the upload, so it keeps the new list even if the
        // server call fails.
        LocalDeviceStore.updateLocalDevice(context, device);

        Map<String, Object> data1 = new HashMap<String, Object>();
        // The server field is data for alarms and profileData for scenes, matching the fields set
        // on device above.
        data1.put(flashAlarms ? "data" : "profileData", data);
        deviceApi.updateDevice(String.valueOf(bleDev.getUserId()), String.valueOf(bleDev.getDeviceId()), String.valueOf(bleDev.getId()),data1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(this.context.bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<BleDev>>() {
                               @Override
                               public void accept(ResBase<BleDev> rb) throws Exception {
                                   if(view == null) return;
                                   view.onBleAlarmsLoaded(bleDev, rb, alarms, flashAlarms);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if(view == null) return;
                                   throwable.printStackTrace();
                                   // When a device is flagged as local, a failed upload is not
                                   // reported to the view; the local store already holds the list.
                                   if(bleDev.isLocal()) return;
                                   view.onBleAlarmsLoaded(bleDev, errorResult(), alarms, flashAlarms);
                               }
                           }
                );
    }

    /**
     * Sends the caller's map as it is and passes bleDev and data back so the view can tell which
     * update answered. The completion action does nothing.
     */
    public void updateDeviceData(final BleDev bleDev, final Map<String, Object> data){
        deviceApi.updateDevice(String.valueOf(bleDev.getUserId()), String.valueOf(bleDev.getDeviceId()), String.valueOf(bleDev.getId()), data)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(this.context.bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase>() {
                    @Override
                    public void accept(ResBase resBase) throws Exception {
                        if(view == null) return;
                        view.onBleDataLoaded(resBase, bleDev, data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(view == null) return;
                        throwable.printStackTrace();
                        view.onBleDataLoaded(errorResult(), bleDev, data);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * key is never sent; it is only passed back to the view with userId so the view can identify
     * the request.
     */
    public void fetchUserInfo(final String key, final String userId){
        deviceApi.getUserInfo(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(this.context.bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<InfoUser>>() {
                    @Override
                    public void accept(ResBase<InfoUser> resBase) throws Exception {
                        if(view == null) return;
                        view.onUserInfoLoaded(resBase, key, userId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(view == null) return;
                        throwable.printStackTrace();
                        view.onUserInfoLoaded(errorResult(), key, userId);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    public BleDev getDevice() {
        return device;
    }
}
