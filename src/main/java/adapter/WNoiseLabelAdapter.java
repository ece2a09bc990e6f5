/*
 * Binds soundscape tree labels in one of two styles chosen by labelStyle. Style 1 switches
 * background drawables for labels that are checked or selected. Style 0 keeps a fixed background
 * and marks checked labels through scale, bold text and opacity, animated when useAnimation is
 * set. For any other style value, only the text is set.
 */
package adapter;

import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.WnTree;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 声景 -- 树标签列表
 */

public class WNoiseLabelAdapter extends BaseQuickAdapter<WnTree, BaseViewHolder> {
    /**
     * -1 means no label is selected by position.
     */
    public int selectedPosition = -1;
    public int labelStyle;//标签样式
    public boolean useAnimation;


    public WNoiseLabelAdapter(int layoutId, List<WnTree> list) {
        super(layoutId, list);
    }

    @Override
    public void convert(BaseViewHolder helper, WnTree item) {
        helper.setText(R.id.item_wnoise_label_tv, item.getName());
        TextView tv = helper.getView(R.id.item_wnoise_label_tv);
        if (labelStyle == 1) {
            // A label is highlighted when it is checked or sits at selectedPosition, so more than
            // one label can appear highlighted at once.
            helper.setBackgroundResource(R.id.item_wnoise_label_tv, item.isChecked() || selectedPosition == getItemPosition(item) ? R.drawable.bg_wn_label_1 : R.drawable.bg_wn_label_0);
        } else if (labelStyle == 0) {
            helper.setBackgroundResource(R.id.item_wnoise_label_tv, R.drawable.bg_tran_co);
            if (item.isChecked()) {
                // A checked label returns to full size, either through a 100 ms animation or
                // instantly, depending on useAnimation.
                if (useAnimation) ViewCompat.animate(tv).scaleX(1f).scaleY(1f).setDuration(100).start();
                else {
                    tv.setScaleX(1);
                    tv.setScaleY(1);
                }
                tv.getPaint().setFakeBoldText(true);
                tv.setAlpha(1f);
            } else {
                // Unchecked labels shrink to 90 percent scale and fade to 70 percent opacity.
                if (useAnimation)
                    ViewCompat.animate(tv).scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                else {
                    tv.setScaleX(0.9f);
                    tv.setScaleY(0.9f);
                }
                tv.getPaint().setFakeBoldText(false);
                tv.setAlpha(0.7f);
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Setting the same value returns early and skips a full refresh; any change rebinds every
        // row through notifyDataSetChanged.
        if (this.selectedPosition == selectedPosition) return;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    public void setLabelStyle(int labelStyle) {
        this.labelStyle = labelStyle;
    }
}
