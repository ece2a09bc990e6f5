/*
 * Base screen that the app's activities extend. onCreate sets process-wide values first: the
 * server base URL, screen and bar sizes, and the cached user. It then registers on the EventBus,
 * inflates the subclass layout, pads it below a transparent status bar, binds views with
 * ButterKnife, attaches the presenter and finally calls init. Bus events and onResume share one
 * device flow: a bound device that disconnected raises a dialog leading to ActMainTab, a reconnect
 * or mode change jumps to ActMainTab, and an active alarm raises an alarm dialog. The resumed flag
 * is set in onResume and cleared in onPause, and it keeps most of these dialogs off screens in the
 * background.
 */
package com.synevia.calbetec.views.acts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calbetec.wellness.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.BleDev;
import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.service.ServicePlayer;

import app.presenter.BasePresenter;

import view.BaseView;

import java.util.List;
import java.util.TimeZone;

import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.GlobalState;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;
import calbetec.util.ScreenUtil;

import app.mivofen.BottomPopupFragment;

import app.net.ApiClient;

import ble.BleManager;
import ble.PacketUtil;

import app.popup.AlarmDialog;
import app.popup.AudioStatePopup;
import app.popup.LoadingHelper;

import dialog.DialogFactory;

import callback.UiCallback;

import org.greenrobot.eventbus.ThreadMode;

/**
 * P is the presenter type a subclass supplies through createPresenter; onCreate stores it in
 * presenter and attaches it to the view from createView.
 */
public abstract class ActBase<P extends BasePresenter> extends RxAppCompatActivity implements UiCallback {


    /**
     * Root of the inflated subclass layout; it is assigned in onCreate before
     * applyStatusBarPadding runs, which needs it non-null.
     */
    public ViewGroup contentView;
    public P presenter;
    public AlarmDialog alarmDialog;
    /**
     * Disconnect prompt built by handleDeviceDisconnect; the code here nulls it after each
     * dismiss, so null means no prompt is open.
     */
    public BottomPopupFragment deviceDialog;
    public boolean deviceBound;
    /**
     * Set by a MODECHANGE event and read by redirectOnModeChange, so a change that arrives while
     * in the background is acted on at the next onResume.
     */
    public boolean modeChanged;
    /**
     * MAC from the last DEVDIS event, kept so onResume can raise the disconnect dialog later;
     * redirectIfBound clears it once that device is connected again.
     */
    public String devMac;
    /**
     * True between onResume and onPause; isActive returns it.
     */
    public boolean resumed;
    public AudioStatePopup waitDialog;
    public BottomPopupFragment batteryDialog;
    public BottomPopupFragment classBtDialog;
    public FirebaseAnalytics mFirebaseAnalytics;

    public void showWaiting() {
        this.showWaitingText("");
    }

    public void showWaitingText(String message) {
        LoadingHelper.getInstance().showLoading(this, message);
    }

    public void hideWaiting() {
        LoadingHelper.getInstance().hideLoading();
    }

    /**
     * Starts ServicePlayer only when CommonUtils reports it is not running, passing whether the
     * stored user id differs from -1; a failure to start is caught and printed, so the screen
     * still opens.
     */
    public void startPlayerService() {
        //开启后台服务
        boolean isPlayerServiceStart = CommonUtils.isServicePlayerRunning(this);
        Logger.logMessage("服务是否已开启-2:" + isPlayerServiceStart);
        if (!isPlayerServiceStart) {
            try {
                Intent intent = new Intent(this, ServicePlayer.class);
                intent.putExtra("INTENT_IS_LOGIN", GParams.getInstance().getUserId() != -1);
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * Reads the system status_bar_height dimension, falls back to 40dp when it is missing or zero,
     * and scales by 1.5: a 24px bar gives 36px, and a missing one at density 3 gives 120 * 1.5 =
     * 180px, which is also stored in GlobalState.pageSize.
     */
    public final void applyStatusBarPadding() {
        Logger.logMessage("计算刘海");
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0; //获取状态栏高度
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId); //状态栏高度
        }

        Logger.logMessage("status_bar_height高度:" + statusBarHeight);
        //当找不到的时候 给个默认值 防止无状态栏的情况下
        float height = statusBarHeight;
        if (statusBarHeight == 0) {
            height = DensityUtil.dp2px(ActBase.this, 40.0F);
        }

        statusBarHeight = (int) (height * 1.5f);

        Logger.logMessage("status_bar_height高度确定:" + statusBarHeight);

        GlobalState.pageSize = statusBarHeight;

        // The height is added to the existing top padding rather than replacing it, so this must
        // run once per inflated layout, as onCreate does; a nonzero getPaddingViewId must name a
        // view in the layout, because the lookup result is used without a null check.
        if (usesStatusBarPadding()) {
            int paddingViewId = getPaddingViewId();
            if (paddingViewId != 0) {
                View paddingView = contentView.findViewById(paddingViewId);
                paddingView.setPadding(paddingView.getPaddingLeft(), paddingView.getPaddingTop() + statusBarHeight, paddingView.getPaddingRight(), paddingView.getPaddingBottom());
            } else {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop() + statusBarHeight, contentView.getPaddingRight(), contentView.getPaddingBottom());
            }

        }
    }

