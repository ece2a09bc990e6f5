/*
 * Binds each Alarm into a swipeable list row showing its plan name, start and computed end time,
 * weekdays, an on/off switch image, an audio icon or remote preview image, and a light colour
 * swatch. Each bind reads `is12Hour`, `darkTheme` and `audioVisible`, so the setters change only
 * rows bound afterwards. Rows whose alarm switch is not 1 are drawn dimmed. Clicks and long clicks
 * on the registered child views reach the adapter's child click listeners.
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
import calbetec.util.DeviceCommands;
import calbetec.util.DensityUtil;
import util.CommonUtils;
import calbetec.util.TimeFormatUtil;
import app.net.ApiClient;

import java.util.List;

/**
 * Because `onTouch` always returns true, any view given this adapter as its touch listener
 * consumes every touch event.
 */
public class AlarmAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Alarm, BaseViewHolder> implements View.OnTouchListener {
    /**
     * Indexed by the alarm's audio number minus one in `getAudioIcon`, so entry 0 is audio number
     * 1.
     */
    public List<Drawable> audioIcons;
    public boolean is12Hour;//12小时制
    /**
     * Shared by every row: the image is centre-cropped, then cut to a circle, with the same holder
     * image used as placeholder and on error.
     */
    public RequestOptions imageOptions;
    /**
     * Fixed at construction from the device type: true shows the outer ring with a remotely loaded
     * preview, false shows a local icon from `audioIcons`.
     */
    public boolean audioVisible;
    public boolean darkTheme;

    public AlarmAdapter(int layoutId, List<Alarm> data, List<Drawable> audioIcons) {
        super(layoutId, data);
        this.audioIcons = audioIcons;
        addChildClickViewIds(R.id.item_timer_cb,R.id.item_timer_del,R.id.item_timer_edit,com.bumptech.glide.R.id.content);
        addChildLongClickViewIds(com.bumptech.glide.R.id.content);
        audioVisible=DeviceCommands.isCocoonDevice();

        imageOptions  = new RequestOptions().transform(new CenterCrop(), new CircleCrop())
                                            .placeholder(R.mipmap.holder_plancatroy)
                                            .error(R.mipmap.holder_plancatroy);
    }

