/*
 * Builds a horizontal colour picker. bind copies the colours into a DevColorAdapter whose rows
 * come from itemView instead of a layout resource, and the adapter keeps one selected position. A
 * tap moves that selection, redraws the list and passes the tapped colour to the listener. The
 * adapter is attached only after the RecyclerView has been laid out, because each item's width is
 * a quarter of the list's measured width.
 */
package ui;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetec.wellness.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.synevia.calbetec.beans.DevColor;

import java.util.ArrayList;
import java.util.List;

import adapter.DevColorAdapter;

/**
 * Shows a device's colour choices as a horizontal DevColorAdapter list with one selected item.
 */
public class ColorListUtils {

    /**
     * Called after the selection has already moved to the tapped position, with the item taken
     * from the adapter's own list.
     */
    public interface ColorSelectListener {
        void onColorSelected(DevColor color);
    }

    /** Items shown across the list's width. */
    static final int COLUMNS = 4;

    /**
     * Fills recyclerView with colors and selects the one at selectedIndex. A tap selects the
     * tapped colour and, if listener is not null, reports it.
     */
    public static void bind(final RecyclerView recyclerView, List<DevColor> colors, int selectedIndex, final ColorSelectListener listener) {
        // The colours are copied into a new list, so later changes to the caller's list do not
        // reach the adapter, and a null list shows as empty. The override builds each row with
        // itemView instead of inflating a layout.
        final DevColorAdapter adapter = new DevColorAdapter(0, colors == null ? new ArrayList<>() : new ArrayList<>(colors)) {
            @NonNull
            @Override
            protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createBaseViewHolder(itemView(parent));
            }
        };
        // This only records the position; negative or out-of-range values are not checked here.
        adapter.setSelectedPosition(selectedIndex);
        adapter.setOnItemClickListener((a, view, position) -> {
            adapter.setSelectedPosition(position);
            // Every row is rebound, so the row that loses the selection is redrawn as well as the
            // one that gains it.
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onColorSelected(adapter.getItem(position));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The RecyclerView has no width until it is laid out, so the width and adapter are set in
        // a posted task. Integer division drops any remainder: a 1081-pixel list gives items 270
        // pixels wide.
        recyclerView.post(() -> {
            adapter.setItemWidth(recyclerView.getWidth() / COLUMNS);
            recyclerView.setAdapter(adapter);
            // Clamped so that a negative selectedIndex such as -1 scrolls to the first item
            // instead of an invalid position.
            recyclerView.scrollToPosition(Math.max(selectedIndex, 0));
        });
    }

    /** The item DevColorAdapter binds: the icon with its check mark above the colour's name. */
    static LinearLayout itemView(ViewGroup parent) {
        // Each child gets a fixed id so the adapter can look up the icon, check mark and name in
        // every row it binds.
        LinearLayout par = new LinearLayout(parent.getContext());
        par.setId(R.id.item_devcolor_par);
        par.setOrientation(LinearLayout.VERTICAL);
        par.setGravity(Gravity.CENTER_HORIZONTAL);
        // RecyclerView.LayoutParams are used because this view becomes the row root inside the
        // RecyclerView.
        par.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout frame = new FrameLayout(parent.getContext());
        ImageView img = new ImageView(parent.getContext());
        img.setId(R.id.item_devcolor_img);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView check = new ImageView(parent.getContext());
        check.setId(R.id.item_devcolor_img_gou);
        check.setImageResource(android.R.drawable.checkbox_on_background);
        // Both images sit in one FrameLayout, so the check mark overlaps the icon's top-end corner
        // instead of taking its own space.
        frame.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        par.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView name = new TextView(parent.getContext());
        name.setId(R.id.item_devcolor_name);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(parent.getContext().getColor(R.color.text_main));
        // The single-argument setTextSize takes scaled pixels, so the name follows the user's
        // font-size setting.
        name.setTextSize(12);
        par.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return par;
    }
}
