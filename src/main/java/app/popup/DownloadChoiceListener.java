/*
 * First step of the command download flow. After confirmation it asks whether to download the
 * user's own commands or another person's, and keeps the replace flag and index for the later
 * steps.
 */
package app.popup;

import android.app.AlertDialog;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;

public class DownloadChoiceListener implements DialogFactory.DialogCallback {

    public final boolean replace;
    public final int index;
    public final DebugPopup popup;

    public DownloadChoiceListener(DebugPopup popup, boolean replace, int index) {
        this.popup = popup;
        this.replace = replace;
        this.index = index;
    }

    @Override
    public void onResult(BottomPopupFragment dialog, boolean b) {
        // 隐藏菜单
        dialog.dismiss();
        // 确定或取消
        if (b) {
            // If the dialog is cancelled, it is only dismissed and nothing further is shown.
            new AlertDialog.Builder(popup.context)
                    .setSingleChoiceItems(new String[]{"下载自己的", "下载他人的"}, 0, new DownloadSourceListener(this)).show();
        }
    }
}
