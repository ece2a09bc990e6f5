/*
 * Binds device type entries to cells that show the type's name and the icon of its first colour.
 * The cell size is measured once, from the first view bound, and cached in itemSize. Each image
 * view is then sized once and marked with a tag, so recycled views skip that work. Types with no
 * colours cancel any pending image load and show the default icon instead.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.DevBigType;

import java.util.List;

import app.net.ApiClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import calbetec.util.Logger;

/**
 * 设备类型列表
 */

public class DevTypeAdapter extends BaseQuickAdapter<DevBigType, BaseViewHolder> {
    public int itemSize;

    public DevTypeAdapter(int layoutResId, @Nullable List<DevBigType> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, DevBigType item) {
        helper.setText(R.id.item_devtype_choice_name, item.getName());

        // An itemSize of 0 means nothing has been measured yet. An unconstrained measure gives the
        // content's natural size, and the larger side is kept so one square value can cover both
        // dimensions.
        if (itemSize == 0) {
            View sv = helper.getView(R.id.ite_dev_audio_par);
            sv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            itemSize = Math.max(sv.getMeasuredWidth(), sv.getMeasuredHeight());
        }
        ImageView imageView = helper.getView(R.id.item_devtype_choice_img);
        if (imageView.getTag() == null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageView.setTag(1);
            // The image is half of itemSize, with a tenth of itemSize as margin on each side; for
            // example, itemSize 120 gives a 60 by 60 image with 12 px margins.
            lp.height = lp.width = (int) (itemSize * 0.5f);
            int padd = (int) (itemSize * 0.1f);
            lp.leftMargin = lp.topMargin = lp.rightMargin = lp.bottomMargin = padd;
            imageView.setLayoutParams(lp);
        }
        // Without colors no image is loaded, so a recycled view is reset to the default icon.
        if (item.getDevColors() == null || item.getDevColors().isEmpty()) {
            Glide.with(getContext()).clear(imageView);
            imageView.setImageResource(R.mipmap.icon_notplay);
            return;
        }
        // Only the first colour's icon represents the whole type.
        String iocnUrl = ApiClient.baseUrl + "images/" + item.getDevColors().get(0).getIcon();
        Logger.logMessage("设备类型URL:" + iocnUrl);
        Glide.with(getContext()).load(iocnUrl).apply(RequestOptions.placeholderOf(R.mipmap.icon_notplay).error(R.mipmap.icon_notplay)).into(imageView);
    }

}
