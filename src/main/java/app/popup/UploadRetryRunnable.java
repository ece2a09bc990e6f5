package app.popup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 任务： 请稍后
 */
public class UploadRetryRunnable implements Runnable {
    public final ExportChoiceListener exportChoice;

    public UploadRetryRunnable(ExportChoiceListener exportChoice) {
        this.exportChoice = exportChoice;
    }
    /**
     * The loading dialog shown here is dismissed by UploadResponseRunnable or
     * UploadFailureRunnable through LoadingHelper.
     */
    @Override
    public void run() {
        LoadingHelper.getInstance().showLoading((AppCompatActivity) this.exportChoice.outer.popup.context, "请稍后");
    }
}
