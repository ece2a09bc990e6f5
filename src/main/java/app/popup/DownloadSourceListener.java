/*
 * Handles the download source choice. Own commands transfer at once, using the stored index as
 * text, while the other choice first asks for a number through DownloadInputCallback.
 */
package app.popup;

import android.content.DialogInterface;

import dialog.DialogFactory;

public class DownloadSourceListener implements DialogInterface.OnClickListener {
    public final DownloadChoiceListener outer;

    public DownloadSourceListener(DownloadChoiceListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 隐藏上级菜单
        outer.popup.dismiss2();
        // The pick: 0 is the user's own commands, 1 asks for the other user's number first.
        outer.popup.index = which;
        // The pick is stored on the popup before the branch. Any index other than 0 or 1 does
        // nothing beyond dismiss2.
        if (outer.popup.index==0) {
            outer.popup.transferCmds(outer.replace, outer.index + "");
        } else if(outer.popup.index==1) {
            DialogFactory.showInputDialog(outer.popup.context,
                    "请输入他人编号", new DownloadInputCallback(this));


        }
    }
}
