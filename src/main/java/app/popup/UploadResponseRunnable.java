/*
 * Main-thread handling of a finished upload. It hides the loading indicator, then on HTTP 200 logs
 * the remote path, reveals a view in the popup, shows a success alert and puts the result text
 * into the edit field. Any other code shows the response's status message, and the response is
 * closed after both branches.
 */
package app.popup;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calbetec.wellness.R;

import calbetec.util.Logger;

import dialog.DialogFactory;

import okhttp3.Response;

/**
 * 网络请求结束后
 */
public class UploadResponseRunnable implements Runnable {
    public final UploadCallback uploadCallback;
    public final Response response;

    public UploadResponseRunnable(UploadCallback uploadCallback, Response response) {
        this.uploadCallback = uploadCallback;
        this.response = response;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance().hideLoading();
        // Only exactly 200 counts as success; other 2xx codes take the error branch.
        if(this.response.code() == 200) {
            Logger.logMessage("阿里Path:" + this.uploadCallback.remotePath);
            this.uploadCallback.exportChoice.outer.anchorView.findViewById(R.id.pop_logs_alyetpar).setVisibility(View.VISIBLE);
            DialogFactory.showAlert((AppCompatActivity) this.uploadCallback.exportChoice.outer.popup.context, "上传成功！", "确定", new SuccessDialogConfirmListener(this));
            this.uploadCallback.exportChoice.outer.editText.setText(this.uploadCallback.resultText);
        } else {
            DialogFactory.showAlert((AppCompatActivity) this.uploadCallback.exportChoice.outer.popup.context, "" + this.response.message(), "确定", new ResponseErrorDialogConfirmListener(this));
        }
        // Closing releases the response, whose body is never read here.
        this.response.close();
    }
}
