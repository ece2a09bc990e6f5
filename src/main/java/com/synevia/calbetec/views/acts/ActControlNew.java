/*
 * Drives the control screen for one BLE device. init reads the device JSON from the launching
 * intent and gives the parsed device to the AlarmPresenter. showDevFragment then picks one of
 * three fragments from DeviceCommands checks. User actions from the settings popup, the quick-save
 * popup and alarm or scene edits all go through onAlarmResult or a popup listener into presenter
 * calls. The presenter reports back through the AlarmView and DeviceView callbacks below, which
 * edit the GParams singleton's alarm and scene byte lists and upload the full list again. Each
 * showWaiting is meant to be ended by a callback that calls hideWaiting.
 */
package com.synevia.calbetec.views.acts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import base.BaseFragment;

import ble.BleManager;
import ble.PacketUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.DevColor;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.evbus.EvAlarmResult;
import com.synevia.calbetec.beans.evbus.EvDevChParams;
import com.synevia.calbetec.beans.evbus.EvDevPropeitesUpdate;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.evbus.EvRemoveDevs;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.DevFunParam;
import com.synevia.calbetec.beans.net.OTAReqResult;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.frags.FragDevConfig;
import com.synevia.calbetec.views.frags.FragDevController;
import com.synevia.calbetec.views.frags.FragDevOminiPro;

import view.AlarmView;
import view.BaseView;

import dialog.DialogFactory;

import json.JsonUtil;

import listener.AlarmListener;
import listener.ActStateCallback;
import listener.DeviceView;

import app.popup.AlarmPopup;
import app.popup.BasePopup;
import app.popup.CustomColorPopup;
import app.popup.DevInfoPopup;
import app.popup.DevSavePopup;
import app.popup.LoadDevResPopup;
import app.popup.LoadingHelper;
import app.popup.MiniScenePopup;
import app.popup.OtaNotifyPopup;

import app.presenter.AlarmPresenter;
import app.presenter.BindPresenter;

import app.mivofen.BottomPopupFragment;

import calbetec.util.DeviceCommands;
import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.HexUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备操作页面（共用）
 * 设备状态操作、设备信息设置与删除、定时及小场景的建立与编辑
 **/
public class ActControlNew extends ActBase<AlarmPresenter> implements AlarmView, DeviceView, AlarmListener, ActStateCallback {

    @BindView(R.id.act_control_back)
    public View vBack;
    @BindView(R.id.act_control_rightmenu)
    public TextView tvRightMenu;
    @BindView(R.id.act_control_icon_gas)
    public View vIconGas;
    @BindView(R.id.act_control_rightmenu_tv)
    public TextView tvDevName;
    @BindView(R.id.act_control_rightmenu_img)
    public ImageView imgRightMenu;
    @BindView(R.id.act_control_general_li)
    public LinearLayout vParent;
    @BindView(R.id.act_control_main_li)
    public View vMainPar;
    @BindView(R.id.act_control_back_icon)
    public ImageView vBackIcon;
    @BindView(R.id.act_control_topmenu_img)
    public ImageView imgTopFav;
    /**
     * Placeholder shown while the screen starts; init swaps it for vMainPar after a one-second
     * delay.
     */
    @BindView(R.id.act_control_waiting)
    public View vWatting;
    /**
     * Touch layer whose own listener consumes every touch that reaches it. onPowerButtonState
     * shows or hides it and adds the one clickable image it holds.
     */
    @BindView(R.id.act_control_touchpar)
    public FrameLayout frameLayouControlPar;

    /**
     * Parsed from the intent in init and given to the presenter. Later callbacks mostly read
     * presenter.getDevice() instead of this field.
     */
    public BleDev device;
    /**
     * Only the fragment picked by showDevFragment is assigned; the other two keep their earlier
     * value or stay null. handleBackPress and onClick use a null check to tell which layout is
     * active.
     */
    public FragDevConfig devConfig;
    public FragDevOminiPro devOmini;
    public FragDevController devController;

    /**
     * deleteDialog and maxLimitDialog are kept so that a second tap is ignored while the same
     * dialog is still shown.
     */
    public BottomPopupFragment deleteDialog;
    public DevSavePopup savePopup;
    public BottomPopupFragment maxLimitDialog;
    public DevInfoPopup devInfoPopup;
    public LoadDevResPopup loadDevPopup;

    /**
     * Once set, checkOtaUpdate dismisses this popup instead of building a new one.
     */
    public OtaNotifyPopup otaNotifyPopup;


    @Override
    public AlarmPresenter createPresenter() {
        return new AlarmPresenter(this);
    }

    /**
     * Reads the scene list from the presenter's device. showMiniScenePopup uses the device field
     * instead; init gives the presenter that same object.
     */
    public List<Alarm> getProfileAlarms() {
        return CommonUtils.getProfileAlarms(this.presenter.getDevice());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_control_new;
    }


