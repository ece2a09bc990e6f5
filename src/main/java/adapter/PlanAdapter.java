/*
 * Binds plans to cards that show a cover, a new badge, a VIP badge and a favourite count. Covers
 * load through shared options that center-crop the image, round its corners by 4 dp and show a
 * holder image while loading or on error. The card size comes from setItemSize and is applied once
 * per card view, marked with a tag. It is applied only when both sizes are non-zero; otherwise the
 * card keeps its layout size.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Plan;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import calbetec.util.DensityUtil;
import util.CommonUtils;

//专辑列表
public class PlanAdapter extends BaseQuickAdapter<Plan, BaseViewHolder> {
    public int itemWidth, itemHeight;//需要设置的item宽度  高度
    /**
     * Built once in the constructor, so every row shares one set of options.
     */
    public RequestOptions imageOptions;
    /**
     * The favourite area's visibility applies to all rows alike.
     */
    public boolean favVisible = true;
    public int currentPosition;

    public PlanAdapter(int layoutId, List<Plan> list) {
        super(layoutId, list);
        RequestOptions reqOpts = RequestOptions.placeholderOf(R.mipmap.icon_holder_512x512).error(R.mipmap.icon_holder_512x512).transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(App.getInstance(), 4)));
        imageOptions = reqOpts;
    }

    @Override
    public void convert(BaseViewHolder helper, Plan plan) {
        if (plan == null) return;
        helper.setGone(R.id.item_subject_new, !plan.isNew());
        helper.setVisible(R.id.item_subject_favpar, favVisible);
        // The VIP badge shows when the plan needs hardware membership and either there is no user
        // info or the user lacks that membership.
        helper.setVisible(R.id.item_subject_vip, plan.isHardwareMembership() && (GParams.getInstance().getUserInfo() == null || !GParams.getInstance().getUserInfo().isHardwareMembership()));

        helper.setText(R.id.item_subject_favnum, CommonUtils.formatCount(plan.getCollectedCount()));

        ImageView imageView = helper.getView(R.id.item_subject_icon);
        View v = helper.getView(R.id.item_subject_par);
        if (itemWidth != 0 && itemHeight != 0 && v.getTag() == null) {
            final ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            v.setLayoutParams(lp);
            v.setTag(1);
        }
        // Holds the position of the plan bound most recently, which follows bind and scroll order
        // rather than what is on screen.
        currentPosition = getItemPosition(plan);
        Glide.with(getContext()).load(plan.getNetImgUrl()).apply(imageOptions).thumbnail(Glide.with(getContext()).load(R.mipmap.icon_holder_512x512).apply(imageOptions)).into(imageView);

    }

    public void setFavVisible(boolean favVisible) {
        this.favVisible = favVisible;
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }


}
