package com.synevia.calbetec;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.synevia.calbetec.service.ServicePlayer;

import calbetec.util.CrashHandler;
import calbetec.util.GlobalState;
import calbetec.util.LogcatWriter;
import calbetec.util.PrefsUtil;

/**
 * The application: sets up the process-wide state the screens and the player service read, the
 * crash handler and the two broadcast receivers that nothing else registers.
 */
public class App extends Application {

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read by CrashHandler.logDir when that class loads, so it is set first.
        GlobalState.packageName = getPackageName();
        // Folder of the downloaded media (appVersion + "/" + md5 of the url) and of the tmp_ files.
        GlobalState.appVersion = getFilesDir().getPath();
        GlobalState.SP_DIR = getCacheDir().getPath();
        GlobalState.screenWidth = getResources().getDisplayMetrics().widthPixels;

        CrashHandler.logDir.mkdirs();
        CrashHandler.instance.context = this;
        CrashHandler.instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance);
        // This run's logcat lines, listed in the debug panel; no "_" or "." in the name, its sort reads the time after them.
        new LogcatWriter(this, "").start();

        PrefsUtil.migratePrefs(this);

        // The player service and the widget send these as local broadcasts.
        IntentFilter localFilter = new IntentFilter("BROACAST_CUSTOM_ACTION_PLAY");
        localFilter.addAction("BROACAST_CUSTOM_ACTION_CLOSE");
        localFilter.addAction("BROACAST_CUSTOM_ACTION_HASAUDIOPLAY");
        localFilter.addAction("BROACAST_ACTION_2APP_SECOND");
        LocalBroadcastManager.getInstance(this).registerReceiver(new GBroacastLocal(), localFilter);

        // System broadcasts that a receiver declared in the manifest does not get.
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(new GBroacast(), filter);
    }

    /**
     * Ends the app after a server or language switch: stops the player service, closes every task
     * and ends the process, so the next start reads the new settings.
     */
    public void exit() {
        stopService(new Intent(this, ServicePlayer.class));
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.finishAndRemoveTask();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
