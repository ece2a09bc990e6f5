/*
 * Binds weekday choices for a weekly repeat, showing each day's name with a checked or unchecked
 * box and dimming unchecked days to half opacity.
 */
package adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.WeekDay;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

//周循环 -- 日期选择列表
public class WeekDayAdapter extends BaseQuickAdapter<WeekDay, BaseViewHolder> {

    public WeekDayAdapter(int layoutId, List<WeekDay> list) {
        super(layoutId, list);
    }

    @Override
    public void convert(BaseViewHolder helper, WeekDay item) {
        helper.setText(R.id.item_timedown_select_time, item.getName());

        helper.setImageResource(R.id.item_timedown_select_img, item.isCheck() ? R.drawable.cb_downtime_1 : R.drawable.cb_downtime_0);

        // Only the name text is dimmed; the checkbox image keeps its full opacity.
        helper.getView(R.id.item_timedown_select_time).setAlpha(item.isCheck() ? 1.0f : 0.5f);
    }

}
