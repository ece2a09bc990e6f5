package app.popup;

import app.mivofen.BottomPopupFragment;

import dialog.DialogFactory;

/**
 * Closes the upload-failure alert when its button is pressed; the stored UploadFailureRunnable is
 * not read and the result flag is ignored.
 */
public class ErrorDialogConfirmListener implements DialogFactory.DialogCallback {
    public final UploadFailureRunnable failureRunnable;

    public ErrorDialogConfirmListener(UploadFailureRunnable failureRunnable) {
        this.failureRunnable = failureRunnable;
    }

    @Override
    public void onResult(BottomPopupFragment fragment, boolean flag) {
        fragment.dismiss();
    }
}