    @Override
    public void convert(BaseViewHolder helper, Alarm item) {
        helper.setText(R.id.item_timer_name,item.getPlanName());
        helper.setText(R.id.item_timer_bigtitle,item.getPlanName());

        // Exactly one of the two name views stays visible: the big title in dark theme, the small
        // name otherwise.
        helper.setGone(R.id.item_timer_bigtitle,!darkTheme);
        helper.setGone(R.id.item_timer_name,darkTheme);

        View ctroy=helper.getView(R.id.item_timer_audio_color_par);
        View cpic=helper.getView(R.id.item_timer_content_center);
        View bigtitle=helper.getView(R.id.item_timer_bigtitle);

        // The audio/colour group, the centre content and the big title all drop to 0.4 alpha
        // unless the alarm switch is 1.
        ctroy.setAlpha(item.getAlarmSwitch()==1?1f:0.4f);
        cpic.setAlpha(item.getAlarmSwitch()==1?1f:0.4f);
        bigtitle.setAlpha(item.getAlarmSwitch() == 1 ? 1f : 0.4f);

        int h,m;
        // The -1 limit keeps trailing empty parts, so only text with exactly one colon is parsed;
        // "07:30" gives h=7, m=30, anything else falls back to 00:00. A non-numeric part makes
        // `parseInt` throw.
        String[] split = item.getStartTime().split(":",-1);
        if(split.length==2){
            h = Integer.parseInt(split[0]);
            m = Integer.parseInt(split[1]);
        }else{h=m=0;}
        // end time wraps past midnight
        int allm=h*60+m+item.getAlarmDuration();
        int offH,offM;
        if(allm>=24*60){
            allm-=24*60;
            offH=(int)Math.floor(allm/60);
            offM=allm%60;
        }else{
            offH=(int)Math.floor(allm/60);
            offM=allm%60;
        }
        // 12-hour formatting is chosen when is12Hour is true.
        helper.setText(R.id.item_timer_time_on, TimeFormatUtil.formatTime(getContext(),!is12Hour,h,m));
        helper.setText(R.id.item_timer_time_off,TimeFormatUtil.formatTime(getContext(),!is12Hour,offH,offM));
        helper.setText(R.id.item_timer_week,   CommonUtils.formatWeekDays(getContext(),item));
        // Dark and light themes use different drawable pairs, and each picks its "on" image only
        // when the alarm switch is 1.
        if(darkTheme) helper.setImageResource(R.id.item_timer_cb,item.getAlarmSwitch()==1?R.drawable.bg_alarm_switch_1:R.drawable.bg_alarm_switch_0);
        else helper.setImageResource(R.id.item_timer_cb,item.getAlarmSwitch()==1?R.drawable.bg_alarm_sw_1:R.drawable.bg_alarm_sw_0);
        helper.setVisible(R.id.item_timer_audio_out_ring,audioVisible);
        if(!audioVisible){
            Drawable d = getAudioIcon(getContext(), item);
            helper.setImageDrawable(R.id.item_timer_audio_in,d);
        }else{
            ImageView img_out=helper.getView(R.id.item_timer_audio_out);
            img_out.setBackgroundResource(R.mipmap.tranpng);
            // The preview URL is the API base URL, then "images/", then the alarm's preview file
            // name; the not-playing icon, cropped the same way, shows while it loads.
            Glide.with(getContext()).load(ApiClient.baseUrl+"images/"+item.getPreviewImage())
                 .apply(imageOptions)
                 .thumbnail(Glide.with(getContext()).load(R.mipmap.icon_notplay).apply(imageOptions))
                 .into(img_out);
        }

        View cview=helper.getView(R.id.item_timer_color);
        // The colour and audio panels are shown independently by the light and audio switches.
        helper.setVisible(R.id.item_timer_color_par, item.getLightSwitch() == 1);
        helper.setVisible(R.id.item_timer_audio_par, item.getAudioSwitch() == 1);
        View aview=helper.getView(R.id.item_timer_audio_par);
        FrameLayout.LayoutParams apar= (FrameLayout.LayoutParams) aview.getLayoutParams();
        // With the light off only the audio panel shows, so it loses its left gap and gets a 12dp
        // right gap. With the light on, the swatch is tinted and the audio panel is pushed 12dp
        // right of it.
        if(item.getLightSwitch()==0){//只显示声音
            apar.leftMargin=0;
            apar.rightMargin= DensityUtil.dp2px(getContext(),12f);
        }else{
            tintBackground(cview, item);
            apar.leftMargin= DensityUtil.dp2px(getContext(),12f);
        }
        aview.setLayoutParams(apar);

        EasySwipeMenuLayout menuLayout= helper.getView(R.id.item_timer_sw_par);
        // Rows are reused for other alarms, so the swipe menu is reset on every bind.
        menuLayout.resetMenu();
        int item_layout_background = darkTheme?R.drawable.bg_black_co:R.drawable.bg_alarm_white;
        helper.setBackgroundResource(com.bumptech.glide.R.id.content,item_layout_background);
    }

    /**
     * Returns the not-playing icon when audio number minus one falls outside `audioIcons`, when
     * volume is 0, or when the audio switch is not 1. Otherwise returns the shared drawable at
     * that index, e.g. audio number 2 gives `audioIcons.get(1)`.
     */
    public final Drawable getAudioIcon(Context c, Alarm item) {
        int audioNum = item.getAudioNum();
        int index=audioNum-1;
        if(index<0||index>=audioIcons.size())return c.getDrawable(R.mipmap.icon_notplay);
        if(item.getVolume()==0||item.getAudioSwitch()!=1)
            return c.getDrawable(R.mipmap.icon_notplay);
        else return audioIcons.get(index);
    }

    /**
     * The view's background must be a `GradientDrawable` or the cast throws. `mutate()` gives this
     * view its own drawable state, so tinting one row does not recolour other views built from the
     * same resource. The applied colour is returned.
     */
    public final int tintBackground(View cview, Alarm mdl){
        GradientDrawable grand= (GradientDrawable) cview.getBackground().mutate();
        int c = CommonUtils.getAlarmColor(mdl);
        grand.setColor(c);
        return c;
    }
    public void setIs12Hour(boolean is12Hour){
        this.is12Hour=is12Hour;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
