/*
 * Applies the editor's changes to an existing command in place. The edit map is the one taken from
 * the command list, so writing name and data into it updates the list before the whole list is
 * saved as JSON.
 */
package app.popup;

import java.util.Map;

import calbetec.util.PrefsUtil;

public class EditCommandCallback implements DebugPopup.CmdEditCallback {
    public final CommandItemClickListener item;

    public EditCommandCallback(CommandItemClickListener item) {
        this.item = item;
    }

    @Override
    public void onSave(String name, String data, Map<String, String> edit) {
        edit.put("name", name);
        edit.put("data", data);
        PrefsUtil.putPref(item.longClickListener.popup.context, "cmds",
                json.JsonUtil.toJson(item.longClickListener.commands));
        // Only the row's label changes; the position is still the row that was long-pressed.
        item.longClickListener.adapter.setData(item.position, name);
        item.longClickListener.popup.syncCmds(false, true);
    }
}
