/*
 * Screen that downloads a firmware file and sends it to a Bluetooth device, showing progress on a
 * dial. init reads the firmware entry from GlobalState and the first BLE device. A start tap that
 * passes the battery, Bluetooth and permission checks calls startUpdate, as does attaching to the
 * window in auto mode. startUpdate asks the presenter for the file with a DownloadCallback, and
 * that chain (DownloadResultTask, OtaUpdateListener and the tasks it posts) calls startOta once a
 * download finishes and reports back through the CallbackView methods. otaStatus, otaProcessed,
 * checkProcessed, otaSuccess and bleReleased are shared by those callbacks and decide when the
 * screen unlocks again or reports success.
 */
package com.synevia.calbetec.views.acts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import ble.BleManager;

import bluetooth.BluetoothCallback;
import bluetooth.OtaHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.FwInfo;
import com.synevia.calbetec.beans.net.OTAReqResult;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.myviews.WaveDialView;

import dialog.DialogFactory;

import app.mivofen.BottomPopupFragment;

import app.presenter.FileUploadPresenter;
import app.presenter.GenericPresenter;

import calbetec.util.GlobalState;
import util.CommonUtils;
import calbetec.util.Logger;
import calbetec.util.Md5Utils;
import calbetec.util.PermissionChecker;

import view.BaseView;
import view.CallbackView;

import java.io.File;

public class ActOta extends ActBase<FileUploadPresenter> implements CallbackView {

    @BindView(R.id.frag_accsec_back)
    public View vBack;  //返回按钮，升级中隐藏

    //显示错误信息的控件
    @BindView(R.id.pop_ota_errorinfo)
    public TextView tvErrorInfo;

    //显示升级说明
    @BindView(R.id.pop_ota_updateinfo)
    public TextView tvUpdateInfo;

    @BindView(R.id.pop_ota_start)
    public TextView tvStart;  //开始升级按钮

    @BindView(R.id.pop_ota_errorinfo_par)
    public View vErrorInfoPar; //错误信息父容器

    @BindView(R.id.pop_ota_proc)
    public WaveDialView waveDialView;   //波浪框进度百分比

    public FwInfo firmware;  //固件信息
    //标记OTA状态 0为未开始，1为升级中，2为升级完成
    public int otaStatus;
    /**
     * Set by onRangeChanged for progress of any type other than 1; onTick treats a status-0 report
     * as a failed start only while this and otaProcessed are both false.
     */
    public boolean checkProcessed;

    public boolean autoOta; //是否自动升级

    public BleDevice device;

    /**
     * Set by onFlagChanged(true); together with otaStatus 1 it lets onTick move to status 2.
     */
    public boolean otaSuccess;
    /**
     * True once progress of type 1 arrives; a later onTick then records bleReleased instead of
     * unlocking the screen.
     */
    public boolean otaProcessed;

    /**
     * Highest percent drawn so far; lower values are ignored so the dial never moves back.
     */
    public int progress;

    /**
     * Lets onFlagChanged rerun onTick when the status-0 report came before the success flag.
     */
    public boolean bleReleased;  //蓝牙是否已释放

    public boolean downloading;

    /**
     * Both dialogs are held so a repeated tap does not stack a second copy while one is shown.
     */
    public BottomPopupFragment lowPowerDialog;
    public BottomPopupFragment bluetoothDialog;

    /**
     * Only the first startUpdate checks the device; startUpdate clears this, so retries skip that
     * check.
     */
    public boolean needDevice = true;
    @Override
    public int getLayoutId() {
        return R.layout.pop_ota;
    }

    /**
     * Closes at once without an OTA result or firmware. Without a BLE device it shows a notice
     * whose dismissal opens the main tab and closes this screen; that early return leaves firmware
     * unset and otaActive false, and startUpdate then stops at its device check.
     */
    @Override
    public void init() {
        OTAReqResult otaResult = GlobalState.otaResult;
        if (otaResult == null || otaResult.getFirmware() == null) {
            Logger.logMessage("OTA信息是空的！！！！！！！！！！！");
            finish();
            return;
        }
        device = BleManager.getInstance().getFirstDevice();
        if(device == null) {
            DialogFactory.showConfirmDialog(this, getString(R.string.dev_dis_msg), getString(R.string.exit),null, true,new DialogFactory.DialogCallback() {
                @Override
                public void onResult(BottomPopupFragment dialog, boolean right) {
                    dialog.dismiss();
                }
            }).setDismissListener(new BottomPopupFragment.DismissListener() {
                @Override
                public void onDismiss() {
                    startActivity(new Intent(ActOta.this,ActMainTab.class));
                    finish();
                }
            });

            return;
        }


        // Cleared again in onDestroy.
        GlobalState.otaActive = true;
        firmware = GlobalState.otaResult.getFirmware();
        // When true, onAttachedToWindow starts the update without a tap, and the low-battery check
        // in onClick is never reached.
        autoOta = getIntent().getBooleanExtra("INTENT_AUTOOTA",false);
        tvUpdateInfo.setText(firmware.getRemark());   //显示升级信息
        waveDialView.setLabelAndUnit("v"+firmware.getVersion(),"%");

    }

