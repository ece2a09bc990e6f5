/*
 * Binds WnTree group nodes into tiles whose height is a third of a caller-supplied itemHeight.
 * Each tile has a rounded picture loaded from the server's images path and a fixed overlay
 * drawable on top of it. The row at the selected position gets a highlight background. setSelected
 * and setItemHeight do not rebind rows themselves.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.WnTree;

import app.net.ApiClient;
import calbetec.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class GroupAdapter extends BaseQuickAdapter<WnTree, BaseViewHolder> {
    public int selected = -1;

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public GroupAdapter(int layoutResId, @Nullable List<WnTree> data) {
        super(layoutResId, data);
    }

    public int itemHeight;

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public RequestOptions imageOptions;
    @Override
    public void convert(@NonNull BaseViewHolder holder, WnTree item) {
        // The options are built lazily on the first bind because the 20dp corner radius is
        // converted to pixels with getContext().
        if (imageOptions==null)imageOptions = new RequestOptions().transform( new CenterCrop(),new RoundedCorners(DensityUtil.dp2px(getContext(),20))
        ).placeholder(R.mipmap.holder_btgroup).error(R.mipmap.holder_btgroup);
        ImageView img = holder.getView(R.id.item_button_group_img);
        View par = holder.getView(R.id.item_button_group_par);
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) par.getLayoutParams();
        // For example, itemHeight 900 gives a 297px row. While itemHeight is still 0, rows get
        // height 0.
        lp.height = (int) (0.33f*itemHeight);
        par.setLayoutParams(lp);
        // The URL is ApiClient.baseUrl followed by "images/" and the node's image name.
        Glide.with( getContext())
                .load(ApiClient.baseUrl+"images/"+item.getImage())
                .apply(imageOptions)
                .into( img );
        // img now points at the overlay view. The overlay goes through Glide with the same
        // options, so its crop and corners match the picture beneath it.
        img = holder.getView(R.id.item_button_group_img_corver);
        Glide.with( getContext())
                .load(R.drawable.bg_buttonkey_group)
                .apply(imageOptions)
                .into( img );
        int pos = getItemPosition(item);
        // The row is highlighted when its position equals selected; the default of -1 matches
        // none.
        holder.setBackgroundResource(R.id.bg_buttonkey_groug_bgview,selected==pos?R.drawable.bg_buttonkey_group_select:R.drawable.bg_tran_co);
        holder.setText(R.id.item_button_group_name,item.getName());
    }
}