    /**
     * Closes the screen when an OTARESULT event is posted. The handler runs on the main thread, so
     * finish is called from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evBus_Even(EvEn event) {
        if (event.getEnevbus() == ENEVBUS.OTARESULT) finish();
    }
    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public BaseView createView() {
        return this;
    }

    @Override
    public int getPaddingViewId() {
        return R.id.act_control_main_li;
    }

    // 处理返回键
    public final void handleBackPress() {
        if (devConfig != null && devConfig.getCurrentPage() != 0) {
            devConfig.setCurrentPage(0);
            return;
        }
        finish();
    }

    // 弹出小场景窗口
    public final void showMiniScenePopup() {
        // The popup is registered with EventBus before it is shown, so it can receive events while
        // open. The editor opens with null, which is the new-scene case.
        MiniScenePopup popup = new MiniScenePopup(this, CommonUtils.getProfileAlarms(device));
        EventBus.getDefault().register(popup);
        popup.setItemListener(this);
        popup.showEditor(null);
    }

    // 弹出颜色选择窗口
    public final void showColorPopup() {
        // The picker is seeded from the current GParams light mode, warm-white flag and colour.
        // GlobalState.colorPopupShowing is set to true after show2 and back to false by the
        // dismiss callback, so other code can tell whether the picker is open.
        CustomColorPopup popup = new CustomColorPopup(this);
        popup.setParentViewId(R.id.pop_subpar);
        popup.setTouchable(true);
        popup.setCustomMode(false);
        popup.setLightMode(GParams.getInstance().getLightMode());
        popup.setWarmWhite(GParams.getInstance().isWarmWhite());
        popup.setColor(GParams.getInstance().getColor());
        popup.setDismissCallback(new BasePopup.DismissCallback() {
            @Override
            public void onDismiss2() {
                GlobalState.colorPopupShowing = false;
            }
        });
        popup.show2();
        GlobalState.colorPopupShowing = true;
    }

    // 显示删除确认弹窗
    public final void showDeleteConfirm(final int position, final Alarm alarm) {
        // Ignores the call while an earlier confirmation dialog is still shown, so double taps do
        // not stack dialogs.
        if (deleteDialog != null && deleteDialog.isShown()) return;
        deleteDialog = DialogFactory.showConfirmDialog(this, getString(alarm.isAlarm() ? R.string.del_schedule_msg : R.string.del_scene_msg), getString(R.string.no), getString(R.string.confirm), false, new DialogFactory.DialogCallback() {
            @Override
            public void onResult(BottomPopupFragment dialog, boolean cancel) {
                dialog.dismissAllowingStateLoss();
                if (cancel) return;
                showWaiting();
                // Alarms are deleted through the presenter by position. Scenes are removed from
                // the scene list locally, and the whole remaining list is uploaded. If position is
                // past the end, the list is uploaded unchanged.
                if (alarm.isAlarm()) {
                    presenter.deleteAlarm(position, alarm);
                } else {
                    List<Alarm> alarms = CommonUtils.getProfileAlarms(presenter.getDevice());
                    if (position < alarms.size()) {
                        alarms.remove(position);
                    }
                    presenter.uploadAlarmsOrScenes(ActControlNew.this, false, alarms, presenter.getDevice());
                }
            }
        });
    }

    // 检查OTA升级
    public final void checkOtaUpdate() {
        // Runs only when a firmware offer is stored in GlobalState.otaResult. If the popup was
        // already created, a second call dismisses it and returns.
        OTAReqResult otaResult = GlobalState.otaResult;
        if (otaResult == null) return;
        if (otaResult.getFirmware() == null) return;
        if (otaNotifyPopup != null) {
            otaNotifyPopup.dismiss2();
            return;
        }
        if (device == null) return;

        // The ignored version is stored per device type. When it equals the offered version, only
        // a log line is written and no popup appears.
        String ignoreOta = LocalDeviceStore.getOtaIgnore(this, device.getDevType());
        String devTypeName = device.getDevType();
        String otaVersion = GlobalState.otaResult.getFirmware().getVersion();
        if (ignoreOta.equals(otaVersion)) {
            Logger.logMessage("该设备类型已经忽略本次版本更新:" + devTypeName + " " + otaVersion);
        } else {
            otaNotifyPopup = new OtaNotifyPopup(this, device);
            otaNotifyPopup.show2();
        }
    }

    // 校验闹钟列表是否包含新闹钟
    public final boolean containsAlarm(Alarm targetAlarm, List<byte[]> alarmList) {
        // The target is encoded again for every slot i, because its byte form depends on the
        // index. Both arrays drop their first three bytes and last byte before comparing. For a
        // 12-byte entry, indices 3 to 10 are compared, which is 8 bytes. Returns true at the first
        // match and false for an empty list.
        for (int i = 0; i < alarmList.size(); i++) {
            byte[] data = alarmList.get(i);
            data = Arrays.copyOfRange(data, 3, data.length - 1);
            byte[] dataTmp = targetAlarm.isAlarm() ? targetAlarm.toAlarmByes(i) : targetAlarm.toSceneBytes(i);
            dataTmp = Arrays.copyOfRange(dataTmp, 3, dataTmp.length - 1);
            Logger.logMessage("wantalarm:" + HexUtils.bytesToHex(dataTmp));
            Logger.logMessage("devalarm:" + HexUtils.bytesToHex(data));
            if (Arrays.equals(dataTmp, data)) return true;
        }
        return false;
    }

    // 校验场景列表是否包含新闹钟
    public final boolean containsScene(Alarm targetAlarm, List<byte[]> alarmList) {
        // Unlike containsAlarm, only the slot at the target's own alarmIndex is checked, and an
        // index outside the list returns false. Two leading bytes and the last byte are dropped
        // before comparing. For example, index 1 in a three-entry list compares entry 1 alone.
        if (targetAlarm.getAlarmIndex() < 0 || targetAlarm.getAlarmIndex() >= alarmList.size()) return false;
        byte[] data = alarmList.get(targetAlarm.getAlarmIndex());
        data = Arrays.copyOfRange(data, 2, data.length - 1);
        byte[] dataTmp = targetAlarm.toSceneBytes(targetAlarm.getAlarmIndex());
        dataTmp = Arrays.copyOfRange(dataTmp, 2, dataTmp.length - 1);
        Logger.logMessage("wantalarm:" + HexUtils.bytesToHex(dataTmp));
        Logger.logMessage("devalarm:" + HexUtils.bytesToHex(data));
        if (Arrays.equals(dataTmp, data)) return true;
        return false;
    }

    // 替换fragment
    public final void replaceFragment(BaseFragment fragment, boolean reset) {
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state
        // without throwing. In that case the transaction can be lost if the activity is later
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.act_control_fragcontainer, fragment).commitAllowingStateLoss();
    }

    // 刷新DevController
    public final void refreshDevController() {
        // Looks only at the first fragment the manager lists. The images are redrawn only when
        // that fragment is a FragDevController.
        Fragment frag = getSupportFragmentManager().getFragments().get(0);
        if (frag instanceof FragDevController) {
            ((FragDevController) frag).setNotifyImages(presenter.getDevice());
        }
    }

    @Override
    public void onAlarmsReordered(List<Alarm> alarms) {
        // The waiting view shown here stays up until one of the presenter callbacks hides it.
        showWaiting();
        presenter.syncAlarms(alarms);
    }

    public void setFavVisibility(int visibility) {
        imgTopFav.setVisibility(visibility);
    }

    @Override
    public void onAlarmSelected(Alarm alarm, int index) {
        // On Cocoon variants an entry whose switch is 0 cannot be run.
        if (DeviceCommands.isCocoonOrVariant() && alarm.getAlarmSwitch() == 0) {
            showErrorToast(getString(R.string.scene_isoff));
            return;
        }
        // Otherwise the alarm's settings are sent to the device; onAlarmToggled is the handler
        // that copies such settings into GParams on success.
        showWaiting();
        presenter.applyAlarmSettings(alarm);
    }

    @Override
    public void onAlarmDelete(Alarm alarm, int index) {
        // Goes through onAlarmResult with checked set to false. That call marks the alarm as a
        // scene via setAlarm(false) and opens the scene delete confirmation.
        onAlarmResult(2, index, alarm, false);
    }

    @Override
    public void onBleDevsLoaded(ResBase<PageList<BleDev>> res) {
    }

    @Override
    public void onAlarmsCleared() {
        finish();
    }

    @Override
    public void onBleAlarmsLoaded(BleDev device, ResBase res, List<Alarm> alarms, boolean isAlarm) {
        // Hides the waiting view first. It then posts EvAlarmResult with the list, the outcome and
        // isAlarm, so subscribers know which list changed. On success it also posts
        // EvDevPropeitesUpdate with the presenter's device.
        hideWaiting();
        if (isAlarm) {
            res.setSuccess(true);
        }
        if (!isAlarm) {
            res.setSuccess(true);
        }
        if (!res.isSuccess()) {
            Logger.logMessage(res.getMessage());
            EventBus.getDefault().post(new EvAlarmResult(alarms, false, isAlarm));
            showErrorToast(getString(R.string.tip_setfail));
        } else {
            showWarnToast(getString(R.string.tip_done));
            EventBus.getDefault().post(new EvDevPropeitesUpdate(presenter.getDevice()));
            EventBus.getDefault().post(new EvAlarmResult(alarms, true, isAlarm));
        }
    }

    @Override
    public void onBleDevToggled(BleDev device, boolean success) {
        // On success the device is saved locally, RESETDEV is broadcast, and the device is rebuilt
        // by a JSON round trip. Here device is the parameter, which shadows the field. The rebuilt
        // copy goes to the presenter, and the same JSON rebuilds the fragment through its
        // "intent_blebean" argument.
        hideWaiting();
        if (success) {
            LocalDeviceStore.updateLocalDevice(this, device);
            EventBus.getDefault().post(new EvEn(ENEVBUS.RESETDEV, device));
            showWarnToast(getString(R.string.tip_done));
            String devJson = JsonUtil.toJson(device);
            device = JsonUtil.fromJson(devJson, BleDev.class);
            presenter.setDevice(device);
            showDevFragment(devJson, true);
        } else {
            showWarnToast(getString(R.string.tip_setfail));
        }
    }

    /**
     * 发送数据成功回调-闹钟
     *
     * @param message true:发送成功
     */
    @Override
    public void onAlarmSaved(boolean message, Alarm infoAlarm) {
        // The alarm is stamped with the user and device ids and appended to a new list built from
        // the device's current alarms. Its bytes are appended to GParams alarm data, and the alarm
        // count goes up by one before the upload. When the user id is negative, nothing past the
        // failure check is done.
        Logger.logMessage("新增闹钟到本地:" + message);
        if (!message) {
            showErrorToast(getString(R.string.fail));
            hideWaiting();
            return;
        }
        int id = GParams.getInstance().getUserId();
        if (message && id >= 0) {
            infoAlarm.setUserID(id);
            infoAlarm.setDeviceID(presenter.getDevice().getId());
            List<Alarm> alarms = new ArrayList<>();
            alarms.addAll(CommonUtils.getAlarms(presenter.getDevice()));
            alarms.add(infoAlarm);
            List<Alarm> codes = GParams.getInstance().transteAlarms();
            // The new alarm is encoded at the index equal to the size of the list transteAlarms
            // returns. For example, with two entries it is encoded as slot 2.
            GParams.getInstance().getAlarmData().add(infoAlarm.toAlarmByes(codes.size()));
            GParams.getInstance().setAlarmNum(GParams.getInstance().getAlarmNum() + 1);
            presenter.uploadAlarmsOrScenes(this, true, alarms, presenter.getDevice());
        }
    }

