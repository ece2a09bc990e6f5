/*
 * Binds subjects to cards that show the cover, VIP badge and favourite count of each subject's
 * special feature plan, with the favourite area hidden. Shared image options center-crop the
 * cover, round its corners by 4 dp and fall back to a holder image. The card size is applied once
 * per card view and marked with a tag, without any zero check, so setItemSize must be called
 * before the first bind.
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
import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.Plan;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import calbetec.util.DensityUtil;
import util.CommonUtils;

//专辑列表适配器
public class SubjectAdapter extends BaseQuickAdapter<Subject, BaseViewHolder> {
    /**
     * Built in the constructor and reused for both the empty-plan holder and real covers, so both
     * get the same crop and corners.
     */
    public RequestOptions imageOptions;
    public int itemWidth, itemHeight;//需要设置的item宽度  高度
    public int currentPosition;

    public SubjectAdapter(int layoutId, List<Subject> list) {
        super(layoutId, list);
        RequestOptions reqOpts = RequestOptions.placeholderOf(R.mipmap.icon_holder_512x512).error(R.mipmap.icon_holder_512x512).transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(App.getInstance(), 4)));
        imageOptions = reqOpts;
    }

    @Override
    public void convert(BaseViewHolder helper, Subject item) {
        Plan plan = item.getSpecialFeature();
        // An item without a plan resets the image, VIP badge and count, and binds nothing else.
        if (plan == null) {
            helper.setVisible(R.id.item_subject_vip, false);
            helper.setText(R.id.item_subject_favnum, "");
            ImageView emptyIcon = helper.getView(R.id.item_subject_icon);
            Glide.with(getContext()).load(R.mipmap.icon_holder_512x512).apply(imageOptions).into(emptyIcon);
            return;
        }
        // The favourite area is hidden for every subject that has a plan.
        helper.setVisible(R.id.item_subject_favpar, false);
        // The badge shows when the plan needs hardware membership and either there is no user info
        // or the user lacks that membership.
        helper.setVisible(R.id.item_subject_vip, plan.isHardwareMembership() && (GParams.getInstance().getUserInfo() == null || !GParams.getInstance().getUserInfo().isHardwareMembership()));
        helper.setText(R.id.item_subject_favnum, CommonUtils.formatCount(plan.getCollectedCount()));

        ImageView imageView = helper.getView(R.id.item_subject_icon);
        View v = helper.getView(R.id.item_subject_par);
        // A non-null tag means this view was already sized, so a later setItemSize only affects
        // views that have not been bound yet.
        if (v.getTag() == null) {
            final ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            v.setLayoutParams(lp);
            v.setTag(1);
        }

        // Holds the position of the subject bound most recently, not necessarily the one on
        // screen.
        currentPosition = getItemPosition(item);
        // While the cover loads, the thumbnail shows the holder drawable with the same crop and
        // corners.
        Glide.with(getContext()).load(plan.getNetImgUrl()).apply(imageOptions).thumbnail(Glide.with(getContext()).load(R.mipmap.icon_holder_512x512).apply(imageOptions)).into(imageView);
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }
}
