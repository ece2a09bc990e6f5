/*
 * Carries out the export chosen for the popup's log file. Choice 0 copies the file line by line
 * into a new text file in the external cache directory, then posts UploadErrorRunnable with that
 * file to the main thread. Choice 1 sends the file by HTTP PUT through OkHttp to a base URL from
 * preferences plus a name prefixed with the brand. Any other choice replays the file through
 * Logger between marker lines.
 */
package app.popup;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import calbetec.util.Logger;
import calbetec.util.Md5Utils;
import calbetec.util.PrefsUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ExportChoiceListener implements DialogInterface.OnClickListener {

    public final ExportButtonListener outer;

    public ExportChoiceListener(ExportButtonListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            try {
                // The name joins Build.BRAND with an MD5 of the current time in milliseconds, so
                // exports made in different milliseconds get different names.
                final File file = new File(outer.popup.context.getExternalCacheDir(),
                        Build.BRAND + "_" + Md5Utils.md5(System.currentTimeMillis() + "") + ".txt");
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(outer.popup.logFile), "utf-8"));
                     BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file), "utf-8"))) {
                    String line;
                    // readLine strips line endings, so newLine puts one back after each line, and
                    // the copy always ends with a line break.
                    while ((line = bufferedReader.readLine()) != null) {
                        writer.write(line);
                        writer.newLine();
                        writer.flush();
                    }
                }
                // This is posted only after the try-with-resources has closed both streams, so the
                // runnable gets a complete file.
                new Handler(Looper.getMainLooper()).post(new UploadErrorRunnable(this, file));

            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else if (which == 1) {
            try {
                outer.editText.setText("");
                // E.g. a log named a.log on a device whose brand is X becomes X_a.log, which is
                // appended to the stored base URL.
                String fileName = Build.BRAND + "_" + outer.popup.logFile.getName();
                String url = PrefsUtil.getPref(outer.popup.context, "SP_LOGURL", "https://logstore.example/tmps/") + fileName;
                okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient().newBuilder().build();
                okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("text/plain"), outer.popup.logFile);
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(url)
                        .method("PUT", body)
                        .addHeader("Content-Type", "text/plain")
                        .build();
                // Posted before the request is queued; enqueue returns at once, and UploadCallback
                // runs later on an OkHttp dispatcher thread.
                new Handler().post(new UploadRetryRunnable(this));
                httpClient.newCall(request)
                        .enqueue(new UploadCallback(this, url, fileName));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            // The file is replayed only when Logger.isLoggingOff() returns true. Logger is
            // disabled during the replay and enabled again after the closing marker, and the two
            // markers, ending in 0 and 1, bracket the copied lines.
            if (Logger.isLoggingOff()) {
                Logger.setEnabled(false);
                Logger.writeLine("\n\n\n\n\n--------------" + Build.BRAND + "_" + outer.popup.logFile.getName() + "-------------0" + "\n\n\n\n\n");
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                            new FileInputStream(outer.popup.logFile), "utf-8"))) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        Logger.writeLine(line);
                    }
                    bufferedReader.close();
                    LoadingHelper.getInstance().showMessage((AppCompatActivity) outer.popup.context, 1, "输出到网络完成!");
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                Logger.writeLine("\n\n\n\n\n--------------" + Build.BRAND + "_" + outer.popup.logFile.getName() + "-------------1" + "\n\n\n\n\n");
                Logger.setEnabled(true);

            } else {
                LoadingHelper.getInstance().showMessage((AppCompatActivity) outer.popup.context, 2, "网络日志不可用");

            }
        }
    }
}
