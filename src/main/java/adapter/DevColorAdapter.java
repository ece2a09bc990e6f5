/*
 * Binds device colour options to grid cells, loading each colour's icon from the API image path
 * and showing a check mark on the cell at selectedPosition. Each cell is sized from itemWidth only
 * once per view, and a tag on the image marks that view as done. So setItemWidth must be called
 * before the first bind, and later width changes do not reach views that are already sized.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.DevColor;

import java.util.List;

import app.net.ApiClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import calbetec.util.Logger;

/**
 * 设备颜色列表
 */

public class DevColorAdapter extends BaseQuickAdapter<DevColor, BaseViewHolder> {
    /**
     * Both fields default to 0, so the first colour starts checked and cells would be sized to
     * zero until setItemWidth is called.
     */
    public int itemWidth, selectedPosition;

    public DevColorAdapter(int layoutResId, @Nullable List<DevColor> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, DevColor item) {
        ImageView imageView = helper.getView(R.id.item_devcolor_img);
        // A non-null tag marks a recycled view as already sized, so its layout params are not
        // rebuilt on every bind.
        if (imageView.getTag() == null) {
            {
                View par = helper.getView(R.id.item_devcolor_par);
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) par.getLayoutParams();
                lp.width = itemWidth;
                // The cell height is 1.3 times its width; for example, itemWidth 200 gives a 200
                // by 260 cell.
                lp.height = (int) (itemWidth * 1.3f);
                par.setLayoutParams(lp);
            }

            FrameLayout.LayoutParams lp_img = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            imageView.setTag(1);
            // The image is a square at 90 percent of the cell width, so itemWidth 200 gives a 180
            // by 180 image.
            lp_img.width = lp_img.height = (int) (itemWidth * 0.9f);
            imageView.setLayoutParams(lp_img);
        }

        // The URL is ApiClient.baseUrl followed by "images/" and the colour's icon name; the same
        // drawable serves as both placeholder and error image.
        String iocnUrl = ApiClient.baseUrl + "images/" + item.getIcon();
        Logger.logMessage("颜色类型URL:" + iocnUrl);
        Glide.with(getContext()).load(iocnUrl).apply(RequestOptions.placeholderOf(R.mipmap.icon_notplay).error(R.mipmap.icon_notplay)).into(imageView);

        helper.setVisible(R.id.item_devcolor_img_gou, selectedPosition == getItemPosition(item));
        helper.setText(R.id.item_devcolor_name, item.getName());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
