/*
 * Adapts the events that startOta forwards into the screen's CallbackView calls. Results and
 * status-0 reports are posted to the main looper after a delay, while finish and progress go
 * straight to the view on the calling thread.
 */
package com.synevia.calbetec.views.acts;

import android.os.Handler;
import android.os.Looper;

import app.presenter.GenericPresenter;

public class OtaUpdateListener implements GenericPresenter.Callback {

    public final DownloadResultTask task;

    public OtaUpdateListener(DownloadResultTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int code, String message) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Results wait 1000 ms before reaching onMessageReceived through ErrorReportTask.
        handler.postDelayed(new ErrorReportTask(this, code, message), 1000);
    }

    @Override
    public void onStart() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new StatusCheckTask(this), 10);

    }

    @Override
    public void onFinish() {
        task.callback.view.onFlagChanged(true);
    }

    @Override
    public void onProgress(int type, float progress) {
        // The float is truncated first, so 59.9 becomes 59.
        int scaledProgress = scaleProgress((int) progress, type);
        task.callback.view.onRangeChanged(type, scaledProgress);
    }

    /**
     * Splits the dial into two halves: type 0 maps 0..100 to 0..50 and any other type maps it to
     * 50..100. For example, 60 gives 60*100/200 = 30 with type 0, and (60+100)*100/200 = 80
     * otherwise.
     */
    private int scaleProgress(int actualProgress, int type) {
        int normalizedProgress = 0;
        if (type == 0) {
            normalizedProgress = actualProgress * 100 / 200; // type 0 fills the first half
        } else {
            normalizedProgress = (actualProgress + 100) * 100 / 200; // other types fill the second half
        }
        return normalizedProgress;
    }

}
