/*
 * Binds Alarm routines into list rows. Each row shows the routine's name, duration and audio name,
 * a light colour swatch, and a circular preview image from the server. Clicks on the content, edit
 * and close views, and long clicks on the content, are registered so host listeners receive them.
 * The swatch colour comes from CommonUtils.getAlarmColor and is painted on a mutated copy of the
 * swatch background.
 */
package adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Alarm;

import app.net.ApiClient;
import util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Alarm Adapter
 */

public class RoutineAdapter extends BaseQuickAdapter<Alarm, BaseViewHolder> {
    public int selected=-1;
    public RoutineAdapter(int layoutResId, @Nullable List<Alarm> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.content, R.id.item_routine_edit,R.id.item_routine_close);
        addChildLongClickViewIds(R.id.content);
        // The options are built once in the constructor and reused by every bind.
        imageOptions = new RequestOptions().transform(
                new CenterCrop(),new CircleCrop()
        ).placeholder(R.mipmap.holder_plancatroy).error(R.mipmap.holder_plancatroy);
    }

    public RequestOptions imageOptions ;
    @Override
    public void convert(BaseViewHolder helper, Alarm item) {
        int pos = getItemPosition(item);
        helper.setText(R.id.item_routine_title,item.getProfileName());
        // A duration of 0 means the routine runs until tapped, which switches both the icon and
        // the text. Otherwise, for example, 15 shows "15 " followed by the minbig string.
        helper.setImageResource(R.id.item_routine_alarm, item.getDuration()==0?R.drawable.svg_downtime_0:R.drawable.svg_downtime_1);
        helper.setText(R.id.item_routine_downtime,item.getDuration()==0? getContext().getString(R.string.scene_until_tap):item.getDuration()+" "+ getContext().getString(R.string.minbig));
        // The audio name shows only when the audio switch is 1 and the name is non-empty;
        // otherwise the literal "No audio" is shown.
        helper.setText(R.id.item_routine_audioname,item.getAudioSwitch()==1 && !TextUtils.isEmpty(item.getAudioName())?item.getAudioName():"No audio");

        View bg = helper.getView(R.id.item_routine_color);
        helper.setVisible(R.id.item_routine_color_par,item.getLightSwitch()==1);
        helper.setVisible(R.id.item_routine_audio_par,item.getAudioSwitch()==1);
        // The holder view is gone only on the last row, where pos equals size-1.
        helper.setGone(R.id.item_routine_holder,(pos==getData().size()-1));
        // Any nonzero light switch paints the swatch, but its parent is visible only when the
        // value is exactly 1.
        if (item.getLightSwitch()!=0){
            applyAlarmColor(bg,item);
        }
        ImageView img = helper.getView(R.id.item_routine_out);
        // The background is reset to the transparent image before each load, so a recycled view
        // starts from the same state.
        img.setBackgroundResource(R.mipmap.tranpng);
        // The thumbnail request shows the not-playing icon, with the same circle crop, until the
        // preview arrives.
        Glide.with(getContext())
                .load(ApiClient.baseUrl+"images/"+item.getPreviewImage())
                .apply(imageOptions)
                .thumbnail(Glide.with(getContext()).load(  R.mipmap.icon_notplay ).apply(imageOptions))
                .into( img );


    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
    /**
     * mutate() gives this view its own drawable state, so changing the colour does not recolour
     * other views built from the same background resource. The background must be a
     * GradientDrawable, or the cast throws. The applied colour is returned.
     */
    public final int applyAlarmColor(View v,Alarm item) {
        GradientDrawable gd = (GradientDrawable) v.getBackground().mutate();
        int color = CommonUtils.getAlarmColor(item);
        gd.setColor( color );
        return color;
    }
}
