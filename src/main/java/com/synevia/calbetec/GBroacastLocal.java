/*
 * Handles the player's own broadcasts: play or pause presses, closing the player, audio-start
 * notices and countdown seconds, each turned into EventBus events. The play branch also maintains
 * GlobalState.isInterrupted, stops a running alarm on the BLE device when the user starts
 * playback, and reapplies the play mode when playback is not local. Playback counts as local when
 * a device is reported connected and the GParams play area is 0.
 */
package com.synevia.calbetec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvDownTime;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.enums.ENEVBUS;

import ble.BleManager;
import ble.PacketUtil;

import org.greenrobot.eventbus.EventBus;

import calbetec.util.GlobalState;
import calbetec.util.Logger;
import util.CommonUtils;

public class GBroacastLocal extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("BROACAST_CUSTOM_ACTION_PLAY".equals(action)){
            // All three extras default to false when absent, so a bare intent is treated as a
            // pause that came neither from the user nor from a timer.
            boolean switchStatus = intent.getBooleanExtra("status", false);
            boolean formUser = intent.getBooleanExtra("fromUser",false);
            boolean isTimer = intent.getBooleanExtra("timer",false);
            Logger.logMessage("\u8c03\u8bd5825-(APP)\u64ad\u653e\u5668\u6309\u4e0b\u4e86\u64ad\u653e\u6309\u94ae:" + hashCode()+ ",switchStatus:"+switchStatus + " fromUser:" + formUser + " isTimer:" + isTimer);
            boolean localPlay = false; //是否本地播放
            if (CommonUtils.getConnectedDevice(context)!=null){
                if (GParams.getInstance().getPlayArea() == 0){
                    localPlay = true;
                }
            }
            // A timer event marks playback as interrupted and a user press clears the mark; if
            // both flags are set, isTimer wins.
            if (isTimer) {
                GlobalState.isInterrupted = true;
            } else if (formUser) {
                Logger.logMessage("\u6253\u65ad\u6807\u5fd7\u91cd\u7f6e-1");
                GlobalState.isInterrupted = false;
            }
            // A play not from the user only refreshes the player view. Otherwise local play
            // refreshes the view and remote play posts NOTICE_PLAY or NOTICE_PAUSE; e.g. status
            // false, fromUser false, remote gives NOTICE_PAUSE.
            if (switchStatus && !formUser){
                Logger.logMessage("\u53c8\u64ad\u653e\u4e86\u4f46\u662f\u662f\u7126\u70b9\u91cd\u65b0\u83b7\u5f97\uff0c\u53ea\u5237\u65b0\u9875\u9762");
                EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEVGPLAYER));
            }else {
                if (localPlay){
                    EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEVGPLAYER));
                }else {
                    EventBus.getDefault().post(new EvEn(switchStatus ? ENEVBUS.NOTICE_PLAY:ENEVBUS.NOTICE_PAUSE));
                }
            }
            if (formUser) {
                // Only a user-started play during an alarm clears the alarm flag and writes the
                // packet to the first BLE device.
                if (GParams.getInstance().isAlarming() && switchStatus) {
                    Logger.logMessage("\u5148\u6253\u65ad\u95f9\u949f");
                    GParams.getInstance().setAlarming(false);
                    BleManager instance = BleManager.getInstance();
                    //发送停止闹钟指令
                    instance.writeToFirst(PacketUtil.buildPacket((byte) -124, new byte[0]));
                }
            }
            if (switchStatus){
                //只有播放才处理
                if (!localPlay){
                    CommonUtils.applyPlayMode();
                }
            }
            if (BleManager.getInstance().getFirstDevice() != null){
                if (!switchStatus){
                    // Reached only for a pause with a BLE device connected and the light switch
                    // on, and only when the pause was not from the user or playback is local;
                    // switchStatus is false here, so NOTICE_PAUSE is posted.
                    if (GParams.getInstance().isLightSwitch() && (formUser==false || GParams.getInstance().getPlayArea() == 0)){
                        Logger.logMessage("\u7126\u70b9\u88ab\u62a2\u593a\uff0c\u6216\u8005\u5f53\u524d\u5c5e\u4e8e\u5185\u7f6e\uff0c\u4e0d\u5173\u706f");
                        EventBus.getDefault().post(new EvEn(switchStatus ? ENEVBUS.NOTICE_PLAY : ENEVBUS.NOTICE_PAUSE));
                        if (GParams.getInstance().getPlayArea() == 0){
                            return;
                        }
                        return;
                    }
                }
            }
        }else if ("BROACAST_CUSTOM_ACTION_CLOSE".equals(action)){
            Logger.logMessage("\u8c03\u8bd5825-(APP)\u64ad\u653e\u5668\u9000\u51fa\u6309\u94ae:" + hashCode());
            //清除打断标志
            Logger.logMessage("\u6253\u65ad\u6807\u5fd7\u91cd\u7f6e-2");
            // Clearing isInterrupted on close means a later Bluetooth connect will not auto-resume
            // in GBroacast.
            GlobalState.isInterrupted = false;
            BleManager instance = BleManager.getInstance();
            if (instance.getFirstDevice() != null){
                GParams.getInstance().isLightSwitch();
            }
            EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_CLOSE));
        }else if ("BROACAST_CUSTOM_ACTION_HASAUDIOPLAY".equals(action)){
            Logger.logMessage("\u8c03\u8bd5825-(APP)\u6536\u5230\u97f3\u9891\u64ad\u653e:" + hashCode());
            EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_HASAUDIOPLAY));
        }else if ("BROACAST_ACTION_2APP_SECOND".equals(action)){
            //剩余秒计数
            int secs = intent.getIntExtra("secs", 0);
            Logger.logMessage("\u8c03\u8bd5825-(APP)\u6536\u5230\u79d2\u8868:"+hashCode()+ " -> " +secs);
            EventBus.getDefault().post(new EvDownTime(secs));
        }
    }
}
