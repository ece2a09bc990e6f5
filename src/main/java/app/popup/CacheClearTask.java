/*
 * Runs on a worker thread after a server switch is confirmed. It clears the preferences and
 * deletes every file in the app's shared_prefs directory. It then stores the chosen base URL,
 * picks the app locale from that URL, clears the image disk cache and exits the app. The context
 * and the URL list are reached through the chain callback, then choice, then button, then popup.
 */
package app.popup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.bumptech.glide.Glide;
import com.synevia.calbetec.App;

import java.io.File;

import calbetec.util.Logger;
import calbetec.util.PrefsUtil;

public class CacheClearTask implements Runnable {

    public final ServerSwitchCallback callback;

    public CacheClearTask(ServerSwitchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Wipe all stored preferences before saving the newly chosen server
        PrefsUtil.clearPrefs(callback.choice.button.popup.context, PrefsUtil.prefsName);
        // The directory path is built from the package name under /data/data.
        File dir = new File("/data/data/" + callback.choice.button.popup.context.getPackageName() + "/shared_prefs");
        File[] files = dir.listFiles();
        // listFiles returns null when the directory is missing or can't be read, and in that case
        // the loop is skipped.
        if (files != null) {
            for (File file : files) {
                file.delete();
                Logger.logMessage("删除文件 " + file.getName());
            }
        }
        // The base URL is written after the wipe, so it is the one value left in the preferences.
        // The index is the position picked in the server list.
        PrefsUtil.putPref(callback.choice.button.popup.context, "SP_BASEURL", callback.choice.urls[callback.index]);
        // Only the entry at index 1 of the URL list yields the "zh" tag; the other two give "en".
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(
                callback.choice.urls[callback.index].equals("https://www.domestic.example:444/api/") ? "zh"
                        : "en"));
        // Glide requires clearDiskCache to run off the main thread, which the worker thread
        // provides.
        Glide.get(callback.choice.button.popup.context).clearDiskCache();

        App.getInstance().exit();
    }
}
