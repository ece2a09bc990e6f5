/*
 * Saves a command entered in the editor: it goes to the front of the shared command list, the
 * whole list is persisted as JSON under the "cmds" preference, the adapter row is inserted at the
 * top and the list scrolls there.
 */
package app.popup;

import calbetec.util.PrefsUtil;
import json.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandSaveCallback implements DebugPopup.CmdEditCallback {
    public final CommandAddClickListener owner;

    public CommandSaveCallback(CommandAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSave(String name, String data, Map<String, String> attrs) {
        // Keeps "name" and "data" in insertion order; attrs is not stored.
        Map<String, String> c = new LinkedHashMap<>();
        c.put("name", name);
        c.put("data", data);
        this.owner.commands.add(0, c);
        PrefsUtil.putPref(owner.popup.context, "cmds", JsonUtil.toJson(this.owner.commands));
        this.owner.adapter.addData(0, name);
        this.owner.popup.syncCmds(false, true);
        this.owner.recyclerView.scrollToPosition(0);
    }
}
