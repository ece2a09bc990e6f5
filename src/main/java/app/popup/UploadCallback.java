/*
 * OkHttp callback for an upload request. Both outcomes are posted to the main looper because their
 * handlers show dialogs and change views. remotePath and resultText travel with the callback so
 * UploadResponseRunnable can log the path and put the result text into the popup's edit field on
 * success.
 */
package app.popup;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

public class UploadCallback implements Callback {
    public final ExportChoiceListener exportChoice;
    public final String remotePath;
    public final String resultText;

    public UploadCallback(ExportChoiceListener exportChoice, String s, String s1) {
        this.exportChoice = exportChoice;
        this.remotePath = s;
        this.resultText = s1;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // 需要操作UI 返回主线程
        new Handler(Looper.getMainLooper()).post(new UploadFailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // 需要操作UI 返回主线程
        new Handler(Looper.getMainLooper()).post(new UploadResponseRunnable(this, response));
    }
}
