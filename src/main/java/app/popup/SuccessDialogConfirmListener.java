/*
 * Closes the upload-success alert when its button is pressed; the stored UploadResponseRunnable is
 * not read and the flag is ignored.
 */
package app.popup;

import app.mivofen.BottomPopupFragment;

import dialog.DialogFactory;

public class SuccessDialogConfirmListener implements DialogFactory.DialogCallback {
    public final UploadResponseRunnable responseRunnable;

    public SuccessDialogConfirmListener(UploadResponseRunnable responseRunnable) {
        this.responseRunnable = responseRunnable;
    }

    @Override
    public void onResult(BottomPopupFragment fragment, boolean flag) {
        fragment.dismiss();
    }
}
