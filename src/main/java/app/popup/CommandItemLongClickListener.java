/*
 * Opens a three-option single-choice dialog when a command row is long-pressed, and passes itself
 * and the row position to CommandItemClickListener. It holds the popup, the command list, the
 * adapter of names and the recycler view. The edit, add and delete callbacks read these back
 * through this object.
 */
package app.popup;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.LogAdapter;

public class CommandItemLongClickListener implements com.chad.library.adapter.base.listener.OnItemLongClickListener {

    public final DebugPopup popup;

    /**
     * Raw list of maps with "name" and "data" keys; entry i must match adapter row i.
     */
    public final List commands;

    public final LogAdapter adapter;

    public final RecyclerView recyclerView;


    public CommandItemLongClickListener(DebugPopup popup, List commands, LogAdapter adapter, RecyclerView recyclerView) {
        this.popup = popup;
        this.commands = commands;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onItemLongClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull View view, int position) {
        new AlertDialog.Builder(popup.context)
                .setSingleChoiceItems(new String[]{"编辑", "复制编辑", "删除"}, 0,
                        new CommandItemClickListener(this, position)).show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
