/*
 * Receives play and user-switch broadcasts and carries them out either on a connected BLE device,
 * by writing command packets, or on the phone through WhiteNoiseManager. After acting, it reports
 * the new state to its PlaybackListener, broadcasts it as BROACAST_CUSTOM_ACTION_PLAY and asks the
 * widget to refresh. A separate action forwards a playback position in seconds to the listener.
 */
package com.synevia.calbetec.service;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synevia.calbetec.beans.GParams;

import ble.BleManager;
import ble.PacketUtil;

import calbetec.util.DeviceCommands;
import util.CommonUtils;
import calbetec.util.Logger;

import playback.AudioFocusManager;
import playback.PlaybackListener;

/**
 * 播放器的广播
 */
public class BroacastService extends BroadcastReceiver {

    public PlaybackListener listener;

    public BroacastService(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean isFromUser = "android.appwidget.action.BROACAST_ACTION_SWITCH_FROMUSER".equals(action);
        boolean isPlay = "android.appwidget.action.BROACAST_ACTION_PLAY".equals(action);
        if (isPlay || isFromUser) {
            boolean isPlaying = WhiteNoiseManager.getInstance().isPlaying();
            // 1 = 播放, 2 = 暂停
            int audioWant = intent.getIntExtra("BROACAST_ACTION_PARAM_AUDIOWANT", 0);
            boolean isTimer = intent.getBooleanExtra("timer", false);
            Logger.logMessage("调试826-(服务端)播放器按下了播放按钮:" + hashCode() + "," + isPlaying + " fromUser:" + isFromUser + " isTimer:" + isTimer + " audioWant:" + audioWant + " playArea:" + GParams.getInstance().getPlayArea());
            // The device path is taken only when a device is connected and playArea is 0; any
            // other area plays on the phone.
            if (CommonUtils.getConnectedDevice(context) != null && GParams.getInstance().getPlayArea() == 0) {
                //音箱播放逻辑
                isPlaying = GParams.getInstance().isPlaying();
                if (isPlaying) {
                    if (audioWant != 1) {
                        //正在播放
                        if (!GParams.getInstance().isAlarming()) {
                            // This write is skipped while an alarm is active, so the device keeps
                            // playing.
                            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 4, new byte[]{0x00}));
                        } else {
                            Logger.logMessage("闹钟状态下不暂停");
                        }
                    }
                } else {
                    if (audioWant != 2) {
                        //未播放
                        if (DeviceCommands.isCurrentOminiOrMonaType()) {
                            Logger.logMessage("广播获取音频焦点2:" + AudioFocusManager.getInstance().requestFocus());
                        }
                        // Resuming sends the level command for the stored audio index.
                        BleManager.getInstance().writeToFirst(DeviceCommands.buildLevelCommand(GParams.getInstance().getAudioIndex()));
                    }
                }
                // audioWant 1 is stored as playing and 2 as paused. A toggle (0) stores the
                // opposite of the earlier state.
                GParams.getInstance().setPlaying((audioWant == 1) ? true : (audioWant == 2 ? false : !isPlaying));
            } else {
                //手机播放逻辑
                if (isPlaying) {
                    if (audioWant != 1) {
                        WhiteNoiseManager.getInstance().pauseAll();
                    }
                } else {
                    if (audioWant != 2) {
                        Logger.logMessage("广播获取音频焦点2:" + AudioFocusManager.getInstance().requestFocus());
                        WhiteNoiseManager.getInstance().resumeAll(true);
                    }
                }
            }
            // From here on, isPlaying means the state before the switch: a play request counts as
            // previously paused, a pause request as previously playing, and a toggle keeps the
            // real state. Example: audioWant 0 while playing leaves true, so update gets 0 and
            // status is false.
            isPlaying = audioWant == 1 ? false : (audioWant == 2 ? true : isPlaying);
            //向前台和APP发送播放情况
            listener.update(isPlaying ? 0 : 1);
            Intent intent1 = new Intent();
            intent1.setAction("BROACAST_CUSTOM_ACTION_PLAY");
            intent1.putExtra("status", !isPlaying);
            intent1.putExtra("fromUser", isFromUser);
            intent1.putExtra("timer", isTimer);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
        } else if ("android.appwidget.action.BROACAST_ACTION_CLOSE".equals(action)) {
            // 关闭动作在此不做处理
        } else if ("BROACAST_ACTION_2APP_SECOND".equals(action)) {
            //向应用发送播放位置
            int part = intent.getIntExtra("secs", 0);
            // Positive seconds report playback at that position, zero reports a pause and negative
            // values are ignored; this branch returns before the widget refresh.
            if (part > 0) {
                listener.onPlay(false, part);
            } else if (part == 0) {
                listener.onPause(false);
            }
            return;
        }
        //向WIDGET发送消息，更新UI
        Intent widgetIntent = new Intent();
        //参数传播播放需要的标识信息
        widgetIntent.putExtra("ITEENT_UPDATEFROMUSER", true);
        // Reached by the play, switch and close actions and by any other action delivered here;
        // WidgetPlayer redraws only when ITEENT_UPDATEFROMUSER is true.
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(widgetIntent);
    }
}
