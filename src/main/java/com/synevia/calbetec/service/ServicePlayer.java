/*
 * Hosts playback as a media browser service that hands its lifecycle events to the
 * BigPlayerManager singleton. Creation restores the saved server address and key when no address
 * is set, start commands are passed through, and binding builds the PlaybackController once and
 * publishes it through AidlBridge. Removing the app's task stops the service and shuts the manager
 * down.
 */
package com.synevia.calbetec.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import com.synevia.calbetec.beans.AidlBridge;

import java.util.List;

import app.net.ApiClient;
import calbetec.util.GlobalState;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;
import playback.PlaybackController;

public class ServicePlayer extends MediaBrowserServiceCompat implements BigPlayerManager.StopCallback {

    public PlaybackController aidlPlayer;
    public BigPlayerManager mediaController = BigPlayerManager.getInstance();

    @Override
    public void onFrontStop() {
        // Called by BigPlayerManager through the callback registered in onBind; passing true also
        // removes the notification.
        stopForeground(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This class registers the stop callback only when a client binds.
        mediaController.setStopCallback(this);
        Logger.logMessage("绑定onBind:" + aidlPlayer);
        // The controller is created once per service instance and reused by later binds, with the
        // manager as its listener.
        if (aidlPlayer == null) {
            aidlPlayer = new PlaybackController();
            aidlPlayer.setListener(mediaController);
            AidlBridge.setiAidlPlaying(aidlPlayer);
        }
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (TextUtils.isEmpty(ApiClient.baseUrl)) {
            String urlSave = (String) PrefsUtil.getPref(this, "SP_BASEURL", "");
            // When no key is stored, the current serverKey serves as the default and so stays
            // unchanged.
            ApiClient.serverKey = (String) PrefsUtil.getPref(this, "SP_SERVER_KEY", ApiClient.serverKey);
            Logger.logMessage("服务层得到存储的url：" + urlSave);
            if (!TextUtils.isEmpty(urlSave)) {
                ApiClient.baseUrl = urlSave;
            }
        }
        mediaController.onServiceCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaController.onServiceDestroy();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(
            @NonNull String clientPackageName,
            int clientUid,
            @Nullable Bundle rootHints) {
        Logger.logMessage("客户端连接到媒体服务:" + clientUid);
        // Every caller is accepted with the same fixed root id.
        return new BrowserRoot("MY_MEDIA_ROOT_ID", null);
    }

    @Override
    public void onLoadChildren(
            @NonNull String parentId,
            @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // No browsable items are offered, because the result is always null.
        result.sendResult(null);
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.logMessage("绑定-重新绑定");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start marks the app as logged in before delegating, and the manager's return value
        // decides restart behaviour.
        GlobalState.isLoggedIn = true;
        return mediaController.handleStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.logMessage("调试0324 服务被杀死-onTaskRemoved");
        stopSelf();
        mediaController.onStop();
        mediaController.onServiceDestroy();
    }
}