    /**
     * Subclasses return true to make the navigation bar transparent too and let content lay out
     * behind it.
     */
    public boolean hasNavigationBar() {
        return false;
    }

    /**
     * With isTransparent, the status bar gets a transparent color and content is laid out beneath
     * it, which is why applyStatusBarPadding pushes content down; otherwise the translucent-status
     * flag is set and the system UI flags are reset to 0.
     */
    public void setStatusBarTransparent(Activity activity, boolean isTransparent) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (isTransparent) { // 全透明实现
            // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);// 设置状态栏颜色为透明

            int layoutParams = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (hasNavigationBar()) {
                window.setNavigationBarColor(Color.TRANSPARENT);
                layoutParams |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            window.getDecorView().setSystemUiVisibility(layoutParams);
        } else { // 半透明实现
            // 设置透明状态栏,这样才能让 ContentView 向上
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(0);
        }
        // Turns off fitsSystemWindows on the first content child, so no inset padding is added on
        // top of the manual padding; the null check covers a content frame that has no child yet.
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void tmp(Integer i) {

    }

    /**
     * 总线响应
     *
     * @param evEn 总线对象
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_en(EvEn evEn) {
        // GOLOGINCLEARACT closes every screen except ActMainTab; the match is by simple class
        // name.
        if (evEn.getEnevbus() == ENEVBUS.GOLOGINCLEARACT) {
            if (getClass().getSimpleName().equals(ActMainTab.class.getSimpleName())) {
                return;
            }
            finish();
            Logger.logMessage("跳到登录，结束当前activity:" + getClass().getSimpleName());
            return;
        }
        // Only the screen in the foreground shows the read-state toast, so background screens do
        // not each add one.
        if (evEn.getEnevbus() == ENEVBUS.READDEVINFO_DIALOG) {
            if (resumed) {
                showSuccessToast(getString(R.string.read_devstate));
            }
            return;
        }
        if (evEn.getEnevbus() == ENEVBUS.ALARMSTATECHANGE) {
            showAlarmDialog();
            return;
        }
        //播放信息通知，可能还没打开播放页就通知了
        if (evEn.getEnevbus() == ENEVBUS.NOTICE_HASAUDIOPLAY || evEn.getEnevbus() == ENEVBUS.NOTICE_PLAY) {
            if (!resumed) { //当前页面是否在前台显示
                Logger.logMessage("bigName not top " + getClass().getSimpleName());
                return;
            }
            boolean good2Show = false; //当前音视频播放，需要提示
            //当前有绑定设备
            BleDevice firstDevice = BleManager.getInstance().getFirstDevice();
            // With a BLE device present but classic Bluetooth not connected, the classic-Bluetooth
            // tip is tried first. The battery-optimization request is made only when that tip is
            // not shown, so one event never opens both prompts.
            if (firstDevice != null) {
                //不是连接的经典蓝牙
                if (!GParams.getInstance().isClassBTCon()) {
                    if (showClassBtDialog()) {
                        good2Show = true;
                    }
                }
            }
            if (!good2Show) {
                requestIgnoreBattery();
            }
            return;
        }
        if (evEn.getEnevbus() == ENEVBUS.CLASSBTCONNOTIFYSTATE) {
            if (!resumed) { //当前页面是否在前台显示
                return;
            }
            //经典蓝牙监听
            boolean isConnected = (Boolean) evEn.getData();
            if (isConnected) {
                //关闭提示弹窗
                if (classBtDialog != null && classBtDialog.isShown()) {
                    classBtDialog.dismiss();
                    classBtDialog = null;
                }
                //连接成功弹窗的保留
                if (waitDialog != null && waitDialog.isDialogResumed()) {
                    return;
                }
                // A new AudioStatePopup is made only when no earlier one is still resumed, so
                // repeated connect events leave a single popup.
                waitDialog = new AudioStatePopup(this);
                waitDialog.show2();
            }
            return;
        }

        if (evEn.getEnevbus() == ENEVBUS.DEVDIS) {
            // The MAC is stored, and any alarm dialog is dismissed, even in the background; the
            // disconnect prompt itself waits for the foreground or the next onResume, which passes
            // devMac to handleDeviceDisconnect.
            this.devMac = (String) evEn.getData();
            if (alarmDialog != null) {
                alarmDialog.dismiss2();
                alarmDialog = null;
            }

            if (!resumed) { //当前页面是否在前台显示
                return;
            }

            handleDeviceDisconnect(devMac);
            return;
        } else if (evEn.getEnevbus() == ENEVBUS.DEVCON) {
            redirectIfBound();
            return;
        } else if (evEn.getEnevbus() == ENEVBUS.MODECHANGE) {
            // The flag is set before the foreground check, so a screen in the background redirects
            // on its next onResume.
            this.modeChanged = true;
            if (!resumed) { //当前页面是否在前台显示
                return;
            }
            redirectOnModeChange();
        }
    }

    // 检查接口返回是否成功
    public boolean isResOk(ResBase base) {
        return checkRes(base, false);
    }

    // 检查接口返回是否成功，失败时可提示错误信息
    public boolean checkRes(ResBase base, boolean showError) {
        if (base == null) {
            return false;
        }
        if (!base.isSuccess()) {
            if (showError) {
                showErrorToast(base.getMessage());
            }
            return false;
        }
        return true;
    }

    public boolean isSyncNeeded() {
        return false;
    }

    /**
     * The order is fixed. Global settings and the saved-state change come before super.onCreate;
     * bus registration, window setup, layout, binding and the presenter follow; init runs last, so
     * subclasses see bound views and an attached presenter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Logger.logPretty("onCreate-savedInstanceState", savedInstanceState.toString() + "");
            // Clears the saved fragment state under the support-library key before super.onCreate
            // reads the bundle, so fragments are not recreated from it.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }

        /*
         *1、网络地址没有配置，写上默认的
         */
        if (TextUtils.isEmpty(ApiClient.baseUrl)) {
            String obj = (String) PrefsUtil.getPref(this, "SP_BASEURL", "");
            ApiClient.serverKey = (String) PrefsUtil.getPref(this, "SP_SERVER_KEY", ApiClient.serverKey);
            String id = TimeZone.getDefault().getID();
            if (TextUtils.isEmpty(obj)) {
                if ("Asia/Shanghai".equals(id)) {
                    ApiClient.baseUrl = "https://cn.api-server.example:444/api/";
                } else {
                    ApiClient.baseUrl = "https://app.api-server.example/api/";
                }
                PrefsUtil.putPref(this, "SP_BASEURL", ApiClient.baseUrl);
            } else {
                ApiClient.baseUrl = obj;
            }
            Logger.logMessage("Timezone:" + TimeZone.getDefault().getDisplayName() + "->" + id + "\n" +
                "storeurl:" + obj + "\n" +
                "BaseUrl:" + ApiClient.baseUrl);
        }

        // Screen width and height are kept in GlobalState.retryLimit and GlobalState.maxCount.
        GlobalState.retryLimit = ScreenUtil.getScreenWidth(this);
        GlobalState.maxCount = ScreenUtil.getScreenHeight(this);
        Logger.logMessage("屏幕尺寸:" + GlobalState.retryLimit + "*" + GlobalState.maxCount);

        /*
         *3、用户信息获取
         */
        String userObj = (String) PrefsUtil.getPref(this, "SP_USER_INFO", "");
        // The cached user JSON is parsed only when GParams holds no user, so a user already in
        // memory is not overwritten.
        if (GParams.getInstance().getUserInfo() == null && !TextUtils.isEmpty(userObj)) {
            Logger.logPretty("设置全局用户信息", userObj);
            GParams.getInstance().setUserInfo(json.JsonUtil.fromJson(userObj,
                new reflect.TypeToken<InfoUser>() {
                }));
        }
        // Analytics is created only when the base URL equals the default used outside
        // Asia/Shanghai, and not for ActLancher; otherwise mFirebaseAnalytics stays null.
        if ("https://app.api-server.example/api/".equals(ApiClient.baseUrl)) {
            if (!(this instanceof ActLancher)) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }
        }
        Logger.logMessage("ActBase onCreate " + this.getClass().getSimpleName() + " " + this.hashCode());

