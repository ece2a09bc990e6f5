/*
 * Binds announcement items into list rows showing a title, a publish time, an unread marker, and a
 * checkbox whose visibility follows one flag shared by all rows.
 */
package adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Announcement;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class AnnouncementAdapter extends BaseQuickAdapter<Announcement, BaseViewHolder> {
    /**
     * This is read only at bind time, and nothing here notifies the list, so a change shows on a
     * row only after that row is rebound.
     */
    public boolean showCheckbox;
    public AnnouncementAdapter(int layoutResId, List<Announcement> data) {
        super(layoutResId, data);
        // Taps on the row's main area go to the adapter's child-click listener.
        this.addChildClickViewIds(R.id.item_new_mainpar);
    }

    @Override
    public void convert(BaseViewHolder holder, Announcement announcement) {
        holder.setGone(R.id.item_new_cb, !showCheckbox);
        holder.setText(R.id.item_new_title, announcement.getName());
        holder.setText(R.id.item_new_msg, announcement.getPublishTime());
        holder.setVisible(R.id.item_new_read, !announcement.isRead());
    }

    public boolean getShowCheckbox(){
        return showCheckbox;
    }

}
