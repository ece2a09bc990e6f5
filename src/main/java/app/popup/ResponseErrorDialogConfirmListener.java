/*
 * Closes the alert shown for a non-200 upload response when its button is pressed; the stored
 * UploadResponseRunnable is not read and the flag is ignored.
 */
package app.popup;

import app.mivofen.BottomPopupFragment;

import dialog.DialogFactory;

public class ResponseErrorDialogConfirmListener implements DialogFactory.DialogCallback {
    public final UploadResponseRunnable responseRunnable;

    public ResponseErrorDialogConfirmListener(UploadResponseRunnable responseRunnable) {
        this.responseRunnable = responseRunnable;
    }

    @Override
    public void onResult(BottomPopupFragment fragment, boolean flag) {
        fragment.dismiss();
    }
}
