/*
 * Binds ButtonKey entries into reorderable list rows that show a name, a circular icon and an
 * on/off switch image. Taps on the icon and the switch are registered as child clicks, so the
 * host's child-click listener receives them. Drag support comes from the DraggableModule
 * interface. Rows of disabled keys are dimmed to 0.4 alpha across all their visible parts.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;

public class ButtonKeyLenAdapter extends BaseQuickAdapter<ButtonKey, BaseViewHolder> implements DraggableModule {
    public ButtonKeyLenAdapter(int layoutResId, @Nullable List<ButtonKey> data) {
        super(layoutResId, data);
        // Registers the icon and switch views, so taps on them reach the adapter's child-click
        // listener instead of being plain item clicks.
        addChildClickViewIds(R.id.item_buttonkey_len_img,R.id.item_buttonkey_len_sw);
    }
    public RequestOptions imageOptions = new RequestOptions().transform(
            new CenterCrop(),new CircleCrop()
    ).placeholder(R.drawable.svg_holder_circle).error(R.drawable.svg_holder_circle);
    @Override
    public void convert(@NonNull BaseViewHolder holder, ButtonKey item) {
        // The index text is 1-based, so position 0 shows "1".
        holder.setText(R.id.item_buttonkey_len_index, String.valueOf(getItemPosition(item)+1));
        holder.setText(R.id.item_buttonkey_len_name, item.getName());
        ImageView img = (ImageView) holder.findView(R.id.item_buttonkey_len_img);
        Glide.with(getContext())
                .load(item.fullIconUrl())
                .apply(imageOptions)
                .into(img);

        // The cover is gone for enabled keys and shown over disabled ones.
        holder.setGone(R.id.item_buttonkey_cover,item.isButtonSwitch());
        View draw = holder.getView(R.id.item_buttonkey_len_draw);View index = holder.getView(R.id.item_buttonkey_len_index);
        View name = holder.getView(R.id.item_buttonkey_len_name);View bottombg = holder.getView(R.id.item_buttonkey_len_bottom_bg);
        // All four row parts share one alpha: 1 when the key is enabled and 0.4 when it is not.
        draw.setAlpha(item.isButtonSwitch()?1:0.4f);
        index.setAlpha(item.isButtonSwitch()?1:0.4f);
        name.setAlpha(item.isButtonSwitch()?1:0.4f);
        bottombg.setAlpha(item.isButtonSwitch()?1:0.4f);
        // The index label is hidden on every bind, whatever text was set on it above.
        index.setVisibility(View.GONE);
        // convert never changes the flag, so the switch image only changes after the item's flag
        // changes and the row is rebound.
        holder.setImageResource(R.id.item_buttonkey_len_sw,item.isButtonSwitch()?R.drawable.bg_alarm_switch_1:R.drawable.bg_alarm_switch_0);

    }

    /**
     * Delegates to the interface default, which creates the draggable module the library uses for
     * drag handling.
     */
    @Override
    public BaseDraggableModule addDraggableModule(BaseQuickAdapter adapter) {
        return DraggableModule.super.addDraggableModule(adapter);
    }
}
