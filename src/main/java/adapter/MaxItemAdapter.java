/*
 * Binds title-and-image items into rows forced to the fixed width given at construction, with the
 * image sized as a share of that width.
 */
package adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.MaxItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class MaxItemAdapter extends BaseQuickAdapter<MaxItem, BaseViewHolder> {
    public int itemWidth;
    /**
     * Starts at 0. It is set through setSelectedIndex, which ignores an unchanged value and does
     * not refresh any rows.
     */
    public int selectedIndex;
    public MaxItemAdapter(int layoutResId, int itemWidth, List<MaxItem> data) {
        super(layoutResId, data);
        this.itemWidth = itemWidth;
    }

    @Override
    public void convert(BaseViewHolder holder, MaxItem item) {
        View par = holder.getView(R.id.item_max_par);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) par.getLayoutParams();
        // The width is applied on every bind, so recycled rows always take the current itemWidth.
        lp.width = itemWidth;

        par.setLayoutParams(lp);

        holder.setText(R.id.item_max_tv, item.getTitle());
        holder.setImageResource(R.id.item_max_img, item.getResId());

        int position = getItemPosition(item);

        TextView tv = holder.getView(R.id.item_max_tv);
        View img = holder.getView(R.id.item_max_img);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) img.getLayoutParams();
        // The image width is 40% of the row width, so a 250 px row gives a 100 px image.
        lp2.width = (int) (itemWidth * 0.4f);
        img.setLayoutParams(lp2);
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void setSelectedIndex(int newIndex){
        if(newIndex == selectedIndex) return;
        selectedIndex = newIndex;
    }
}
