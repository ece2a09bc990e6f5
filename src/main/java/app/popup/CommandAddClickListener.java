/*
 * Opens the popup's command editor when the add button is clicked, handing it a
 * CommandSaveCallback that reads this listener's command list, adapter and RecyclerView to store
 * and show the new command.
 */
package app.popup;

import android.view.View;

import adapter.LogAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CommandAddClickListener implements View.OnClickListener {
    public final DebugPopup popup;
    /**
     * Raw list of command maps shared with the popup; new entries go in at index 0.
     */
    public final List commands;
    public final LogAdapter adapter;
    public final RecyclerView recyclerView;

    public CommandAddClickListener(DebugPopup popup, List list, LogAdapter adapter, RecyclerView recyclerView) {
        this.popup = popup;
        this.commands = list;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        this.popup.showCmdEditor(new CommandSaveCallback(this), null);
    }
}
