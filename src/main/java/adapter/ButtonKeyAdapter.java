/*
 * Binds ButtonKey entries into a grid of circular icon keys that has an edit mode. In edit mode
 * one selected key is highlighted and the others are dimmed. Callers set editMode and selected,
 * which is a list position, and must then trigger a rebind themselves, because neither setter
 * refreshes the list. Each bind loads the icon through Glide with one shared circle-crop option
 * set, and reads the global playing flag from GParams to pick the state badge drawable.
 */
package adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ButtonKeyAdapter extends BaseQuickAdapter<ButtonKey, BaseViewHolder> {
    public boolean editMode;
    /**
     * The default of -1 matches no list position, so no key starts highlighted.
     */
    public int selected = -1;

    public int getSelected() {
        return selected;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public ButtonKeyAdapter(int layoutResId, @Nullable List<ButtonKey> data) {
        super(layoutResId, data);
    }

    /**
     * One option set serves every bind: center-crop then circle-crop, with the same placeholder
     * drawable while loading and on error.
     */
    public RequestOptions imageOptions = new RequestOptions().transform(
            new CenterCrop(),new CircleCrop()
    ).placeholder(R.drawable.svg_holder_circle).error(R.drawable.svg_holder_circle);

    @Override
    public void convert(@NonNull BaseViewHolder holder, ButtonKey item) {
        ImageView imageView = holder.getView(R.id.item_buttonkey_img);
        holder.setText(R.id.item_buttonkey_name,item.getName());
        Glide.with(getContext())
                .load(item.fullIconUrl())
                .apply(imageOptions)
                .into(  imageView );
        // The cover is gone for enabled keys and stays over keys whose switch is off.
        holder.setGone(R.id.item_buttonkey_cover,item.isButtonSwitch());
        // The state badge shows only outside edit mode, on an enabled key whose getItemPosition(item) equals
        // selected.
        holder.setVisible(R.id.item_buttonkey_state,!editMode&&item.isButtonSwitch()&&getItemPosition(item)==selected);
        // The badge drawable follows the app-wide playing flag, so it is the same for every row,
        // and a row only picks up a change when it is rebound.
        holder.setImageResource(R.id.item_buttonkey_state,GParams.getInstance().isPlaying()? R.drawable.layer_button_state_play:R.drawable.layer_button_state_pause);
        // alpha is 0 only for an unselected key in edit mode. For example, with edit mode on and
        // selected=2, the item at position 1 gets alpha 0, so its icon is drawn at 0.5. Outside
        // edit mode every icon is opaque.
        int alpha = (getItemPosition(item)!=selected && editMode) ?0:1;
        // The name is fully opaque for the selected key in edit mode, or for an enabled key
        // outside edit mode; every other name is drawn at 0.5.
        imageView.setAlpha(alpha==1?1:0.5f);
        ((TextView)holder.getView(R.id.item_buttonkey_name)).setAlpha(
                ((editMode && selected==getItemPosition(item))||!editMode&&item.isButtonSwitch())
                        ?1:0.5F);
        // The white ring marks the selected key, and only in edit mode.
        holder.setBackgroundResource(R.id.item_buttonkey_img_bg,editMode && selected==getItemPosition(item)?R.drawable.ring_white:R.drawable.bg_tran_co);
    }
}