        isSyncNeeded();

        super.onCreate(savedInstanceState);

        // GlobalState.timeout takes the default_margin_phone_bottom dimension only while it is 0.
        // It is then replaced by 1.1 times a navigation bar height from 0 to 150px: 100px gives
        // 110, while 200px keeps the earlier value.
        if (GlobalState.timeout == 0) {
            GlobalState.timeout = this.getResources().getDimensionPixelSize(R.dimen.default_margin_phone_bottom);
            Logger.logMessage("底部导航栏高度-默认:" + GlobalState.timeout);
        }
        int statusBarHeight = CommonUtils.getNavigationBarHeight(this);
        Logger.logMessage("底部导航栏高度:" + statusBarHeight);
        if (statusBarHeight >= 0 && statusBarHeight <= 150) {
            GlobalState.timeout = (int) (statusBarHeight * 1.1f);
        }
        Logger.logMessage("底部导航栏高度最终确定:" + GlobalState.timeout);

        // An ActLancher started with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once and skips the
        // rest, including bus registration, layout and init.
        if (this instanceof ActLancher) {
            Logger.logMessage("调试825-ActLancher:" + isTaskRoot() + "," + getIntent().getAction());
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        }

        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        setStatusBarTransparent(this, true);

        // Inflated with a null parent so applyStatusBarPadding can adjust it before setContentView
        // attaches it.
        contentView = (ViewGroup) LayoutInflater.from(this).inflate(getLayoutId(), null);
        applyStatusBarPadding();
        setContentView(contentView);

