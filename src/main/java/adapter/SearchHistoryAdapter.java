/*
 * Lists past search strings, with one adapter-wide flag that shows or hides the delete icon on
 * every row at once.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public boolean showDelete;

    public SearchHistoryAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.item_his_search_tv, item);
        holder.setVisible(R.id.item_his_search_del, showDelete);
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        // Rebinds all rows, because each row reads the flag only in convert.
        notifyDataSetChanged();
    }
}
