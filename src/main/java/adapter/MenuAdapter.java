/*
 * Binds settings menu entries, each with an icon and a name, resizes every cell to itemWidth on
 * each bind and styles the selected entry. The selected cell animates to full scale and full
 * opacity, with bold text and selectedColor. Every other cell shrinks slightly, fades to half
 * opacity and takes unselectedColor. setSelectedPosition only stores the index, so the caller must
 * refresh the rows.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ImgResAndTxt;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 系统设置配置列表
 */

public class MenuAdapter extends BaseQuickAdapter<ImgResAndTxt, BaseViewHolder> {
    /**
     * As an ARGB int, -1 is opaque white, so both states tint icons and text white until real
     * colours are set.
     */
    public int selectedColor = -1, unselectedColor = -1;//选中颜色
    /**
     * This defaults to 0, so the first entry starts out selected.
     */
    public int selectedPosition;
    public int itemWidth;

    public MenuAdapter(int layoutResId, @Nullable List<ImgResAndTxt> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, final ImgResAndTxt item) {
        final View parView = helper.getView(R.id.item_cfg_menu_par);
        ImageView imageView = helper.getView(R.id.item_cfg_menu_img);

        // The cast assumes the cell is a direct child of a RecyclerView.
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) parView.getLayoutParams();
        lp.width = itemWidth;
        parView.setLayoutParams(lp);

        ViewGroup.LayoutParams lp_img = imageView.getLayoutParams();
        // The icon is a square at 45 percent of the cell width; for example, itemWidth 200 gives a
        // 90 by 90 icon.
        lp_img.width = lp_img.height = (int) (itemWidth * 0.45f);
        imageView.setLayoutParams(lp_img);
        helper.setText(R.id.item_cfg_menu_name, item.getName());
        imageView.setImageResource(item.getIcon());
        TextView tv = helper.getView(R.id.item_cfg_menu_name);
        if (selectedPosition == getItemPosition(item)) {
            // The 50 ms animation runs on every bind, so a row that rebinds in the same state
            // simply animates to the scale it already has.
            ViewCompat.animate(parView).scaleX(1f).scaleY(1f).setDuration(50).start();
            tv.getPaint().setFakeBoldText(true);
            parView.setAlpha(1f);
            imageView.setColorFilter(selectedColor);
            tv.setTextColor(selectedColor);
        } else {
            ViewCompat.animate(parView).scaleX(0.97f).scaleY(0.97f).setDuration(50).start();
            tv.getPaint().setFakeBoldText(false);
            parView.setAlpha(0.5f);
            imageView.setColorFilter(unselectedColor);
            tv.setTextColor(unselectedColor);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }
}