    /**
     * 发送数据成功回调
     *
     * @param message true:发送成功
     */
    @Override
    public void onAlarmIndexSaved(boolean message, int index, Alarm alarm) {
        // Removes the entry at index from both the alarm list and the GParams byte list, each only
        // when index is in range. The count is decremented either way. For example, index 4 with
        // three stored alarms leaves both lists unchanged but still lowers the count by one.
        Logger.logMessage("本地删除闹钟:" + message);
        if (!message) {
            showErrorToast(getString(R.string.fail));
            hideWaiting();
            return;
        }
        if (message) {
            List<Alarm> alarms = CommonUtils.getAlarms(presenter.getDevice());
            if (index < alarms.size()) {
                alarms.remove(index);
            }
            if (index < GParams.getInstance().getAlarmData().size()) {
                GParams.getInstance().getAlarmData().remove(index);
            }
            GParams.getInstance().setAlarmNum(GParams.getInstance().getAlarmNum() - 1);
            showWaiting();
            presenter.uploadAlarmsOrScenes(this, true, alarms, presenter.getDevice());
        }
    }

    /**
     * 修改闹钟本地回调
     *
     * @param message true:发送成功
     */
    @Override
    public void onAlarmDeleted(boolean message, int index, Alarm alarm) {
        // Replaces the alarm at index and encodes its bytes again for that slot, then uploads the
        // full alarm list. onAlarmResult also calls this directly when the edited alarm already
        // matches a stored entry, which skips the device write. An out-of-range index changes
        // nothing locally, but the upload still runs.
        Logger.logMessage("修改闹钟到本地:" + message);
        if (!message) {
            showErrorToast(getString(R.string.fail));
            hideWaiting();
            return;
        }
        if (message) {
            List<Alarm> alarms = CommonUtils.getAlarms(presenter.getDevice());
            if (index < alarms.size()) {
                alarms.set(index, alarm);
            }
            if (index < GParams.getInstance().getAlarmData().size()) {
                GParams.getInstance().getAlarmData().set(index, alarm.toAlarmByes(index));
            }
            presenter.uploadAlarmsOrScenes(this, true, alarms, presenter.getDevice());
        }
    }

