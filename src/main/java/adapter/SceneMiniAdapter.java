/*
 * Compact scene list that binds Alarm rows. Each row shows a title, audio artwork inside a ring
 * coloured by the light setting, and the duration. In small edit mode it also shows a drag bar and
 * an on/off switch. editModeSmall is fixed at construction, while orderable and canLeftSwipe come
 * from the device type check. setSelected stores the position and calls notifyItemChanged for it,
 * so that row rebinds with the highlight background.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.views.myviews.EasySwipeMenuLayout;

import java.util.List;

import calbetec.util.DeviceCommands;
import util.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;

/**
 * 场景列表
 */

public class SceneMiniAdapter extends BaseQuickAdapter<Alarm, BaseViewHolder> implements View.OnTouchListener, DraggableModule {
    public int selected = -1;
    public List<Drawable> audioDrawables;
    public boolean editModeSmall;
    public boolean orderable;
    public boolean canLeftSwipe;

    public SceneMiniAdapter(int layoutResId, List<Alarm> data, List<Drawable> audioAlbumDrawables, boolean editModeSmall) {
        super(layoutResId, data);
        this.audioDrawables = audioAlbumDrawables;
        addChildClickViewIds(R.id.content, R.id.item_sceneominipro_edit,R.id.item_sceneominipro_close,R.id.item_sceneominipro_switch);
        addChildLongClickViewIds(R.id.content);
        orderable = DeviceCommands.isCocoonOrVariant();
        canLeftSwipe = DeviceCommands.isCocoonOrVariant();
        this.editModeSmall=editModeSmall;
    }

    @Override
    public void convert(BaseViewHolder holder, Alarm item) {
        holder.setText(R.id.item_sceneominipro_title, item.getProfileName());
        // The order bar and the switch are each shown only when both orderable and editModeSmall
        // are true.
        holder.setGone(R.id.item_sceneominipro_orderbar,!orderable||!editModeSmall);
        holder.setGone(R.id.item_sceneominipro_switch,!editModeSmall||!orderable);
        // In edit mode every row gets the black background. Otherwise the selected row is
        // highlighted and the rest get the translucent white one.
        holder.setBackgroundResource(R.id.content,editModeSmall?R.drawable.bg_black_co:(selected==getItemPosition(item)?R.drawable.bg_co_scene_select:R.drawable.bg_co_white_10));
        // canLeftSwipe picks the rubbish icon; otherwise the close icon is used.
        holder.setImageResource(R.id.item_sceneominipro_close,canLeftSwipe? R.drawable.svg_rubish_small :R.drawable.svg_routine_close);
        holder.setImageResource(R.id.item_sceneominipro_switch,item.getAlarmSwitch()==1?R.drawable.bg_alarm_switch_1:R.drawable.bg_alarm_switch_0);
        // With audio off, the volume-off icon is shown. With audio on, getAudioDrawable can still
        // return the not-playing icon for a bad number or zero volume.
        if (item.getAudioSwitch()==1){
            holder.setImageDrawable(R.id.item_sceneominipro_audio, getAudioDrawable(getContext(),item) );
        }else {
            holder.setImageResource(R.id.item_sceneominipro_audio, R.drawable.svg_volume_off);
        }
        ImageView colorview = holder.getView(R.id.item_sceneominipro_audio);
        // The ring background is set before applyStrokeColor, because that method mutates whatever
        // background the view currently has.
        if (item.getLightSwitch()==1){
            colorview.setBackgroundResource(R.drawable.ring_scene_color);
            applyStrokeColor(colorview,item);
        }else {
            colorview.setBackgroundResource(R.drawable.ring_scene_nolight);
        }
        // The duration panel is gone on orderable devices.
        holder.setGone(R.id.item_scene_down_pri_par,orderable);
        holder.setImageResource(R.id.item_sceneominipro_timer_icon, item.getDuration()==0?R.drawable.svg_downtime_0:R.drawable.svg_downtime_1);
        holder.setText(R.id.item_sceneominipro_timer_tv,item.getDuration()==0? getContext().getString(R.string.scene_until_tap):item.getDuration()+" "+ getContext().getString(R.string.minbig));

        EasySwipeMenuLayout esml=holder.getView(R.id.item_sceneominipro_sw_par);
        // Closes any swipe menu left open on a recycled row.
        esml.resetMenu();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Audio numbers are 1-based. Out-of-range numbers, zero volume, or audio off give the
     * not-playing icon.
     */
    public final Drawable getAudioDrawable(Context context, Alarm item) {
        int audioNum =item.getAudioNum()-1;
        Drawable drawable;
        if (audioNum<0 || audioNum >= audioDrawables.size() || item.getVolume()==0|| item.getAudioSwitch()!=1){
            drawable = context.getDrawable(R.mipmap.icon_notplay);
        }else {
            drawable = audioDrawables.get(audioNum);
        }
        return drawable;
    }
    public void setSelected(int selected) {
        this.selected = selected;
        notifyItemChanged(selected);
    }

    /**
     * Sets the stroke width to the GradientDrawable's intrinsic width, so the ring's thickness
     * comes from the size declared in the ring drawable. The colour applied is returned.
     */
    public final int applyStrokeColor(View v,Alarm item) {
        GradientDrawable gd = (GradientDrawable) v.getBackground().mutate();
        int color = CommonUtils.getAlarmColor(item);
        gd.setStroke( gd.getIntrinsicWidth(), color);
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
