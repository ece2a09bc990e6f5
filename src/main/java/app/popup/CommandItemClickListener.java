/*
 * Handles the option picked in the long-press menu for one saved command. Option 0 opens the
 * editor with an EditCommandCallback, which changes that entry in place. Option 1 opens the editor
 * with an AddCommandCallback, so the entry's values seed a new command. Option 2 asks for
 * confirmation before a DeleteCommandCallback removes the entry.
 */
package app.popup;

import android.content.DialogInterface;

import java.util.Map;

import dialog.DialogFactory;

public class CommandItemClickListener implements DialogInterface.OnClickListener {

    public final CommandItemLongClickListener longClickListener;

    /**
     * Index of the long-pressed row; it is shared by the command list and the adapter.
     */
    public final int position;

    public CommandItemClickListener(CommandItemLongClickListener longClickListener, int position) {
        this.longClickListener = longClickListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The menu is dismissed first so it does not stay open under the editor or the confirm
        // dialog.
        dialog.dismiss();
        if (which == 0) {
            longClickListener.popup.showCmdEditor(new EditCommandCallback(this),
                    (Map<String, String>) longClickListener.commands.get(position));
        } else if (which == 1) {
            longClickListener.popup.showCmdEditor(new AddCommandCallback(this),
                    (Map<String, String>) longClickListener.commands.get(position));
        } else if (which == 2) {
            // The confirm message shows the adapter's label for the row and, on a second line, the
            // entry's stored data.
            DialogFactory.showConfirm(longClickListener.popup.context, "确定删除 " + longClickListener.adapter.getItem(position) + "\n"
                    + ((Map<String, String>) longClickListener.commands.get(position)).get("data"), new DeleteCommandCallback(this));
        }
    }
}