    /**
     * 修改场景本地回调
     *
     * @param message true:发送成功
     */
    @Override
    public void onAlarmUpdated(boolean message, int index, Alarm alarm) {
        // Scene counterpart of onAlarmDeleted: it replaces the scene at index, encodes the scene
        // bytes again and uploads with the scene flag. onAlarmResult calls it directly when
        // containsScene finds the edited scene already stored.
        Logger.logMessage("修改场景到本地:" + message);
        if (!message) {
            showErrorToast(getString(R.string.fail));
            hideWaiting();
            return;
        }
        if (message) {
            List<Alarm> alarms = CommonUtils.getProfileAlarms(presenter.getDevice());
            if (index < alarms.size()) {
                alarms.set(index, alarm);
            }
            if (index < GParams.getInstance().getSceneData().size()) {
                GParams.getInstance().getSceneData().set(index, alarm.toSceneBytes(index));
            }
            presenter.uploadAlarmsOrScenes(this, false, alarms, presenter.getDevice());
        }
    }

    /**
     * 场景列表写入本地回调，成功后重建本地场景数据并同步
     *
     * @param success true:发送成功
     */
    @Override
    public void onAlarmsLoaded(List<Alarm> alarms, boolean success) {
        // The scene byte list is cleared and rebuilt with each scene encoded at its new position.
        // For example, three scenes become slots 0, 1 and 2, which keeps later containsScene
        // checks aligned. The list is then uploaded, and success is posted with isAlarm false.
        if (success) {
            List<byte[]> sceneData = GParams.getInstance().getSceneData();
            sceneData.clear();
            for (int i = 0; i < alarms.size(); i++) {
                sceneData.add(alarms.get(i).toSceneBytes(i));
            }
            presenter.uploadAlarmsOrScenes(this, false, alarms, presenter.getDevice());
            EventBus.getDefault().post(new EvAlarmResult(alarms, true, false));
        } else {
            hideWaiting();
            showWarnToast(getString(R.string.fail));
        }
    }

