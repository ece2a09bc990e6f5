/*
 * Main-thread handling of an upload IOException: it hides the loading indicator and shows an alert
 * with the failure label followed by the exception message, which ErrorDialogConfirmListener
 * closes.
 */
package app.popup;

import androidx.appcompat.app.AppCompatActivity;

import dialog.DialogFactory;

import java.io.IOException;

/**
 * 任务： 上传失败
 */
public class UploadFailureRunnable implements Runnable {
    public final UploadCallback uploadCallback;
    public final IOException error;

    public UploadFailureRunnable(UploadCallback uploadCallback, IOException e) {
        this.uploadCallback = uploadCallback;
        this.error = e;
    }
    @Override
    public void run() {
        LoadingHelper.getInstance().hideLoading();
        // The message is appended with no separator, and a null message appears as the text
        // "null".
        DialogFactory.showAlert((AppCompatActivity) this.uploadCallback.exportChoice.outer.popup.context, "上传失败" + this.error.getMessage(), "确定", new ErrorDialogConfirmListener(this));
    }
}
