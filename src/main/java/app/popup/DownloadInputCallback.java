/*
 * Takes another person's number from the input dialog and passes it, with the replace flag chosen
 * earlier, to the popup's transferCmds.
 */
package app.popup;

import android.text.TextUtils;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;

public class DownloadInputCallback implements DialogFactory.InputCallback {
    public final DownloadSourceListener outer;

    public DownloadInputCallback(DownloadSourceListener outer) {
        this.outer = outer;
    }

    @Override
    public void onInput(BottomPopupFragment dialog, String inputStr) {
        // 获取输入的内容
        if (TextUtils.isEmpty(inputStr))return;
        // Empty input returns before this line, so the dialog stays open.
        dialog.dismiss();
        outer.outer.popup.transferCmds(outer.outer.replace, inputStr);
    }
}
