/*
 * Shows each Dic entry's value as a label, with the selection held as a plain index rather than on
 * the items.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Dic;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * The row for which getItemPosition(item) equals selectedIndex gets the highlighted background. It starts at 0.
 */
public class DicFeedbackAdapter extends BaseQuickAdapter<Dic, BaseViewHolder> {

    public int selectedIndex = 0;

    public DicFeedbackAdapter(int layoutResId, @Nullable List<Dic> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Dic item) {
        // The index is compared with the item's position in the data, so after inserts or removals
        // selectedIndex can point at a different entry.
        holder.setText(R.id.tv_feedback_tv, item.getDicValue()).setBackgroundResource(R.id.tv_feedback_tv,
                getItemPosition(item) == selectedIndex ? R.drawable.bg_label_1 : R.drawable.bg_label_0);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds all rows so the old label loses its highlight; an index past the end highlights
        // nothing.
        notifyDataSetChanged();
    }
}