        // 绑定控件
        ButterKnife.bind(this);

        // 创建presenter
        this.presenter = this.createPresenter();
        // createPresenter may return null; then no view is attached, and onDestroy skips
        // detachView.
        if (presenter != null) {
            presenter.attachView(this.createView());
        }
        this.init();

    }

    /**
     * 是否使用状态栏布局
     *
     * @return true：状态栏统一布局 false:无
     */
    public boolean usesStatusBarPadding() {
        return false;
    }

    public int getPaddingViewId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logMessage("ActBase onDestroy " + this.getClass().getSimpleName() + " " + this.hashCode());
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Replies that come after the screen has gone find no view to report to.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (resumed) {
            Logger.logMessage("press onKeyUp" + keyCode);
            //经典蓝牙连接且有连接设备时，音量键抬起向设备发送指令
            if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && GParams.getInstance().getPlayArea() == 1 && GParams.getInstance().isClassBTCon()
                && !GParams.getInstance().isVirtualOnline() && CommonUtils.getConnectedDevice(this) != null) {
                // The packet is built from the byte 3 and an empty payload and is written to the
                // first BLE device.
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 3, new byte[0]));
            }
        }
        // The key always reaches super, so the normal volume handling still runs after any packet
        // is sent.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 创建初始化presenter对象
     *
     * @return BasePresenter
     */
    public abstract P createPresenter();

    /**
     * 创建初始化view
     *
     * @return BaseView
     */
    public abstract BaseView createView();

    /**
     * 布局对象
     */
    public abstract int getLayoutId();

    /**
     * 数据初始化及控件初始化
     */
    public abstract void init();

    /**
     * ActLancher and H5ActFixVideo only set resumed. Other screens start the player service, then
     * either redirect to ActMainTab and close open dialogs, or re-raise the disconnect and alarm
     * dialogs for state that changed while they were in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (this instanceof ActLancher ||
            this instanceof H5ActFixVideo) {
            return;
        }

        //后台服务启动
        startPlayerService();


        // The || short-circuits: when redirectIfBound opens ActMainTab, redirectOnModeChange is
        // not run.
        if (this.redirectIfBound() || this.redirectOnModeChange()) {
            //绑定的，弹出的弹窗都给关闭
            dismissDialogs();
        } else {
            handleDeviceDisconnect(devMac);
            showAlarmDialog();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public final void dismissDialogs() {
        if (deviceDialog != null) {
            deviceDialog.dismiss();
            deviceDialog = null;
        }
        if (alarmDialog != null) {
            alarmDialog.dismiss2();
            alarmDialog = null;
        }
    }


    /**
     * Returns true when the screen is finishing, when the MAC is not in the local device store
     * (then the screen finishes), or after the disconnect dialog is put up. Returns false when
     * deviceBound is false, the MAC is empty or the device is connected again. Any earlier prompt
     * is dismissed first, so a single one is open.
     */
    public final boolean handleDeviceDisconnect(String mac) {
        if (isFinishing()) {
            return true;
        }

        if (deviceDialog != null) {
            deviceDialog.dismiss();
            deviceDialog = null;
        }
        if (this.deviceBound && !TextUtils.isEmpty(mac)) {
            BleDev device = LocalDeviceStore.findLocalDevice(this, mac);
            if (device == null) {
                finish();
                return true;
            }

            if (BleManager.getInstance().isConnected(mac)) {
                return false;
            }

            // An open alarm dialog gives way to the disconnect prompt.
            if (alarmDialog != null) {
                alarmDialog.dismiss2();
                alarmDialog = null;
            }

            try {
                // The button only dismisses the dialog; the dismiss listener set below then opens
                // ActMainTab.
                deviceDialog = DialogFactory.showConfirmDialog(this,
                    Html.fromHtml(getString(R.string.dev_dis, device.getName())), getString(R.string.exit), null, true,
                    new DialogFactory.DialogCallback() {
                        @Override
                        public void onResult(BottomPopupFragment dialog, boolean isOk) {
                            dialog.dismissAllowingStateLoss();
                        }
                    });
                deviceDialog.setDismissListener(new BottomPopupFragment.DismissListener() {
                    @Override
                    public void onDismiss() {
                        startActivity(new Intent(ActBase.this, ActMainTab.class));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Opens ActMainTab with INTENT_MODECHANGE only when deviceBound is true,
     * DeviceCommands.isNotOminiOrMona() is false, a mode change has been flagged and this screen
     * is not ActMainTab itself.
     */
    public final boolean redirectOnModeChange() {
        if (!deviceBound || DeviceCommands.isNotOminiOrMona() || this instanceof ActMainTab) {
            return false;
        }
        if (modeChanged) {
            Intent intent = new Intent(ActBase.this, ActMainTab.class);
            intent.putExtra("INTENT_MODECHANGE", true);
            startActivity(intent);
            return true;
        }
        return false;
    }


    /**
     * Works only while resumed. If the bound device from the last disconnect is connected again,
     * it clears devMac so no later disconnect dialog is raised for it, then opens ActMainTab.
     */
    public final boolean redirectIfBound() {
        if (!resumed) {
            return false;
        }

        if (this.deviceBound && !TextUtils.isEmpty(devMac) && BleManager.getInstance().isConnected(devMac)) {
            devMac = null;
            Intent intent = new Intent(ActBase.this, ActMainTab.class);
            startActivity(intent);
            return true;
        }

        return false;
    }

    // 提示窗

    public void showSuccessToast(String text) {
        // The three toast methods differ only in the type code passed to
        // LoadingHelper.showMessage: 0, 1 or 2.
        LoadingHelper.getInstance().showMessage(this, 0, text);
    }

    public void showWarnToast(String text) {
        LoadingHelper.getInstance().showMessage(this, 1, text);
    }

    public void showErrorToast(String text) {
        LoadingHelper.getInstance().showMessage(this, 2, text);
    }

    public void onSwipeStateChanged(boolean isSwipe) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    public boolean isActive() {
        return resumed;
    }

    /**
     * With an alarm active and the screen resumed, it replaces any open alarm dialog, pauses
     * playback through AidlBridge and posts NOTICE_CLOSE, then shows the alarm at GParams's
     * alarming index. With no alarm active, an open dialog is dismissed; with an alarm active in
     * the background, nothing changes.
     */
    public final void showAlarmDialog() {
        if (GParams.getInstance().isAlarming()) {
            if (!resumed) { //当前页面是否在前台显示
                return;
            }
            if (alarmDialog != null) {
                alarmDialog.dismiss2();
                alarmDialog = null;
            }

            if (AidlBridge.getInstance().isPlaying()) {
                AidlBridge.getInstance().justPauseAll();
                org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_CLOSE));
            }

            try {
                BleDev device = CommonUtils.getConnectedDevice(this);
                if (device == null) {
                    return;
                }
                List<Alarm> alarms = CommonUtils.getAlarms(device);
                int index = GParams.getInstance().getAlamingIndex();
                List<Alarm> transAlarms = GParams.getInstance().transteAlarms();

                // The device's alarm list and GParams.transteAlarms() must be the same size, and
                // the index must fall inside them: with 3 alarms, an index of 3 or -1 returns
                // without a dialog.
                if (alarms.size() != transAlarms.size() || index < 0 || index >= transAlarms.size()) {
                    Logger.logMessage("返回，闹钟不同步，不知道该显示哪一个");
                    return;
                }

                alarmDialog = new AlarmDialog(this, true, alarms.get(index));
                alarmDialog.show2();
            } catch (Exception e) {
                // Any failure while reading alarms or building the dialog is printed, and no
                // dialog is shown.
                e.printStackTrace();
            }
        } else {
            if (alarmDialog != null) {
                alarmDialog.dismiss2();
                alarmDialog = null;
            }
        }
    }

    /**
     * 经典蓝牙未连接时的提示弹窗
     */
    public final boolean showClassBtDialog() {
        // Returns true at once when a tip already exists, so repeated events do not stack tips;
        // the dismiss listener nulls the field so a later event can build a new one. Returns false
        // only when DialogFactory gives back null.
        if (classBtDialog != null) {
            return true;
        }

        classBtDialog = DialogFactory.showClassBtTip(this, new DialogFactory.DialogCallback() {
            @Override
            public void onResult(BottomPopupFragment dialog, boolean isOk) {

            }
        });
        if (classBtDialog != null) {
            classBtDialog.setDismissListener(new BottomPopupFragment.DismissListener() {
                @Override
                public void onDismiss() {
                    classBtDialog = null;
                }
            });
        }
        return classBtDialog != null;
    }

    /**
     * Returns at once after GlobalState.flagS is set. The flag is set only when the app is not
     * exempt from battery optimizations, and before the dialog is built, so a failed build is not
     * retried.
     */
    public final void requestIgnoreBattery() {
        if (GlobalState.flagS) {
            return;
        }
        if (batteryDialog != null && batteryDialog.isShown()) {
            return;
        }

        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            GlobalState.flagS = true;
            try {
                batteryDialog = DialogFactory.showConfirmDialog(this, "dialogIgnoreBattery", getString(R.string.msg_reqbatteryignore),
                    getString(R.string.cb_audionocon), getString(R.string.agree), getString(R.string.disagree),
                    new DialogFactory.DialogCallback() {
                        @Override
                        public void onResult(BottomPopupFragment dialog, boolean isOk) {
                            dialog.dismissAllowingStateLoss();
                            // Agreeing opens the system request to ignore battery optimizations
                            // for this package; a missing settings screen is caught.
                            if (isOk) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