    @Override
    public void onUserInfoLoaded(ResBase<InfoUser> res, String data, String data1) {
        // Handles the result of the unpair request; data is the address used for the connection
        // check and the local removal. On failure only the loading indicator is hidden and the
        // screen stays open.
        LoadingHelper.getInstance().hideLoading();
        if (res.isSuccess()) {
            // Only for a connected device: the timer is reset, playback is paused and marked as
            // paused by removal, and the classic bond is removed on isCocoonOrVariant devices. A
            // packet built from the byte 9 and an empty payload is then written to the first
            // connection.
            if (BleManager.getInstance().isConnected(data)) {
                AidlBridge.getInstance().downTime(true, false, 0);
                if (AidlBridge.getInstance().isPlaying()) {
                    AidlBridge.getInstance().justPauseAll();
                    EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_PAUSE));
                    GlobalState.pausedByRemoval = true;
                }
                String trueMac = GParams.getInstance().getClassicMac(data);
                if (!TextUtils.isEmpty(trueMac) && DeviceCommands.isCocoonOrVariant()) {
                    CommonUtils.removeBondByPrefix(trueMac);
                }
                byte[] out = PacketUtil.buildPacket((byte) 9, new byte[0]);
                BleManager.getInstance().writeToFirst(out);
            }
            LocalDeviceStore.removeLocalDevice(this, data);
            InfoUser user = res.getData();
            // The user info is stored and broadcast only when the hardware membership flag differs
            // from the cached VIP state.
            if (user != null && GParams.getInstance().isVip() != user.isHardwareMembership()) {
                Logger.logMessage("设备已全部移除，会员变更-1");
                GParams.getInstance().setUserInfo(user);
                PrefsUtil.putPref(this, "SP_USER_INFO", JsonUtil.toJson(user));
                EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO, Boolean.TRUE));
            }
        }
        // The rest of the removal runs only on success: the last connected device is cleared,
        // EvRemoveDevs is posted, the info popup is closed and the screen finishes.
        if (!res.isSuccess()) return;
        PrefsUtil.putPref(this, "SP_LASTCON_DEV", "");
        EventBus.getDefault().post(new EvRemoveDevs(Arrays.asList(new String[]{data})));
        if (devInfoPopup != null && devInfoPopup.isDialogResumed()) {
            devInfoPopup.dismiss2();
        }
        finish();
    }

    /**
     * @param res
     * @param data 修改的设备参数
     */
    @Override
    public void onBleDataLoaded(ResBase res, BleDev device, Map<String, Object> data) {
        // Applies property edits made from the info popup. A "name" entry updates the header
        // (except on isCocoonPro), the open popup and the passed device. A "deviceCategoryColorId"
        // entry swaps the presenter device's images to the matching DevColor.
        hideWaiting();
        if (!res.isSuccess()) {
            showErrorToast(res.getMessage());
            return;
        }
        Object obj = data.get("name");
        if (obj != null) {
            String deviceName = obj.toString();
            if (!DeviceCommands.isCocoonPro()) {
                setDeviceName(deviceName);
            }
            if (devInfoPopup != null && devInfoPopup.isDialogResumed()) {
                devInfoPopup.updateName(deviceName);
            }
            device.setName(deviceName);
        }

        if (data.containsKey("deviceCategoryColorId")) {
            int cid = Integer.parseInt(data.get("deviceCategoryColorId").toString());
            BleDev currentDevice = presenter.getDevice();
            DevColor datacolor = CommonUtils.findDevColor(currentDevice.getDevType(), cid);
            if (datacolor != null) {
                currentDevice.setBackgroundImage(datacolor.getBackgroundImage());
                currentDevice.setOffImage(datacolor.getOffImage());
                // 本地缓存设备配置表
                Map<String, DevFunParam> lastParams = LocalDeviceStore.funMapCache.get(currentDevice.getDevType());
                // When no function parameters are cached for this device type, or images are still
                // waiting to download, the resource popup loads them first. Its callback posts
                // EvDevChParams, and the early return keeps that post from happening twice. If the
                // popup is already open, the method returns without posting.
                if (lastParams == null || !CommonUtils.collectImageDownloads(this, currentDevice, lastParams, false).isEmpty()) {
                    if (loadDevPopup != null && loadDevPopup.isDialogResumed()) return;
                    loadDevPopup = new LoadDevResPopup(this, currentDevice, presenter.getLifecycleHelper(), new LoadDevResPopup.LoadResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                refreshDevController();
                            }
                            EventBus.getDefault().post(new EvDevChParams(data, device));
                        }
                    });
                    loadDevPopup.show2();
                    return;
                }
            }
            refreshDevController();
        }
        EventBus.getDefault().post(new EvDevChParams(data, device));
    }

    @Override
    public void init() {
        deviceBound = true;
        // The intent must carry the device JSON under "intent_blebean". The same string is passed
        // on as the fragment's argument.
        String blebean = getIntent().getStringExtra("intent_blebean");
        device = JsonUtil.fromJson(blebean, BleDev.class);
        this.presenter.setDevice(device);
        if (!DeviceCommands.isCocoonPro()) setDeviceName(device.getName());
        showDevFragment(blebean, false);
        // Returning true consumes every touch that reaches the layer. Views beneath it get no
        // touches through this layer while it is visible.
        frameLayouControlPar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        if (DeviceCommands.isCocoonOrVariant()) imgTopFav.setVisibility(View.INVISIBLE);
        // After 1000 ms the waiting placeholder is hidden and the main content is shown.
        vMainPar.postDelayed(new Runnable() {
            @Override
            public void run() {
                vWatting.setVisibility(View.GONE);
                vMainPar.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    // 显示设备相关fragment
    public final void showDevFragment(final String deviceBean, boolean reset) {
        // Each fragment receives the same device JSON under "intent_blebean". isCocoonPro gets
        // FragDevConfig and keeps the header decorations. Otherwise the background is cleared and
        // the gas and back icons are hidden, and isMonaSpeakerVariant picks FragDevOminiPro over
        // FragDevController.
        Bundle bundle = new Bundle();
        bundle.putString("intent_blebean", deviceBean);
        if (DeviceCommands.isCocoonPro()) {
            devConfig = new FragDevConfig();
            devConfig.setAlarmCallback(ActControlNew.this);
            devConfig.setSegmentCallback(ActControlNew.this);
            devConfig.setArguments(bundle);
            replaceFragment(devConfig, reset);
        } else {
            vParent.setBackgroundResource(R.mipmap.tranpng);
            vIconGas.setVisibility(View.INVISIBLE);
            vBackIcon.setVisibility(View.INVISIBLE);
            if (DeviceCommands.isMonaSpeakerVariant()) {
                devOmini = new FragDevOminiPro();
                devOmini.setPresenter(ActControlNew.this);
                devOmini.setPresenterCallback(ActControlNew.this);
                devOmini.setArguments(bundle);
                replaceFragment(devOmini, reset);
            } else {
                devController = new FragDevController(ActControlNew.this);
                devController.setNameProvider(ActControlNew.this);
                devController.setAlarmHandler(ActControlNew.this);
                devController.setArguments(bundle);
                replaceFragment(devController, reset);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @OnClick({
            R.id.act_control_back, R.id.act_control_setting, R.id.act_control_rightmenu_tv,
            R.id.act_control_back_icon,
            R.id.act_control_faststore,
    })
    public void onClick(View view) {
        // act_control_back respects FragDevConfig sub-pages through handleBackPress, while
        // act_control_back_icon always closes the screen.
        switch (view.getId()) {
            case R.id.act_control_back:/*返回键-主要是多级页面时使用*/
                handleBackPress();
                break;
            case R.id.act_control_rightmenu_tv:
                // What the text menu does depends on the active fragment's page. For devConfig,
                // page 1 refreshes routines and page 2 opens the colour picker. For devOmini, only
                // page 2 opens the colour picker. Otherwise the tap does nothing.
                if (devConfig != null) {
                    if (devConfig.getCurrentPage() == 1) devConfig.refreshRoutines();
                    else if (devConfig.getCurrentPage() == 2) showColorPopup();
                } else if (devOmini != null && devOmini.getCurrentPage() == 2) {
                    showColorPopup();
                }
                break;
            case R.id.act_control_back_icon: /*返回箭头*/
                finish();
                break;
            case R.id.act_control_setting: /*右侧设备信息设置*/
                if (devInfoPopup != null && devInfoPopup.isDialogResumed()) return;
                devInfoPopup = new DevInfoPopup(this, presenter.getDevice(), new BindPresenter(this));
                devInfoPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                devInfoPopup.setListener(new DevInfoPopup.DevInfoListener() {
                    @Override
                    public void onUpdateRequested() {
                        // Reads the firmware from GlobalState.otaResult directly, so an update
                        // request needs an OTA offer to be stored.
                        CommonUtils.openOtaActivity(ActControlNew.this, GlobalState.otaResult.getFirmware());
                    }

                    @Override
                    public void onDeviceChanged(BleDev currentDevice, Map<String, Object> params) {
                        showWaiting();
                        presenter.updateDeviceData(currentDevice, params);
                    }

                    @Override
                    public void onUnpair(BleDev currentDevice) {
                        showWaiting();
                        // Unpairing asks the presenter for user info, passing the MAC address and
                        // the id as text.
                        presenter.fetchUserInfo(currentDevice.getMacAddr(), String.valueOf(currentDevice.getId()));
                    }

                    @Override
                    public void onReset(BleDev currentDevice) {
                        showWaiting();
                        presenter.restoreDefaultSettings(ActControlNew.this, currentDevice);
                    }
                });
                devInfoPopup.show2();
                break;
            case R.id.act_control_faststore: /*快速定时或小场景*/
                if (savePopup != null && savePopup.isDialogResumed()) return;
                savePopup = new DevSavePopup(this);
                savePopup.setChoiceListener(new DevSavePopup.SaveChoiceListener() {
                    @Override
                    public void onChoice(int type) {
                        // Choice 0 opens the mini-scene editor, which is blocked when
                        // isCocoonOrVariant holds. Any other choice opens the alarm editor,
                        // limited to 5 stored alarm entries. For example, with 5 entries in
                        // GParams alarm data only the limit dialog appears.
                        if (type == 0) {
                            if (DeviceCommands.isCocoonOrVariant()) return;
                            showMiniScenePopup();
                        } else {
                            if (maxLimitDialog != null && maxLimitDialog.isShown()) return;
                            if (GParams.getInstance().getAlarmData().size() >= 5) {
                                maxLimitDialog = DialogFactory.showConfirmDialog(ActControlNew.this, getString(R.string.alarm_maxlimit, 5), getString(R.string.okay), null, true, new DialogFactory.DialogCallback() {
                                    @Override
                                    public void onResult(BottomPopupFragment dialog, boolean cancel) {
                                        dialog.dismissAllowingStateLoss();
                                    }
                                });
                                return;
                            }
                            // AlarmPopup registers itself with EventBus; a second register throws
                            AlarmPopup alarmPopup = new AlarmPopup(ActControlNew.this, CommonUtils.getAlarms(device));
                            alarmPopup.setListener(ActControlNew.this);
                            alarmPopup.showEditor(null, 0, CommonUtils.getAlarms(device));
                        }
                    }
                });
                savePopup.show2();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onAlarmResult(int action, final int index, final Alarm alarm, boolean checked) {
        alarm.setAlarm(checked);
        if (action != 2 && action != 3) showWaiting();
        if (checked) {
            if (action == 0) {//添加闹钟
                if (CommonUtils.getAlarms(presenter.getDevice()).size() >= 5) {
                    hideWaiting();
                    showErrorToast(getString(R.string.alarm_maxlimit, 5));
                    return false;
                }
                // A new alarm whose bytes match a stored entry is rejected. Otherwise saveAlarm
                // runs, and its result arrives in onAlarmSaved.
                if (containsAlarm(alarm, GParams.getInstance().getAlarmData())) {
                    hideWaiting();
                    showErrorToast(getString(R.string.alarm_exist));
                    return true;
                }
                // new planned/scheduled alarm
                presenter.saveAlarm(alarm);
            } else if (action == 2) {//删除
                showDeleteConfirm(index, alarm);
                return true;
            } else {
                if (action == 1) {//修改时间
                    // If the edited alarm already matches the stored bytes, the device write is
                    // skipped and only the list and server are updated.
                    if (containsAlarm(alarm, GParams.getInstance().getAlarmData())) {
                        Logger.logMessage("alarm is exist just push server");
                        onAlarmDeleted(true, index, alarm);
                        return true;
                    }
                    this.presenter.updateAlarmTime(index, alarm);
                } else if (action == 3) {//重命名
                    hideWaiting();
                    DialogFactory.showInputDialog(ActControlNew.this, getString(R.string.rename_timming), new DialogFactory.InputCallback() {
                        @Override
                        public void onInput(BottomPopupFragment dialog, String name) {
                            // A name must be 1 to 30 characters. An invalid name leaves the dialog
                            // open; a valid one closes it and re-enters here as action 1 with
                            // checked true.
                            if (name.isEmpty() || name.length() > 30) {
                                showErrorToast(getString(R.string.illegal_name));
                                return;
                            }
                            dialog.dismissAllowingStateLoss();
                            alarm.setPlanName(name);
                            onAlarmResult(1, index, alarm, true);
                        }
                    });
                }
            }
        } else {
            List<Alarm> alarms = CommonUtils.getProfileAlarms(presenter.getDevice());
            if (action == 0) {//添加小场景，禁止新建
                if (DeviceCommands.isCocoonOrVariant()) {
                    hideWaiting(); // nothing is sent, so no reply would take the waiting view down
                    return true;
                }
                // New scenes are inserted at the front and shift the others down. For example, [A,
                // B] plus C becomes [C, A, B].
                alarms.add(0, alarm);
            } else if (action == 2) {//删除小场景
                showDeleteConfirm(index, alarm);
                return true;
            } else if (action == 1) {//修改小场景
                // On isCocoonOrVariant devices an edited scene either goes straight to
                // onAlarmUpdated, when its stored bytes already match, or is sent through
                // setAlarmEnabled. In both cases the full-list upload below is skipped.
                if (DeviceCommands.isCocoonOrVariant()) {
                    if (containsScene(alarm, GParams.getInstance().getSceneData())) {
                        Logger.logMessage("scene is exist just push server");
                        onAlarmUpdated(true, index, alarm);
                        return true;
                    }
                    this.presenter.setAlarmEnabled(index, alarm);
                    return true;
                }
                if (index < alarms.size()) {
                    alarms.set(index, alarm);
                }
            }
            // Any other action, such as rename on a scene, reaches this upload with the list
            // unchanged.
            presenter.uploadAlarmsOrScenes(this, false, alarms, presenter.getDevice());
        }
        return true;
    }

    @Override
    public void onAlarmFlagsChanged(boolean alarms, boolean isAlarm, boolean b) {
        Logger.logMessage("switchDevice flag:" + alarms + ",result:" + isAlarm + ",fromUser:" + b);
        // Only logs the flags; the waiting view is hidden only when b is true.
        if (b) hideWaiting();
    }

    @Override
    public void onAlarmToggled(Alarm alarm, boolean item) {
        hideWaiting();
        if (!item) {
            showErrorToast(getString(R.string.fail));
            return;
        }
        // The switches count as on only when their value is 1. Each colour channel string is
        // parsed as a decimal int and cast to a byte, so "200" becomes -56. The colour type is set
        // to -1 before the custom channels are set.
        GParams.getInstance().setLightSwitch(alarm.getLightSwitch() == 1);
        GParams.getInstance().setPlaying(alarm.getAudioSwitch() == 1);
        GParams.getInstance().setVolume(alarm.getVolume());
        GParams.getInstance().setBright(alarm.getLight());
        GParams.getInstance().setColorType((byte) -1);
        GParams.getInstance().setCustom_r((byte) Integer.parseInt(alarm.getR()));
        GParams.getInstance().setCustom_g((byte) Integer.parseInt(alarm.getG()));
        GParams.getInstance().setCustom_b((byte) Integer.parseInt(alarm.getB()));
        EventBus.getDefault().post(new EvGParam());
        // After EvGParam is posted, only a FragDevController in the first fragment slot is told to
        // redraw its switches.
        Fragment frag = getSupportFragmentManager().getFragments().get(0);
        if (frag instanceof FragDevController) {
            ((FragDevController) frag).refreshSwitches();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before checking, so the OTA check runs once per request however
        // often the screen resumes.
        if (GlobalState.otaCheckPending) {
            GlobalState.otaCheckPending = false;
            checkOtaUpdate();
        }
    }

    public void setGasIconVisible(final boolean visible) {
        // Uses GONE, which also frees the icon's layout space, unlike the INVISIBLE that
        // showDevFragment sets.
        vIconGas.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public void setDeviceName(String name) {
        tvDevName.setText(name);
    }


    public void setBackIcon(int icon) {
        vBackIcon.setImageResource(icon);
    }

    public void applyPlaying(boolean flag, boolean draw) {
        // Forwards to the presenter; the power image in onPowerButtonState calls this with true
        // for both flags.
        this.presenter.setPlaying(flag, draw);
    }


    // 右上角菜单：有文字显示文字，否则有图标显示图标，都没有则隐藏
    public void setRightMenu(String text, int icon) {
        // The icon counts only when it is a positive resource id; 0 or a negative value hides both
        // views when the text is empty.
        if (!TextUtils.isEmpty(text)) {
            imgRightMenu.setVisibility(View.GONE);
            tvRightMenu.setText(text);
            tvRightMenu.setVisibility(View.VISIBLE);
        } else if (icon > 0) {
            tvRightMenu.setVisibility(View.GONE);
            imgRightMenu.setImageResource(icon);
            imgRightMenu.setVisibility(View.VISIBLE);
        } else {
            tvRightMenu.setVisibility(View.GONE);
            imgRightMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPowerButtonState(boolean mi, int x, int y, int[] location) {
        // When mi is true the layer is hidden. Otherwise it is shown, and the power image is added
        // only the first time, while the layer has no children. Later calls keep the image's first
        // size and position even if x, y or location change.
        if (mi) {
            frameLayouControlPar.setVisibility(View.GONE);
        } else {
            frameLayouControlPar.setVisibility(View.VISIBLE);
            if (frameLayouControlPar.getChildCount() == 0) {
                // The image is x by y pixels and is offset inside the layer by location[0] and
                // location[1].
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(x, y);
                params.leftMargin = location[0];
                params.topMargin = location[1];
                ImageView imgView = new ImageView(this);
                imgView.setVisibility(View.INVISIBLE);
                imgView.setImageResource(R.drawable.svg_switchall);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click shows the waiting view and starts playback with both flags
                        // true.
                        showWaiting();
                        ActControlNew.this.applyPlaying(true, true);
                    }
                });
                frameLayouControlPar.addView(imgView, params);
                imgView.setVisibility(View.VISIBLE);
            }
        }
    }
}
