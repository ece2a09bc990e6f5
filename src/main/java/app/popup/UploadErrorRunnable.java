/*
 * Main-thread task that logs a file's path and shows a completion message containing that path
 * through LoadingHelper, using the popup's context as the activity.
 */
package app.popup;

import androidx.appcompat.app.AppCompatActivity;

import calbetec.util.Logger;

import java.io.File;

/**
 * 任务： 输出完成提示
 */
public class UploadErrorRunnable implements Runnable {
    public final ExportChoiceListener exportChoice;
    public final File file;

    public UploadErrorRunnable(ExportChoiceListener exportChoice, File file) {
        this.exportChoice = exportChoice;
        this.file = file;
    }
    @Override
    public void run() {
        Logger.logMessage(file.getPath());
        // The cast requires the popup's context to be an AppCompatActivity.
        LoadingHelper.getInstance().showMessage((AppCompatActivity) this.exportChoice.outer.popup.context, 1, "输出完成:" + file.getPath());
    }
}
