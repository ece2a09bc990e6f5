/*
 * Saves a command created through the copy option of the long-press menu. The name and data go
 * into a new map at the head of the shared command list, the list is saved as JSON under "cmds",
 * and then the adapter and the popup are updated.
 */
package app.popup;

import java.util.LinkedHashMap;
import java.util.Map;

import calbetec.util.PrefsUtil;

public class AddCommandCallback implements DebugPopup.CmdEditCallback {

    public final CommandItemClickListener item;

    public AddCommandCallback(CommandItemClickListener item) {
        this.item = item;
    }

    @Override
    public void onSave(String name, String data, Map<String, String> edit) {
        // A new map is built so that the entry which seeded the editor stays unchanged in the
        // list.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("data", data);
        // Both the list and the adapter insert at index 0, so row i keeps matching list entry i
        // for later long-press positions.
        item.longClickListener.commands.add(0, map);
        PrefsUtil.putPref(item.longClickListener.popup.context, "cmds",
                json.JsonUtil.toJson(item.longClickListener.commands));
        item.longClickListener.adapter.addData(0, name);
        item.longClickListener.popup.syncCmds(false, true);

        item.longClickListener.recyclerView.scrollToPosition(0);
    }
}
