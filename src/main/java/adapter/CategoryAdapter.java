/*
 * Binds WnTree nodes into a plain list in which each row shows only the node's name in its title
 * view. It keeps no selection state and registers no child clicks.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.WnTree;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class CategoryAdapter extends BaseQuickAdapter<WnTree, BaseViewHolder> {
    public CategoryAdapter(int layoutResId, @Nullable List<WnTree> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, WnTree item) {
        holder.setText(R.id.item_subjectcato_title,item.getName());
    }
}
