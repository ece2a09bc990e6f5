/*
 * Binds sleep menu entries into rows that show a title, a message, an icon and a background image.
 * Each row can also be forced to a fixed width, which is given through setItemSize before binding.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.MenuHomeSleep;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class HomeSleepAdapter extends BaseQuickAdapter<MenuHomeSleep, BaseViewHolder> {
    public int itemWidth, itemHeight;
    public HomeSleepAdapter(int layoutResId, @Nullable List<MenuHomeSleep> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MenuHomeSleep item) {
        View par = holder.getView(R.id.item_home_sleep_par);
        View imgPar = holder.getView(R.id.item_home_sleep_img_par);
        // A width of zero keeps the sizes from the layout.
        if(itemWidth!=0){
            // The tag marks a view whose size was already set, so a recycled view is resized only
            // once. A later change to itemWidth does not reach views that are already tagged.
            if(par.getTag()==null){
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) par.getLayoutParams();
                lp.width = itemWidth;

                ViewGroup.LayoutParams lp2 = imgPar.getLayoutParams();
                // The icon container is a square one fifth of the row width, so a 500 px row gives
                // a 100 x 100 px container.
                lp2.width = lp2.height = (int) (itemWidth*0.2f);
                par.setTag(1);
            }
        }

        holder.setText(R.id.item_home_sleep_title, item.getTitle());
        holder.setText(R.id.item_home_sleep_msg, item.getMsg());
        holder.setImageResource(R.id.item_home_sleep_img, item.getResId());
        holder.setImageResource(R.id.item_home_sleep_bgimg, item.getBgResId());
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }
}