    /**
     * 固件升级开始
     */
    public final void startUpdate() {
        // Runs only from status 0, so calls during an update or after success do nothing.
        if(otaStatus != 0) return;
        if(needDevice && device == null) {
            showErrorToast(getString(R.string.dev_dis_msg));
            return;
        }
        vErrorInfoPar.setVisibility(View.GONE);
        otaStatus = 1;
        otaProcessed = false;
        // Cleared here so a retry after onMessageReceived or onEmpty resets status to 0 skips the
        // device check.
        needDevice = false;
        checkProcessed = false;
        // An active player is stopped before the transfer and NOTICE_CLOSE is posted on the event
        // bus.
        if(AidlBridge.getInstance().isPlaying()){
            AidlBridge.getInstance().justCloseNotify();
            AidlBridge.getInstance().exitPlayer();
            org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_CLOSE));
        }
        downloadFirmware(ActOta.this,firmware,device,this);
        // The dimmed start button and hidden back view mark the busy state; onMessageReceived,
        // onEmpty and the failure branch of onTick restore both.
        tvStart.setAlpha(0.1f);
        vBack.setVisibility(View.INVISIBLE); //更新中需要屏蔽后退键
    }

    /**
     * 固件的下载操作，目标OTA文件如果已存在则先删除
     */
    public void downloadFirmware(Context context, FwInfo firmware, BleDevice device, CallbackView callbackView) {
        // The local name is the md5 of the remote path under the GlobalState.appVersion prefix, so
        // the same firmware maps to the same file; deleting an existing copy forces a fresh
        // download each time.
        File f = new File(GlobalState.appVersion+"/"+Md5Utils.md5(firmware.getFilePath()));
        if(f.exists()) {
            f.delete();
            Logger.logMessage("每次移除OTA文件暂时");
        }
        // context is cast to Activity, so callers must pass one; DownloadCallback hands status 2
        // on to startOta and -1 or -2 to onEmpty.
        presenter.uploadFile(f.getPath(), firmware.getFilePath(),firmware.getName(),new DownloadCallback(this,((Activity)context),firmware,device,context,callbackView));
    }

 
    @OnClick
    public void onClick(View view){
        switch (view.getId()){
            case R.id.frag_accsec_back:
                handleBack();
                break;

            case R.id.pop_ota_start:
                // A tap during an update is ignored before any checks run.
                if(otaStatus == 1) return;
                Logger.logMessage("auto:"+autoOta+" battery:"+GParams.getInstance().getBattery()+" chstate:"+GParams.getInstance().getChangeState());
                int bt = GParams.getInstance().getBattery();
                // A manual start is refused when the battery reads 0 to 29 and getChangeState() is
                // 0; a negative reading skips the check. Battery 25 with state 0 shows the dialog,
                // while battery 25 with state 1 passes.
                if(autoOta==false&&bt>=0&&bt<30 && GParams.getInstance().getChangeState()==0) {
                    if(lowPowerDialog!=null&&lowPowerDialog.isShown()){
                        return;
                    }
                    try {
                        lowPowerDialog = DialogFactory.showConfirmDialog(this, getString(R.string.ota_lowpower_msg,"30%"), getString(R.string.okay), null, true, new DialogFactory.DialogCallback() {
                            @Override
                            public void onResult(BottomPopupFragment dialog, boolean right) {
                                dialog.dismissAllowingStateLoss();
                            }
                        });
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // With Bluetooth off, the right button opens the system Bluetooth settings and the
                // update is not started, so start must be tapped again.
                if (!com.clj.fastble.BleManager.getInstance().isBlueEnable()) {
                    if(bluetoothDialog!=null&&bluetoothDialog.isShown()) return;
                    bluetoothDialog = DialogFactory.showConfirmDialog(this,getString(R.string.open_bluetooth_msg),getString(R.string.continue_),getString(R.string.cancel),false, new DialogFactory.DialogCallback() {
                        @Override
                        public void onResult(BottomPopupFragment dialog, boolean right) {
                            dialog.dismissAllowingStateLoss();
                            if(right) {
                                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                            }
                        }
                    });
                    return;
                }

                // The tap ends here while requestBlePermissions returns false.
                if(PermissionChecker.requestBlePermissions(this,true) == false) {
                    return;
                }

                startUpdate();
                break;
        }
      }
    /**
     * Leaving is blocked during an update. Otherwise, with no connected device it opens the main
     * tab without finishing this screen; with one it only finishes.
     */
    public final void handleBack() {
        if (otaStatus == 1) {
            showErrorToast(getString(R.string.ota_updating));
        } else {
            if (CommonUtils.getConnectedDevice(this) == null) {
                startActivity(new Intent(this, ActMainTab.class));
            }else{
                finish();
            }
        }
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public FileUploadPresenter createPresenter() {
        return new FileUploadPresenter<>(this);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Auto mode starts here, after the window is attached, and startUpdate's guards still apply.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();    
        if(autoOta) {
            startUpdate();
        }
    }   

    /**
     * success carries the progress type: 1 sets otaProcessed, any other value sets checkProcessed.
     * Multiplying first keeps small values, e.g. 1% gives 360*1/100 = 3 degrees and 50% gives 180.
     */
    @Override
    public void onRangeChanged(int success, int percent) {
        int ang = 360*percent/100;
        if(success==1) {
            this.otaProcessed = true;
        }else {
            this.checkProcessed = true;
        }
        if(percent > progress){
            this.progress = percent;
            waveDialView.setChange(ang);
        }
    }

    /**
     * If bleReleased is already set, the earlier onTick ran without success and left status 1, so
     * it is rerun to reach status 2 and post OTARESULT.
     */
    @Override
    public void onFlagChanged(boolean changed) {
        if(changed) {
            otaSuccess = true;
            waveDialView.setChange(360);

            if(bleReleased){
                Logger.logMessage("已释放，恢复界面");
                onTick();
            }
        }
    }

    /**
     * Code 3 with message "fail" shows "(3)fail"; the screen unlocks so start can be tapped again.
     */
    @Override
    public void onMessageReceived(int code, String msg) {
        tvErrorInfo.setText("("+code+")" + msg);
        vErrorInfoPar.setVisibility(View.VISIBLE);
         otaStatus = 0;   
        tvStart.setAlpha(1);
        vBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEmpty() {
        otaStatus = 0;
        tvStart.setAlpha(1);
        vBack.setVisibility(View.VISIBLE);
    }

    /**
     * Called 10 ms after a status-0 device report and again from onFlagChanged. Success during an
     * update moves to status 2; no progress of either kind and no success unlocks the screen;
     * progress without success keeps status 1 until onFlagChanged arrives.
     */
    @Override
    public void onTick() {
        Logger.logMessage("OTA蓝牙断开 isOtaProced:"+otaProcessed+" isSucess:"+otaSuccess+" status:"+otaStatus+" isCheckProced:"+checkProcessed);
        if(otaProcessed) {
            Logger.logMessage("升级蓝牙已释放");
            bleReleased = true;
        }

        if(otaStatus == 1 && otaSuccess == true) {
            vBack.setVisibility(View.VISIBLE);
            otaStatus = 2;
            org.greenrobot.eventbus.EventBus.getDefault().post(new EvEn(ENEVBUS.OTARESULT));
        }

        if(otaProcessed == false && otaSuccess == false && otaStatus == 1 && checkProcessed == false) {
            otaStatus = 0;
            tvStart.setAlpha(1);
            vBack.setVisibility(View.VISIBLE);
            Logger.logMessage("连接失败，重新开放");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalState.otaActive = false;
    }

    public OtaHelper otaHelper;
    /**
     * Guards sendFirmware so repeated status-1 reports send the file once per startOta call.
     */
    public boolean connected;
    /**
     * Registers a callback on the shared OtaHelper that forwards its events to the given
     * GenericPresenter.Callback, then connects to the device, or sends the file at once if
     * OtaHelper already reports a connected device.
     */
    public  void startOta(Context context, BluetoothDevice device, File file, GenericPresenter.Callback callback) {
        Logger.logMessage("升级文件:"+file.getPath());
        otaHelper = OtaHelper.getInstance(context);
        otaHelper.setCallback(new BluetoothCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onDeviceFound(BluetoothDevice bluetoothDevice, int status) {
                Logger.logMessage("OTADebug onConnection:"+bluetoothDevice+","+status);
                // Status 1 sends the file once; status 0 is forwarded as callback.onStart, which
                // OtaUpdateListener turns into a delayed onTick.
                if(status == 1 && connected==false) {
                    connected = true;
                    Logger.logMessage("是否处于:"+otaHelper.getState());
                    otaHelper.sendFirmware(file.getPath());
                }else if(status == 0) {
                    callback.onStart();
                }
            }

            @Override
            public boolean isReady() {
                return false;
            }

             @Override
            public void onMessage(String message) {
                Logger.logMessage("OTADebug onOTAReconnect");
            }

             // The helper's onStart is forwarded as onFinish, which OtaUpdateListener reports as
             // onFlagChanged(true).
             @Override
            public void onStart() {
                Logger.logMessage("OTADebug onOTAStop");

                callback.onFinish();
            }

             @Override
            public void onStop() {
                Logger.logMessage("OTADebug onOTAStart");
            }

            // Values pass through unchanged; the split into two halves happens in
            // OtaUpdateListener.
            @Override
            public void onProgress(int type, float percent) {
                callback.onProgress(type,percent);
            }

            @Override
            public void onResult(int code, String message) {
                Logger.logMessage("OTADebug code:"+code +" message:"+message);

                callback.onResult(code,message);
            }
        });
        // Reset after the callback is registered and before connecting, so the next status-1
        // report sends the file.
        connected = false;
        if(otaHelper.getConnectedDevice() == null) {
            Logger.logMessage("OTA连接-1000："+device);
            otaHelper.getConnector().connect(device);
        }else {
            Logger.logMessage("OTA已就绪-开始OTA");
            otaHelper.sendFirmware(file.getPath());

        }
    }


}
