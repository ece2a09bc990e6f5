/*
 * Forwards alarm edits and the play state to AlarmBleApi and reports each outcome to the attached
 * AlarmView. Every request follows the same chain: the repository call runs on the IO scheduler,
 * is bound to the lifecycle provider given to the constructor, and delivers on the main thread.
 * There a null view, meaning detached, makes the result be dropped. A thrown error is printed and
 * reported to the view as false, so the view gets a boolean outcome on both paths. As a
 * BleDeviceListener it acts only on a user-initiated disconnect, clearing the alarm list when no
 * last-connected device is stored.
 */
package app.presenter;

import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;
import com.synevia.calbetec.enums.ENEVBUS;

import java.util.List;

import com.trello.rxlifecycle2.LifecycleProvider;
import ble.BleDeviceListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import app.sync.AlarmBleApi;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;
import view.AlarmView;

public class AlarmPresenter extends DevicePresenter2<AlarmView> implements BleDeviceListener {

    /**
     * One repository instance serves every request method of this presenter.
     */
    public AlarmBleApi alarmRepo = new AlarmBleApi();

    /**
     * Built from the same lifecycle provider as this presenter and exposed through
     * getLifecycleHelper.
     */
    public BindPresenter lifecycleHelper;

    public AlarmPresenter(LifecycleProvider context) {
        super(context);
        lifecycleHelper = new BindPresenter(context);
    }


    @Override
    public void attachView(AlarmView view) {
        super.attachView(view);
    }

    /**
     * The same Alarm object is handed back with the result, so the view can match the outcome to
     * what it asked to save.
     */
    public void saveAlarm(final Alarm alarm) {
        alarmRepo.addAlarm(alarm).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle
                ()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A result can arrive after detachView has run; this check drops it instead of
                // calling a missing view.
                if(view == null) {
                    return;
                }
                view.onAlarmSaved(aBoolean, alarm);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                throwable.printStackTrace();
                view.onAlarmSaved(false, alarm);
            }
        });


    }

    /**
     * Sends the alarm for the given slot through changeAlarm; the outcome, index and alarm are
     * reported through onAlarmDeleted on both paths.
     */
    public void updateAlarmTime(final int index, final Alarm alarm) {
        alarmRepo.changeAlarm(index,alarm).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle
                ()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(view == null) {
                    return;
                }
                view.onAlarmDeleted(aBoolean, index, alarm);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                throwable.printStackTrace();
                view.onAlarmDeleted(false,index, alarm);
            }
        });
    }



    @Override
    public void onDeviceFound(BleDevice bleDevice) {

    }

    /**
     * 用户主动断开 置空列表数据
     */
    @Override
    public void onState(String mac, BTSTATE state) {
        // Any other state, including an ordinary disconnect, leaves the view untouched.
        if (state == BTSTATE.DISCONNECTEDBYUSER) {
            String pref = (String) PrefsUtil.getPref(App.getInstance(),"SP_LASTCON_DEV","");
            // The list is cleared only when no last-connected device is stored under
            // SP_LASTCON_DEV; a stored value skips the clear.
            if(TextUtils.isEmpty(pref)) {
                // 主动断开
                Logger.logMessage("用户主动断开了设备:" + pref);
                if(view != null){
                    view.onAlarmsCleared();
                }
            }
        }
    }

    @Override
    public void onData(String mac, BLEDATATYPE type, byte[] data) {

    }


    /**
     * Writes the alarm for the index through changeScene and reports through onAlarmUpdated with
     * the same index and alarm.
     */
    public void setAlarmEnabled(final int index, final Alarm alarm) {
        alarmRepo.changeScene(index, alarm).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context
                .bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(view == null) {
                    return;
                }
                view.onAlarmUpdated(aBoolean, index, alarm);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                throwable.printStackTrace();
                view.onAlarmUpdated(false, index, alarm);

            }
        });

    }

    /**
     * The list passed in goes back to onAlarmsLoaded unchanged on both paths, so the view shows
     * what was sent, and the boolean tells whether the sync succeeded.
     */
    public void syncAlarms(final List<Alarm> alarmList) {
        alarmRepo.syncAlarms(alarmList).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(view == null) {
                    return;
                }
                view.onAlarmsLoaded(alarmList, aBoolean);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                throwable.printStackTrace();
                view.onAlarmsLoaded(alarmList, false);

            }
        });
    }

    /**
     * Only the index is sent to delAlarm; the alarm is carried only so it can be passed to
     * onAlarmIndexSaved.
     */
    public void deleteAlarm(int index, Alarm alarm) {
        alarmRepo.delAlarm(index).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(
                context.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(view == null) {
                    return;
                }
                view.onAlarmIndexSaved(aBoolean, index, alarm);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                throwable.printStackTrace();
                view.onAlarmIndexSaved(false,index,alarm);
            }
        });
    }

    /**
     * onAlarmToggled takes the alarm first and the boolean second, the reverse of the other
     * callbacks in this class.
     */
    public void applyAlarmSettings(final Alarm alarm) {

        alarmRepo.applyAlarmSettings(alarm).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context
                .bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(view == null) {
                    return;
                }
                view.onAlarmToggled(alarm, aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                throwable.printStackTrace();
                view.onAlarmToggled(alarm, false);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    public BindPresenter getLifecycleHelper() {
        return lifecycleHelper;
    }


    /**
     * ignoreThreshold is not sent to the repository; it is only echoed to onAlarmFlagsChanged
     * together with the requested play state.
     */
    public void setPlaying(final boolean isPlaying, final boolean ignoreThreshold) {
        // 播放区域为1且停止时，通知停止网络播放
        if(GParams.getInstance().getPlayArea() == 1 && !isPlaying) {
            // The event is posted before the sync request starts, so listeners hear about the stop
            // even if the sync later fails.
            org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.PLAY_IN_STOP_NET));
        }
        // The view gets isPlaying as requested and, separately, whether syncPlayConfig succeeded;
        // on error that second value is false.
        alarmRepo.syncPlayConfig(isPlaying).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context
                .bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if(view == null) {
                    return;
                }
                view.onAlarmFlagsChanged(isPlaying,aBoolean, ignoreThreshold);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(view == null) {
                    return;
                }
                throwable.printStackTrace();
                view.onAlarmFlagsChanged(isPlaying,false,ignoreThreshold);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });

    }

    @Override
    public void detachView() {
        super.detachView();
    }


}
