/*
 * Shows selectable countdown durations and marks at most one row as selected with a checkbox
 * image.
 */
package adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Item values are durations passed to CommonUtils.formatDuration; the message shown beside each is
 * taken from timer_msgs by list position.
 */
public class TimerSelectAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public String[] msgs;
    public int selectedPosition =-1;
    public TimerSelectAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Integer integer) {
        int position = getItemPosition(integer);
        // The message array is loaded on the first bind and reused after that, so the list must
        // not be longer than the array.
        if(msgs == null) msgs = getContext().getResources().getStringArray(R.array.timer_msgs);
        holder.setText(R.id.item_timedown_select_time, CommonUtils.formatDuration(getContext(), integer));
        holder.setText(R.id.item_timedown_select_msg, msgs[position]);
        holder.setImageResource(R.id.item_timedown_select_img, selectedPosition == position ? R.drawable.cb_downtime_1: R.drawable.cb_downtime_0);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public void toggleSelected(int position){
        // Tapping the selected row again clears the selection to -1; tapping any other position
        // replaces it.
        if(position == selectedPosition) selectedPosition = -1;
        else selectedPosition = position;
        // Every row is rebound so that both the old and the new selection images update.
        notifyDataSetChanged();
    }
}
