/*
 * Turns media-button key events into play or pause requests. On a key-down it either starts
 * ServicePlayer, if that service is not yet running, or sends a local switch broadcast whose
 * audioWant value (1 play, 2 pause) is read by BroacastService.
 */
package com.synevia.calbetec.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.GParams;

import util.CommonUtils;
import calbetec.util.Logger;

/**
 * 接收音控键广播的接收器
 */
public class BroButton extends BroadcastReceiver {

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process see it; the action
     * string must match the one BroacastService treats as a user switch.
     */
    public final void sendSwitchBroadcast(Context context, int audioWant) {
        Intent intent = new Intent();
        intent.setAction("android.appwidget.action.BROACAST_ACTION_SWITCH_FROMUSER");
        //参数传播播放需要的标识信息
        intent.putExtra("BROACAST_ACTION_PARAM_AUDIOWANT", audioWant);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
        Logger.logMessage("收到按钮:" + event);
        // Key-up and other actions are dropped so that one press acts only once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        boolean boo = CommonUtils.isServicePlayerRunning(context);
        Logger.logMessage("服务是否已开启-Button:" + boo);
        if (!boo) {
            try {
                Intent intent1 = new Intent(context, ServicePlayer.class);
                // The login flag is true whenever the stored user id is not -1. On this path the
                // press sends no switch broadcast; it only starts the service.
                intent1.putExtra("INTENT_IS_LOGIN", GParams.getInstance().getUserId() != -1);
                intent1.putExtra("INTENT_GOPLAY", true);
                context.startService(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // 1 = 播放, 2 = 暂停
        switch (event.getKeyCode()) {
            // The play/pause key works as a toggle: it asks for pause while playing and for play
            // otherwise. Unlisted key codes are ignored.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                sendSwitchBroadcast(context, AidlBridge.getInstance().isPlaying() ? 2 : 1);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                sendSwitchBroadcast(context, 1);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                sendSwitchBroadcast(context, 2);
                break;
        }
    }
}
