/*
 * Runs when the delete confirmation closes. On confirm it drops the entry from the list, rewrites
 * the "cmds" preference, removes the adapter row at the same position and asks the popup to sync.
 * On cancel only the dialog closes.
 */
package app.popup;

import app.mivofen.BottomPopupFragment;
import dialog.DialogFactory;
import calbetec.util.PrefsUtil;

public class DeleteCommandCallback implements DialogFactory.DialogCallback {

    public final CommandItemClickListener item;

    public DeleteCommandCallback(CommandItemClickListener item) {
        this.item = item;
    }

    @Override
    public void onResult(BottomPopupFragment popup, boolean confirmed) {
        popup.dismiss();
        if (confirmed) {
            // The position is an int, so List.remove(int) removes by index. It matches the
            // removeAt below and keeps the list and the adapter aligned.
            item.longClickListener.commands.remove(item.position);
            PrefsUtil.putPref(item.longClickListener.popup.context, "cmds",
                    json.JsonUtil.toJson(item.longClickListener.commands));
            item.longClickListener.adapter.removeAt(item.position);
            item.longClickListener.popup.syncCmds(false, true);
        }
    }
}
