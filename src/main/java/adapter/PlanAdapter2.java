/*
 * Binds Plan cards showing title, text, new and VIP badges, and a rounded preview loaded by Glide.
 * The constructor builds the shared Glide options and a 10dp indicator drawable once. Each bind
 * reports the row position to an optional PlanIconListener.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Plan;

import calbetec.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class PlanAdapter2 extends BaseQuickAdapter<Plan, BaseViewHolder> {

    public RequestOptions requestOptions;
    public Drawable indicatorDrawable;
    public int iconType;
    public RoundedCorners roundedCorners;
    public PlanAdapter2.PlanIconListener iconListener;

    public PlanAdapter2(Context context, int res, List<Plan> data) {
        super(res, data);
        // The 16dp radius is converted to pixels once; the same options supply the placeholder and
        // error images for every load.
        roundedCorners = new RoundedCorners(DensityUtil.dp2px(context, 16f));
        requestOptions = RequestOptions.bitmapTransform(roundedCorners)
                .placeholder(R.mipmap.icon_holder_1024x512)
                .error(R.mipmap.icon_holder_1024x512);
        indicatorDrawable = context.getResources().getDrawable(R.drawable.shape_svgwhite);
        int di = DensityUtil.dp2px(context, 10f);
        indicatorDrawable.setBounds(0, 0, di, di);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Plan item) {
        // The VIP badge shows on membership plans unless user info exists and already has a
        // hardware membership, so it is shown when no user info is present.
        holder.setGone(R.id.item_home_recordmand_new, !item.isNew())
                .setVisible(R.id.item_home_recomand_vip, item.isHardwareMembership() && (GParams.getInstance().getUserInfo() == null || !GParams.getInstance().getUserInfo().isHardwareMembership()))
                .setText(R.id.item_home_recordmand_title, item.getName())
                .setText(R.id.item_home_recordmand_msg, item.getContent());
        ImageView iconView = (ImageView) holder.getView(R.id.item_home_recordmand_icon);
        // iconType is overwritten on every bind, so it holds the position of the most recently
        // bound row, not a selection; a set listener fires on each bind.
        iconType = getItemPosition(item);
        if (iconListener != null) {
            iconListener.onIconChanged(iconType);
        }
        // The thumbnail loads the placeholder with the same rounded options, so the card keeps
        // rounded corners before the preview arrives.
        Glide.with(getContext())
                .load(item.getNetPreview())
                .apply(requestOptions)
                .thumbnail(Glide.with(getContext()).load(R.mipmap.icon_holder_1024x512).apply(requestOptions))
                .into(iconView);
    }

    public interface PlanIconListener {
        void onIconChanged(int iconType);
    }
}
