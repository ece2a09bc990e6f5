/*
 * Shows a list of Drawables as square tiles. The caller can set the tile size; if none is set, it
 * defaults to 50dp on the first bind. Each row's layout params are set to that size, with padding
 * of one fifth of it on every side.
 */
package adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;

import java.util.List;

import calbetec.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class DrawableAdapter extends BaseQuickAdapter<Drawable, BaseViewHolder> {
    public int selected;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        if (this.selected==selected)return;
        this.selected = selected;
    }

    public DrawableAdapter(int layoutResId, @Nullable List<Drawable> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Drawable item) {
        // Zero means unset. The first bind fills in 50dp converted to pixels with the display
        // density.
        if (itemSize==0)itemSize= DensityUtil.dp2px(getContext(),50);
        View par = holder.getView(R.id.ite_dev_audio_par);
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) par.getLayoutParams();
        // Params are only rewritten when the width differs, so rebinding a row that is already the
        // right size skips setLayoutParams. For example, itemSize 150px gives a 150x150 tile with
        // 30px padding.
        if (lp.width!=itemSize) {
            lp.width=itemSize;
            lp.height=itemSize;

            int padding = itemSize/5;
            par.setPadding(padding,padding,padding,padding);
            par.setLayoutParams(lp);
        }


        holder.setImageDrawable(R.id.item_dev_audio_noselect_img,item);
    }
    public int itemSize;

    /**
     * A new size takes effect on each row at its next bind, when convert compares that row's width
     * against it.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }
}
