/*
 * Binds Alarm scenes into swipeable rows. Each row shows the scene's name, a light colour swatch,
 * audio artwork and duration, and on some device types an on/off switch. Device checks from
 * DeviceCommands, made once in the constructor, set three fields. outputMode picks whether audio
 * is shown as a server preview image or taken from the local album drawable list. orderable and
 * canLeftSwipe control the order bar and swiping. Clicks on content, delete, edit and checkbox,
 * and long clicks on content, are registered for host listeners. Drag support comes from
 * DraggableModule.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.views.myviews.EasySwipeMenuLayout;

import app.net.ApiClient;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;

import java.util.List;

/**
 * 场景列表
 */

public class SceneAdapter extends BaseQuickAdapter<Alarm, BaseViewHolder> implements View.OnTouchListener, DraggableModule {
    public int selectedIndex = -1;
    /**
     * Stored by reference and indexed by audio number minus one in getAudioDrawable.
     */
    public List<Drawable> audioDrawables;
    public boolean orderable;
    public boolean canLeftSwipe;
    public SceneAdapter(int layoutResId, List<Alarm> data, List<Drawable> audioAlbumDrawables) {
        super(layoutResId, data);
        this.audioDrawables = audioAlbumDrawables;
        addChildClickViewIds(R.id.content, R.id.item_scene_del,R.id.item_scene_edit,R.id.item_scene_cb);
        addChildLongClickViewIds(R.id.content);

        // These flags are read from the device type once. Later changes only take effect if the
        // fields are set again and the rows are rebound.
        outputMode = DeviceCommands.isCocoonDevice();
        orderable = DeviceCommands.isCocoonOrVariant();
        canLeftSwipe = DeviceCommands.isCocoonOrVariant();
        imageOptions = new RequestOptions().transform(
                new CenterCrop(),new CircleCrop()
        ).placeholder(R.mipmap.holder_plancatroy).error(R.mipmap.holder_plancatroy);
    }

    public boolean outputMode ;
    public RequestOptions imageOptions;
    @Override
    public void convert(BaseViewHolder holder, Alarm item) {
        holder.setText(R.id.item_scene_title, item.getProfileName());
        holder.setText(R.id.item_scene__index, String.valueOf(getItemPosition(item)+1));
        // The order bar is gone only when neither outputMode nor orderable is set.
        holder.setGone(R.id.item_scene_orderbar,outputMode||orderable?false:true);
        // The index label is hidden on every bind, even though its text is set above.
        holder.setGone(R.id.item_scene__index,true);

        View bg = holder.getView(R.id.item_scene_color);

        holder.setVisible(R.id.item_scene_color_par,item.getLightSwitch()==1);
        holder.setVisible(R.id.item_scene_audio_par,item.getAudioSwitch()==1);

        // The cast requires the audio container's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.getView(R.id.item_scene_audio_par).getLayoutParams();

        // Both branches set both margins, so a recycled row never keeps the other case's values.
        // With the light off, the audio container gets 12dp on its right; with the light on, it
        // gets 12dp on its left, beside the swatch.
        if (item.getLightSwitch()==0){
            lp.leftMargin=0;
            lp.rightMargin = DensityUtil.dp2px(getContext(),12);
        }else {
            applyAlarmColor(bg,item);
            lp.rightMargin=0;
            lp.leftMargin = DensityUtil.dp2px(getContext(),12);


        }
        holder.getView(R.id.item_scene_audio_par).setLayoutParams(lp);
        holder.setVisible(R.id.item_scene_audio_out_ring,outputMode);

        holder.setImageResource(R.id.item_scene_alarm_pri, item.getDuration()==0?R.drawable.svg_downtime_0:R.drawable.svg_downtime_1);
        holder.setText(R.id.item_scene_downtime_pri,item.getDuration()==0? getContext().getString(R.string.scene_until_tap):item.getDuration()+" "+ getContext().getString(R.string.minbig));
        // Without outputMode, audio art comes from the local drawable list. With it, the preview
        // is loaded from the server with a not-playing thumbnail.
        if (!outputMode){
            holder.setImageDrawable(R.id.item_scene_audio_in, getAudioDrawable(getContext(),item) );
        }else {
            ImageView img = holder.getView(R.id.item_scene_audio_out);
            img.setBackgroundResource(R.mipmap.tranpng);
            Glide.with(getContext())
                    .load(ApiClient.baseUrl+"images/"+item.getPreviewImage())
                    .apply(imageOptions)
                    .thumbnail(Glide.with(getContext()).load(  R.mipmap.icon_notplay ).apply(imageOptions))
                    .into( img );
        }

        // resetMenu closes any swipe menu left open on a recycled view. Left swipe follows
        // canLeftSwipe.
        EasySwipeMenuLayout esml=holder.getView(R.id.item_scene_sw_par);
        esml.setCanLeftSwipe( canLeftSwipe);
        esml.resetMenu();

        ImageView itemSceneCb = holder.getView(R.id.item_scene_cb);
        // The device check runs again on each bind rather than reading a stored flag.
        if (DeviceCommands.isCocoonOrVariant()){
            itemSceneCb.setVisibility(View.VISIBLE);
            itemSceneCb.setImageResource(item.getAlarmSwitch()==1
                    ?R.drawable.bg_alarm_switch_1:R.drawable.bg_alarm_switch_0);
        }else {
            itemSceneCb.setVisibility(View.GONE);
        }
    }


    /**
     * Audio numbers are 1-based, so audioNum 3 maps to index 2. A number of 0, a number past the
     * list size, volume 0, or audio not switched on all give the not-playing icon.
     */
    public final Drawable getAudioDrawable(Context context, Alarm item) {
        int audioNum = item.getAudioNum()-1;
        Drawable drawable;
        if (audioNum<0 || audioNum >= audioDrawables.size() || item.getVolume()==0|| item.getAudioSwitch()!=1){
            drawable = context.getDrawable(R.mipmap.icon_notplay);
        }else {
            drawable = audioDrawables.get(audioNum);
        }
        return drawable;
    }
    /**
     * Paints the swatch on a mutated copy of its GradientDrawable background, so other views that
     * share the resource keep their colour, and returns the colour applied.
     */
    public final int applyAlarmColor(View v,Alarm item) {
        GradientDrawable gd = (GradientDrawable) v.getBackground().mutate();
        int color = CommonUtils.getAlarmColor(item);
        gd.setColor( color );
        return color;
    }

    @Override
    public BaseDraggableModule addDraggableModule(BaseQuickAdapter adapter) {
        return DraggableModule.super.addDraggableModule(adapter);
    }

    /**
     * Returns true, which consumes every touch event on any view this listener is attached to.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
