/*
 * Fragment that controls one BLE device's sound and light from a single scrolling screen: a
 * snapping carousel of sound icons, volume and brightness bars, a color bar, light-mode and power
 * switches, and a header image. User actions write packets through BleManager.writeToFirst and
 * sometimes update the GParams singleton. Device replies arrive as EventBus events, and the views
 * are then redrawn from GParams. Setup order matters: initView parses the device, builds the color
 * palette and icon list, then posts a task that creates the layout manager and adapter and only
 * then calls initControllers, which reads both. onResume refreshes the carousel on every resume
 * after the first.
 */
package com.synevia.calbetec.views.frags;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DrawableAdapter;

import base.BaseFragment;

import ble.BleManager;
import ble.PacketUtil;

import butterknife.BindView;
import butterknife.OnClick;

import callback.ResultCallback;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.SvgEx;
import com.synevia.calbetec.beans.evbus.EvDevPropeitesUpdate;
import com.synevia.calbetec.beans.evbus.EvDownTime;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActButtonKey;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.acts.ActDevBelong;
import com.synevia.calbetec.views.acts.ActLight;
import com.synevia.calbetec.views.acts.ActMax;
import com.synevia.calbetec.views.myviews.GalleryLayoutManager;
import com.synevia.calbetec.views.myviews.UMExpandLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import listener.ActStateCallback;
import app.alarm.AlarmHandler;
import listener.AlarmActionListener;

import org.greenrobot.eventbus.ThreadMode;

import app.popup.AlarmPopup;
import app.popup.DowntimePopup;
import app.popup.MiniScenePopup;
import app.popup.RoutinePopup;
import app.popup.StorePopup;

import app.presenter.AlarmPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import ui.BrightnessController;
import dialog.DialogFactory;

import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.DeviceTypes;
import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.Logger;
import calbetec.util.Md5Utils;

import view.BaseView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.mivofen.BottomPopupFragment;
import app.mivofen.CenterSpacingDecoration;

/**
 * Serves as the carousel's item-click listener and as the BrightnessListener for both the
 * brightness and the volume bar; onBrightnessChanged tells the two apart by SeekBar identity.
 */
public class FragDevController extends BaseFragment implements OnItemClickListener, BrightnessController.BrightnessListener
{
    /**
     * Last color sent or set in code. Starts at -1, which as an int is opaque white (0xFFFFFFFF),
     * so a first non-forced white would be treated as already current.
     */
    private int currentColor = -1;
    /**
     * Minimum gap in milliseconds between non-forced color writes; at 40 ms a drag sends at most
     * about 25 packets per second.
     */
    final private int colorThrottle = 40;
    /**
     * True between the first user-driven progress change on the color bar and onStopTrackingTouch.
     */
    private boolean trackingColor;
    /**
     * Wall-clock time of the last color packet, compared with colorThrottle in applyColor.
     */
    private long lastColorTime;
    /**
     * One ARGB value per pixel column, sampled from the middle row of the bg_colorbar bitmap; the
     * color bar's progress indexes it directly.
     */
    private int[] colorPalette;
    /**
     * Mutated second layer of the color bar's thumb, recolored to the color under the thumb.
     * mutate() gives it its own state, so other users of the same drawable keep their color.
     */
    private GradientDrawable thumbDrawable;

    private AlarmHandler alarmHandler;
    /**
     * Set when the carousel settles without a preceding drag.
     */
    private boolean flinging;
    /**
     * Set when the carousel starts a drag and cleared when that drag turns into settling.
     */
    private boolean dragging;
    /**
     * Makes the carousel's first IDLE state be skipped, so the initial programmatic scroll does
     * not select an item or send a play command.
     */
    private boolean ignoreIdle = true;

    /**
     * Passed as the item listener to RoutinePopup and MiniScenePopup.
     */
    private AlarmActionListener storeNameProvider;

    /**
     * Assigned only inside the post in initView; the scroll listener reads it, and scroll
     * callbacks need an attached layout manager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set once in initView from DeviceCommands.isCocoonPro().
     */
    boolean cocoonPro;
    /**
     * Set once in initView from isSpeakerMode(); it decides layout visibility and whether the
     * power image is shown.
     */
    boolean speakerMode;
    /**
     * Parsed from the fragment arguments in initView and replaced on each EvDevPropeitesUpdate.
     */
    BleDev bleDev;
    /**
     * Header bitmaps for light on and off, decoded in setNotifyImages and recycled in onDestroy;
     * either stays null when its image string is empty or the cached file cannot be decoded.
     */
    Bitmap onBitmap;
    Bitmap offBitmap;
    /**
     * True until the first onResume finishes. While true, onResume skips refreshAudioList and
     * refreshAudioList skips its switch refresh.
     */
    boolean firstLoad=true;
    /**
     * lastAudioIndex is the one-based index last scrolled to by scrollToAudio, used to skip repeat
     * scrolls.
     */
    private int lastAudioIndex, defaultMode=1;

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public AlarmPresenter createPresenter() {
        // The presenter is built with this fragment as its argument.
        return new AlarmPresenter(this);
    }

    /**
     * Maps a seek progress to a palette color by scaling it onto the palette length. initView
     * calls setMax with the palette width, so with 360 columns progress 180 gives index 180, and
     * progress 360 gives 360, which is clamped to the last index 359.
     */
    private int colorForProgress(int progress) {
        int idx = colorPalette.length * progress / seekColor.getMax();
        if (idx >= colorPalette.length) idx = colorPalette.length - 1;
        return colorPalette[idx];
    }



    /**
     * Main-looper handler. Message 1 scrolls the scroll view to the bottom after the light panel
     * finishes expanding; onDestroy clears its queue.
     */
    private Handler handler;
    @BindView(R.id.frame_topimg_par)
    FrameLayout frameTopimgPar;
    @BindView(R.id.flexbox_layout)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.img_scene)
    ImageView imgScene;
    @BindView(R.id.img_fav)
    ImageView imgFav;

    @BindView(R.id.img_all_power)
    ImageView imgAllPower;
    @BindView(R.id.sv_child_controller)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_fav)
    TextView tvFav;
    @BindView(R.id.vg_content_1)
    ViewGroup vgContent_1;
    @BindView(R.id.v_sound_bar_par)
    View vSoundBarPar;
    @BindView(R.id.v_sound_par)
    View vSoundPar;
    @BindView(R.id.v_light_par)
    View vLightPar;
    @BindView(R.id.v_top_par)
    View vTopPar;
    @BindView(R.id.iv_background)
    ShapeableImageView imgTopImg;
    @BindView(R.id.um_top_par)
    UMExpandLayout umTopPar;
    @BindView(R.id.seek_bright)
    SeekBar seekBright;
    @BindView(R.id.seek_volume)
    SeekBar seekVolume;
    @BindView(R.id.seek_color)
    SeekBar seekColor;
    /**
     * Child fragment created only in initView's cocoonPro, non-speaker branch; the sound-more
     * click reads its selected position.
     */
    FragDrawlayButton drawButton;





    /**
     * Set when the user taps an item that is not selected, so the carousel's next IDLE sends the
     * play command even when the play area is not 0; it is cleared after that IDLE.
     */
    private boolean userScrolled;

    /**
     * Binds panels and controls to the current GParams state. It runs from the post in initView
     * after audioAdapter exists, because refreshAudioList reads the adapter's data.
     */
    private void initControllers() {


        // measure(0,0) measures with unspecified size, which gives the panel's natural height;
        // that height is stored as the expand height before the expanded state is set.
        umExpandLayoutSound.measure(0,0);
        Logger.logMessage("调试0504-viewHeight-2:"+ umExpandLayoutSound.getMeasuredHeight() );
        umExpandLayoutSound.setAnimationDuration(getResources().getInteger(R.integer.time_ani_normalwin));
        umExpandLayoutSound.setViewHeight(umExpandLayoutSound.getMeasuredHeight());
        // The sound panel starts open when the play area is not 0, when audio is playing, or on a
        // cocoonPro device.
        umExpandLayoutSound.setExpanded(GParams.getInstance().getPlayArea() != 0  || GParams.getInstance().isPlaying() || cocoonPro);

        umExpandLayoutLight.measure(0,0);
        Logger.logMessage("调试0504-viewHeight-3:"+ umExpandLayoutLight.getMeasuredHeight() );
        umExpandLayoutLight.setAnimationDuration(getResources().getInteger(R.integer.time_ani_normalwin));
        umExpandLayoutLight.setViewHeight(umExpandLayoutLight.getMeasuredHeight());
        // The light panel starts open only when the light switch is on.
        umExpandLayoutLight.setExpanded(GParams.getInstance().isLightSwitch());
        //---------构建亮度控制
        brightnessController = new BrightnessController(getContext(), seekBright, 0);
        brightnessController.setMax(DeviceTypes.defaultCount);
        brightnessController.bindText(tvBright,"","%");
        brightnessController.setListener(this);
        brightnessController.setValue(GParams.getInstance().getBright());
        //---------构建音量控制
        volumeController = new BrightnessController(getContext(), seekVolume);
        volumeController.setStep(1);
        volumeController.setMax(DeviceTypes.defaultCount);
        volumeController.bindText(tvVolume, "", "%");
        volumeController.setListener(this);
        setNotifyImages(bleDev);
        //---------
        if (GlobalState.volumeKeyChanged) {
            GlobalState.volumeKeyChanged = false;
            Logger.logMessage("检测到音量键有变化，读取一下当前设备音量同步");
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                    (byte) 0x03,
                    new byte[]{}
            ));
        }
        brightnessController.setValue(GParams.getInstance().getBright());
        seekVolume.setProgress(GParams.getInstance().getVolume());
        //----控制区
        updateAudioSwitch();
        updateLightSwitch();
        updateLightMode();
        updateBtAudioState();
        updateLightButtons(!GParams.getInstance().isWarmWhite());
        //--------------白噪声列表
        refreshAudioList();
        setColorProgress(GParams.getInstance().getColor());
        updateDeviceMode();
        updateBattery();

        // Posted so it runs after layout: the header height and the power image's size and window
        // location are only real then.
        imgTopImg.post(new Runnable() {
            @Override
            public void run() {
                updatePowerButton(false);

                // The header's expand height is taken from the laid-out top section.
                umTopPar.setViewHeight(vTopPar.getHeight()  );

                if(DeviceCommands.isCocoonPro()){
                    // One-element array used as a mutable flag shared by both listeners.
                    // handleTopScroll clears it after each collapse or expand, so scroll events
                    // caused by that change do nothing until the next touch down or up sets it
                    // again.
                    final boolean[] scrollFlag = new boolean[]{true};
                    nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            handleTopScroll(scrollFlag);


                        }
                    });
                    nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN: {
                                    scrollFlag[0] = true;

                                    break;
                                }
                                case MotionEvent.ACTION_CANCEL:
                                case MotionEvent.ACTION_UP: {

                                    scrollFlag[0] = true;
                                    // On release or cancel the flag is re-armed and checked once,
                                    // so a scroll position reached during the gesture is handled
                                    // after the finger lifts; returning false lets the scroll view
                                    // keep handling the touch.
                                    handleTopScroll(scrollFlag);
                                    break;
                                }
                            }
                            return false;
                        }
                    });
                }

            }
        });
        // onPositionChanging returns true, so every position change is allowed. Only a user
        // selection of position 1 sends the ignore-pause command with the current audio index, and
        // its result is ignored.
        segmentedButtonGroup.setOnPositionChangedListener(
                new SegmentedButtonGroup.OnPositionChangedListener() {
                    @Override
                    public boolean onPositionChanging(SegmentedButtonGroup segmentedButton, int oldPosition, int newPosition) {
                        return true;
                    }

                    @Override
                    public void onPositionChanged(boolean isUser, int position) {
                        if(isUser){
                            if(position==1){
                                CommonUtils.sendIgnorePauseCommand(GParams.getInstance().getAudioIndex(), new ResultCallback() {
                                    @Override
                                    public void onResult(boolean success) {

                                    }
                                });

                            }
                        }
                    }
                }
        );




    }

    /**
     * Sound counts as on only when playing, with a non-zero audio index and non-zero volume.
     * Example: playing, index 3, volume 0 gives soundOff true; with the light off, anyOn is false,
     * yet outside a click play area 1 still makes powerOn true. The on state is reported at once
     * with no geometry. The off state is posted so the callback gets the power image's laid-out
     * size and window location.
     */
    private void updatePowerButton(boolean clicked) {
        boolean soundOff = !(GParams.getInstance().isPlaying() &&
                GParams.getInstance().getAudioIndex() != 0 &&
                GParams.getInstance().getVolume() != 0);
        boolean lightOff = !GParams.getInstance().isLightSwitch();
        boolean anyOn = !(soundOff && lightOff);
        // outside a click, play area 1 also counts as on
        boolean powerOn = clicked ? anyOn : (anyOn || GParams.getInstance().getPlayArea() == 1);
        if (powerOn) {
            if (iActState != null) {
                iActState.onPowerButtonState(true, 0, 0, null);
            } else {
                Logger.logMessage("iActState is null-1");
            }
            // In speaker mode the power image is left as initView set it.
            if (!speakerMode) {
                imgAllPower.setVisibility(View.VISIBLE);
            }
        } else {
            imgAllPower.post(new Runnable() {
                @Override
                public void run() {
                    if (iActState == null) {
                        Logger.logMessage("iActState is null-2");
                        return;
                    }
                    int[] location = new int[2];
                    imgAllPower.getLocationInWindow(location);
                    iActState.onPowerButtonState(false, imgAllPower.getWidth(), imgAllPower.getHeight(), location);
                }
            });
        }
    }

    /**
     * Works only while the flag is armed. Example with the sound section top at 600: scrollY 700
     * while expanded collapses the header and snaps the scroll to 600. If scrollY is below the
     * light section top while collapsed, the header expands. Each branch disarms the flag.
     */
    private void handleTopScroll(boolean[] scrollFlag)
    {
        if (scrollFlag[0]) {

            int soundtop = vSoundPar.getTop() ;
            int lighttop = vLightPar.getTop();
            int top =  soundtop / 20;
            int scrollY =nestedScrollView.getScrollY();
            //控制首页顶部界面展开和收缩
            if(scrollY>soundtop && umTopPar.isExpanded() ) {
                Logger.logMessage("");
                scrollFlag[0] = false;
                umTopPar.collapse();
                nestedScrollView.scrollTo(0,vSoundPar.getTop() );
            }else if(scrollY< lighttop && !umTopPar.isExpanded() ) {
                Logger.logMessage("");
                scrollFlag[0] = false;
                umTopPar.expand();
            }
        }
    }

    @BindView(R.id.act_control_sound_more)
    TextView tvSoundMore;
    @BindView(R.id.v_sound_content)
    View vSoundContent;
    @BindView(R.id.reWn)
    RecyclerView reWn;
    @BindView(R.id.img_lightmod_switch)
    ImageView imgLightModeSwitch;
    @BindView(R.id.act_control_white_tv)
    TextView tvWhite;
    @BindView(R.id.act_control_color_tv)
    TextView tvColor;
    @BindView(R.id.img_downtime)
    ImageView imgDownTime;
     /**
      * Selected position is zero-based while GParams' audio index is one-based, so index n maps to
      * position n-1 and index 0 gives -1.
      */
     private DrawableAdapter audioAdapter; // 用于展示和渲染白噪声列表
    @BindView(R.id.img_bt_audio)
    ImageView imgBTAudio;
    @BindView(R.id.img_audio_switch)
    ImageView imgAudioSwitch;
    @BindView(R.id.img_lightswitch)
    ImageView imgLightSwitch;
    @BindView(R.id.um_expand_layout_light)
    UMExpandLayout umExpandLayoutLight;
    @BindView(R.id.um_expand_layout_sound)
    UMExpandLayout umExpandLayoutSound;
    @BindView(R.id.tv_tiem_down)
    TextView tvTimedown;
    @BindView(R.id.tv_bright)
    TextView tvBright;

    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_light_mode)
    TextView tvLightMode;
    @BindView(R.id.img_battery)
    ImageView imgBattery;
    private BrightnessController brightnessController;
    private BrightnessController volumeController;
    @BindView(R.id.vg_sound_2)
    ViewGroup vgSound2;
    @BindView(R.id.tv_devicemode)
    TextView tvDeviceMode;
    @BindView(R.id.segmented_button_group)
    SegmentedButtonGroup segmentedButtonGroup;
    @BindView(R.id.tv_audio_state)
    TextView tvAudioState;
    /**
     * Hides the battery icon (INVISIBLE, so its space stays) when the feature is unsupported for
     * this MAC. A zero resource id from getBatteryIcon leaves the current image.
     */
    private void updateBattery() {
        if(!DeviceCommands.isFeatureSupported(bleDev.getMacAddr())){
            imgBattery.setVisibility(View.INVISIBLE);
        }else{
                final   int  resid = CommonUtils.getBatteryIcon(
                        GParams.getInstance().getChangeState(),
                        GParams.getInstance().getBattery()
                );
                if(resid==0)return;
                imgBattery.setImageResource(resid);

        }
    }


    /**
     * True highlights the color tab and shows the color bar. False highlights the white tab and
     * makes the bar GONE, removing it from the layout. Callers pass !isWarmWhite().
     */
    private void updateLightButtons(boolean select) {
        if (select) {
            tvColor.setBackgroundResource(R.drawable.bg_white_r20);
            tvColor.setAlpha(1f);
            tvWhite.setBackgroundResource(R.drawable.bg_lightcolor);
            tvWhite.setAlpha(.7f);
            seekColor.setVisibility(View.VISIBLE);
        } else {
            tvColor.setBackgroundResource(R.drawable.bg_lightcolor);
            tvColor.setAlpha(.7f);
            tvWhite.setBackgroundResource(R.drawable.bg_white_r20);
            tvWhite.setAlpha(1f);
            seekColor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (audioAdapter.getSelected() == position) {//已经选中白噪声
            if ( GParams.getInstance().getPlayArea() != 0 || !GParams.getInstance().isPlaying()){
                sendPlayCommand();

            }

        } else {
            userScrolled = true;//用户主动点击
            reWn.smoothScrollToPosition(position);


        }
    }

    /**
     * Called from outside the fragment on a device notification. It closes any open mini scene
     * popup and refreshes color with NOTIFY, which always moves the color bar.
     */
    public void onDeviceNotify() {
         if(miniScenePopup !=null && miniScenePopup.isShowing()){
             miniScenePopup.dismiss();
         }
        refreshColor( BLEDATATYPE.NOTIFY );
    }

    @OnClick( {
            R.id.act_control_back,
            R.id.act_control_power_switch,
            R.id.act_control_sound_switch,
            R.id.act_control_sound_more,
            R.id.act_control_light_switch,
            R.id.act_control_light_more,
            R.id.act_control_white_tv,
            R.id.act_control_color_tv,
            R.id.act_control_dt_par,
            R.id.act_control_sce_par,
            R.id.act_control_scl_par,
            R.id.act_control_fav_par,
            R.id.act_control_light_mod_sw,
            R.id.act_control_devmode,
            R.id.act_control_devmode_wenhao,
            R.id.act_control_light_mod_tv,
            R.id.act_control_light_mod_img
    })
    public void onClick(View view) {
        // Each case handles one bound view id; light mode switch returns instead of breaking, with
        // the same effect.
        switch (view.getId()) {
            case R.id.act_control_light_mod_img:
            case R.id.act_control_light_mod_tv:{
                // A shown dialog blocks a second one.
                if(breathDialog !=null && breathDialog.isShown()){//不再提示了
                    return;
                }
                breathDialog = DialogFactory.showConfirm(getContext(),

                        getString(R.string.breate_mode_title),
                        getString(R.string.breath_mode_msg),
                        getString(R.string.okay),
                        null,
                        true,
                        new DialogFactory.DialogCallback() {

                            @Override
                            public void onResult(BottomPopupFragment dialog, boolean primary) {
                                dialog.dismissAllowingStateLoss();

                            }
                        });

                break;
            }

            case R.id.act_control_devmode:
            case R.id.act_control_devmode_wenhao:{
                // The message is a string resource rendered as HTML; the variant depends on
                // isOminiOrMona().
                showDevModeDialog(Html.fromHtml(getString(!DeviceCommands.isOminiOrMona()?R.string.devmode_msg2:R. string.devmode_msg)));
                break;
            }
            case R.id.act_control_back:
                exitPage();
                break;
            case R.id.act_control_light_mod_sw:{
                // Toggles between modes 0 and 2; any other value becomes 0.
                if(GParams.getInstance().getLightMode() == 0 ){
                    GParams.getInstance().setLightMode(2);
                }else{
                    GParams.getInstance().setLightMode(0);
                }

                // In warm white the packet carries only the command byte for the new mode.
                // Otherwise the mode switch is redrawn and the current GParams color is
                // force-sent, so it is reapplied under the new mode.
                if(GParams.getInstance().isWarmWhite()) {
                    if (GParams.getInstance().getLightMode() == 0) {
                        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                                (byte) 0x63,
                                new byte[]{}
                        ));
                    } else if (GParams.getInstance().getLightMode() == 2) {
                        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                                (byte) 0x62,
                                new byte[]{}
                        ));
                    }
                }else{
                    updateLightMode();
                    applyColor(GParams.getInstance().getColor(), true,  false);
                }


                return;
            }
            case R.id.act_control_light_switch:{
                // The switch image changes at once, while GParams is not written here; its state
                // comes back through the event for command 96 (0x60), which redraws the switch.
                boolean prevState = GParams.getInstance().isLightSwitch();
                boolean switchState = !prevState;
                imgLightSwitch.setImageResource( switchState  ? R.drawable.bg_alarm_switch_small_1 : R.drawable.bg_alarm_switch_small_0);
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                        (byte) 0x60,
                        new byte[]{ (byte) (prevState ? 0 : 1) }
                ));
                if(prevState){
                    umExpandLayoutLight.collapse();
                }
                else {
                    // After the expand animation ends, message 1 scrolls to the bottom so the
                    // newly shown light controls come into view.
                    umExpandLayoutLight.expandWithCallback(new UMExpandLayout.EndCallback() {
                        @Override
                        public void onEnd() {
                            handler.sendEmptyMessage(1);
                        }
                    });

                }
                break;
            }
            case R.id.act_control_sound_switch:{
                // The payload is 1 when audio was off and 0 when it was on, matching the light
                // switch's pattern; the image updates before any reply.
                boolean prevState = GParams.getInstance().isPlaying();
                boolean switchState = !prevState;
                imgAudioSwitch.setImageResource( switchState  ? R.drawable.bg_alarm_switch_small_1 : R.drawable.bg_alarm_switch_small_0);

                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                        (byte) 0x04,
                        new byte[]{ (byte) (prevState ? 0 : 1) }
                ));
                // Turning audio on with volume 0 also sends the empty-payload 0x03 packet, as
                // sendPlayCommand does.
                if(GParams.getInstance().getVolume()==0 && prevState==false  ){
                    BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                            (byte) 0x03,
                            new byte[]{ }
                    ));
                }
                if(prevState){
                    if( !umExpandLayoutSound.isExpanded()  )
                        umExpandLayoutSound.expand();
                }else{
                    if(   umExpandLayoutSound.isExpanded()  )
                        umExpandLayoutSound.collapse();
                }
                break;
            }
            case R.id.act_control_light_more:
                startActivity(new Intent(getContext() , ActLight.class) );
                break;
            case R.id.act_control_sound_more:
                // Arrays.equals compares the device type arrays by content. drawButton is assigned
                // only in initView's cocoonPro non-speaker branch.
                if(Arrays.equals(GParams.getInstance().getDevType() , DeviceTypes.cocoonProType)) {
                    Intent intent = new Intent(getContext(),ActButtonKey.class);
                    intent.putExtra("INTENT_ACTBUTTONKEY_POSDATA",
                            drawButton.getSelectedPosition()
                    );
                    startActivity(intent);
                } else{
                    Intent intent = new Intent(getContext(),ActMax.class);
                    // Other devices open ActMax with big type 1.
                    intent.putExtra("INTENT_ACTMIX_BIGTYPE", 1);
                    startActivity(intent);
                }
                break;
            case R.id.act_control_white_tv: {
                // Writes the white setting for the current mode: mode 0 sends five bytes
                // 0xFF,0,0,0,0xFF under 0x63, and mode 2 sends fourteen bytes under 0x62. Other
                // modes send nothing. The header background becomes ledColors[0].
                updateLightButtons(false);
                boolean warm = GParams.getInstance().isWarmWhite();
                if(GParams.getInstance().getLightMode()==0){
                    BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                            (byte) 0x63,
                            new byte[]{-1, (byte) Color.red(0), (byte) Color.green(0), (byte) Color.blue(0), (byte) -1 }
                    ));
                }else if(GParams.getInstance().getLightMode()==2){
                    BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                            (byte) 0x62,
                            new byte[]{2, 1, (byte) Color.red(0), (byte) Color.green(0), (byte) Color.blue(0), -1,
                                    0, 0, 0, 0, 0, 0, 0, 0}
                    ));
                }
                imgTopImg.setBackgroundColor(DeviceTypes.ledColors[0] );

                break;
            }
            case R.id.act_control_color_tv:
                updateLightButtons(true);
                // Force-sends currentColor, which the color bar's listener sets whenever its
                // progress changes in code.
                applyColor(currentColor, true, false);

                break;

            case R.id.act_control_dt_par: {
                // A showing downtime popup blocks a second one.
                if(downtimePopup != null && downtimePopup.isShowing()) return;

                downtimePopup = new DowntimePopup(getContext());

                downtimePopup
                        .setTouchable(true)
                ;
                downtimePopup
                        .show2();
                break;
            }

            case R.id.act_control_power_switch: {
                // result is true only when sound (as defined in updatePowerButton) and light are
                // both off, so applyPlaying is asked to turn things on, and off otherwise. The
                // host activity must be ActControlNew for the cast to work.
                showWaiting();

                boolean result = !( GParams.getInstance().isPlaying() &&
                        GParams.getInstance().getAudioIndex() != 0 &&
                        GParams.getInstance().getVolume() != 0 ) &&
                        !GParams.getInstance().isLightSwitch() ;
                ActControlNew actControl = (ActControlNew)getActivity();
                actControl.applyPlaying( result ,true);
                break;
            }
            case R.id.act_control_scl_par:{
                showScenePopup();
            }
            break;
            case R.id.act_control_sce_par:{
                showRoutinePopup();
            }
            break;
            case R.id.act_control_fav_par:{
                // Stops when requireLogin returns true. Cocoon devices open ActDevBelong instead
                // of the store popup.
                if( CommonUtils.requireLogin() ) return;
                if(DeviceCommands.isCocoonDevice()){
                    Intent intent = new Intent(getContext(),ActDevBelong.class);
                    startActivity(intent);
                }else{
                    showStorePopup();
                }
            }
            break;
        }
    }

    /**
     * The switch shows on only for light mode 2.
     */
    private void updateLightMode() {
        imgLightModeSwitch.setImageResource(GParams.getInstance().getLightMode() == 2?
                R.drawable.bg_alarm_switch_small_1:R.drawable.bg_alarm_switch_small_0);
    }



    /**
     * Syncs switch image, panel state and header picture with the light switch. The background is
     * recolored only when on, so when off it keeps whatever color was set last.
     */
    private void updateLightSwitch() {
        boolean selected = GParams.getInstance().isLightSwitch();
        imgLightSwitch.setImageResource( selected ? R.drawable.bg_alarm_switch_small_1 : R.drawable.bg_alarm_switch_small_0 );

        if(selected){
            if( !umExpandLayoutLight.isExpanded() )
                umExpandLayoutLight.expand();
        }else{
            if(  umExpandLayoutLight.isExpanded() )
                umExpandLayoutLight.collapse();
        }
        imgTopImg.setImageBitmap(selected? onBitmap:offBitmap);
        if(selected){
            imgTopImg.setBackgroundColor(GParams.getInstance().getColor() );
        }

    }

    /**
     * Images are read from the cache at type/<devType>/<md5 of the image string>.
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, and an empty string
     * leaves the previous bitmap.
     */
    public void setNotifyImages(BleDev dev){

        if(! TextUtils.isEmpty(dev.getBackgroundImage() )){
            String pathOn = new File(getContext().getCacheDir(),"type/"+dev.getDevType()+"/" + Md5Utils.md5(dev.getBackgroundImage())).getPath();
            Logger.logMessage("设备背景图地址:"+pathOn);
            onBitmap = BitmapFactory.decodeFile(pathOn);
        }
        if(! TextUtils.isEmpty(dev.getOffImage() )){
            String pathOff = new File(getContext().getCacheDir(),"type/"+dev.getDevType()+"/" + Md5Utils.md5(dev.getOffImage())).getPath();
            Logger.logMessage("设备关灯图地址:"+pathOff);
            offBitmap = BitmapFactory.decodeFile(pathOff);
        }
        // The header picture follows the current light switch state.
        imgTopImg.setImageBitmap(GParams.getInstance().isLightSwitch()? onBitmap:offBitmap);

    }

    /**
     * Play area 0 shows the carousel and the switch, hides the segmented group and sets it to
     * position 1. Any other area hides the carousel and the host's favorite view, sets the group
     * to position 0, and shows it only on Omini or Mona devices.
     */
    private void updateAudioSwitch() {

        imgAudioSwitch.setVisibility(GParams.getInstance().getPlayArea() == 0?View.VISIBLE:View.INVISIBLE);

        imgAudioSwitch.setImageResource( GParams.getInstance().isPlaying() ? R.drawable.bg_alarm_switch_small_1 : R.drawable.bg_alarm_switch_small_0);

        if ( GParams.getInstance().getPlayArea() != 0 ){

            reWn.setVisibility(View.INVISIBLE);
            ((ActControlNew)getActivity()).setFavVisibility(View.INVISIBLE);
            if(DeviceCommands.isOminiOrMona()){
                segmentedButtonGroup.setVisibility(View.VISIBLE );
            }
            segmentedButtonGroup.setPosition(0,false,false);
        }
        else {
            reWn.setVisibility(View.VISIBLE);
            if(!DeviceCommands.isCocoonOrVariant()){
                ((ActControlNew)getActivity()).setFavVisibility(View.VISIBLE);
            }

            segmentedButtonGroup.setVisibility(View.INVISIBLE);
            segmentedButtonGroup.setPosition(1,false ,false);
        }
        // The sound panel is open whenever the play area is not 0 or audio is playing.
        if(GParams.getInstance().getPlayArea() != 0 || GParams.getInstance().isPlaying() ){

            if( !umExpandLayoutSound.isExpanded() )
                umExpandLayoutSound.expand();
        }else{
            if(umExpandLayoutSound.isExpanded() )
                umExpandLayoutSound.collapse();
        }
    }

    /**
     * Hidden only for devices other than Omini or Mona in play area 0. Otherwise the icon, text
     * and color follow isClassBTCon().
     */
    private void updateBtAudioState() {
        if( !DeviceCommands.isOminiOrMona() && GParams.getInstance().getPlayArea() == 0) {
            imgBTAudio.setVisibility(View.INVISIBLE);
            tvAudioState.setVisibility(View.INVISIBLE);
            return;
        }
        imgBTAudio.setImageResource( GParams.getInstance().isClassBTCon()?R.drawable.svg_audio_bt_1 : R.drawable.svg_audio_bt_0);
        tvAudioState.setText( getString(GParams.getInstance().isClassBTCon()?R.string.connected : R.string.disconnected) );
        tvAudioState.setTextColor( getContext().getColor( GParams.getInstance().isClassBTCon()?R.color.green_dark:R.color.gray) );
    }

    /**
     * Set only by the one-argument constructor; with the no-argument one, which Android uses when
     * it recreates fragments, it stays null and updatePowerButton logs and skips the callback.
     */
    private ActStateCallback iActState;

    @Override
    public int getLayoutId() {
        return R.layout.frag_dev_controller;
    }

    /**
     * True only for devices other than Omini or Mona in play area 1 that are not virtually online;
     * for example, an Omini in area 1 is never in speaker mode.
     */
    boolean isSpeakerMode(){
        return  !DeviceCommands.isOminiOrMona() && GParams.getInstance().getPlayArea() == 1 && !GParams.getInstance().isVirtualOnline();
    }
    @Override
    public void initView( ) {
        // The device comes from the JSON string under "intent_blebean"; missing arguments make
        // getArguments() null.
        bleDev = json.JsonUtil.fromJson(getArguments().getString("intent_blebean"), new reflect.TypeToken<BleDev>() {});
        cocoonPro = DeviceCommands.isCocoonPro();
        speakerMode = isSpeakerMode();
        if(speakerMode){
            flexboxLayout.setVisibility(View.GONE);
        }
        // cocoonPro changes the routine icon. In speaker mode it also hides the sound section and
        // sets the light section's top margin to 16 dp; otherwise it reorders views and adds the
        // drawer child fragment.
        if(cocoonPro) {
            imgScene.setImageResource(R.drawable.svg_rountine);
            if (speakerMode) {
                vSoundPar.setVisibility(View.GONE);
                imgAllPower.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams sl = (LinearLayout.LayoutParams) vLightPar.getLayoutParams();
                sl.topMargin = DensityUtil.dp2px(getContext(), 16);
                vLightPar.setLayoutParams(sl);
            } else {
                reWn.setVisibility(View.GONE);
                segmentedButtonGroup.setVisibility(View.GONE);

                tvSoundMore.setText(getString(R.string.edit));

                imgFav.setImageResource(R.drawable.svg_exclusive);

                // swap the last two children
                View bref = vgContent_1.getChildAt(vgContent_1.getChildCount()-1);
                View soundContent = vgContent_1.getChildAt(vgContent_1.getChildCount()-2);
                vgContent_1.removeView(bref);
                vgContent_1.removeView(soundContent);
                vgContent_1.addView(bref);
                vgContent_1.addView(soundContent);


                // The first two children of the sound group swap places, with the sound part
                // placed first and its top margin set to 0.
                View brightPar = vgSound2.getChildAt(0);
                View soundPar  = vgSound2.getChildAt(1);
                vgSound2.removeView(brightPar);
                vgSound2.removeView(soundPar);
                LinearLayout.LayoutParams soundParaml = (LinearLayout.LayoutParams) soundPar.getLayoutParams();
                soundParaml.topMargin = DensityUtil.dp2px(getContext(), 0);
                vgSound2.addView(soundPar,soundParaml);
                vgSound2.addView(brightPar);
                drawButton = new FragDrawlayButton();

                // commitNowAllowingStateLoss runs the transaction at once, so the child fragment
                // is attached before the method continues.
                getChildFragmentManager().beginTransaction()
                        .add(R.id.act_control_sound_content,drawButton,null)
                        .commitNowAllowingStateLoss();
            }
        }

        if( DeviceCommands.isCocoonDevice()){
            tvFav.setText(getString(R.string.sound));
        }

        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what){

                    case 1:{
                        nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                        break;
                    }
                }
            }
        };

        // The old bounds are copied to the new progress drawable, which otherwise would have none
        // until the next layout.
        Rect oldBounds = seekColor.getProgressDrawable().getBounds();
        seekColor.setProgressDrawable(getContext().getDrawable(R.drawable.bg_colorbar));
        seekColor.getProgressDrawable().setBounds(oldBounds);

// 修改扩展层的颜色
       LayerDrawable thumb = (LayerDrawable) seekColor.getThumb();
       thumbDrawable = (GradientDrawable) thumb.getDrawable(1).mutate();
        // The middle row of bg_colorbar is sampled, one color per pixel column, and the bitmap is
        // recycled at once. setMax(w) makes each progress step one column.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_colorbar);
        int w = bmp.getWidth();
        colorPalette = new int[w];
        bmp.getPixels(colorPalette, 0, w, 0, bmp.getHeight() / 2, w, 1);
        bmp.recycle();
        seekColor.setMax(w);
        // Progress set in code only recolors the thumb and records currentColor. User drags send
        // throttled, non-forced colors, and release sends one forced color.
        seekColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                int c = colorForProgress(progress);
                thumbDrawable.setColor(c);
                if (!fromUser) {
                    currentColor = c;
                    return;
                }
                trackingColor = true;
                applyColor(c, false, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                trackingColor = false;
                int c = colorForProgress(seekBar.getProgress());
                thumbDrawable.setColor(c);
                // The final forced send happens only while the bar still reports pressed.
                if (!seekColor.isPressed()) {
                    return;
                }
                applyColor(c, true, true);
            }
        });
        //----------------------适配器


        // 加载所有白噪声图标
        List<Drawable> audioList = new ArrayList<>();

        // Icons are collected from every cached list in map iteration order. Null lists add
        // nothing, and a render failure adds the icon_notplay drawable, so each SvgEx still takes
        // exactly one position.
        for (Map.Entry<String, List<SvgEx>> e  : GParams.getInstance().getMapSvgCach().entrySet()) {

            List<SvgEx> list = e.getValue();
            if(list == null)continue;

            for (SvgEx svgEx : list) {
                try {
                    Picture drawable = svgEx.getSvg().renderToPicture();

                    audioList.add(new PictureDrawable(drawable));
                } catch (Exception ex) {
                    audioList.add(getContext().getDrawable(R.mipmap.icon_notplay));
                }

            }
        }
        reWn.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Drag then settle clears dragging; a settle that did not follow a drag marks a
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //滚动中（拖动中
                    dragging = true;
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    //惯性滚动中
                    if(dragging ) {
                        dragging = false;
                    }else {
                        flinging = true;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    //停止滚动(手指已经离开屏幕）

                    if(ignoreIdle){
                        ignoreIdle = false;
                        return;
                    }
                    // The selected item is the child whose center lies within half its width of
                    // the layout's center. Example: width 1080 gives center 540; a child at x 400
                    // with width 240 has center 520, and |540-520| = 20 < 120, so it is chosen.
                    int selectItem = -1 ;
                    for (int i = 0; i < layoutManager.getChildCount(); i++) {
                        View child = layoutManager.getChildAt(i);

                        float child_x = child.getX() + child.getWidth() / 2;
                        if ( Math.abs(  layoutManager.getWidth() / 2  -  child_x ) < child.getWidth() / 2 ) {

                            selectItem  = layoutManager.getPosition(child);
                            break;
                        }

                    }
                    Logger.logMessage("触发了白噪声position:"+ selectItem );
                    // Positions are zero-based and the audio index is one-based, so position 2
                    // matches index 3; nothing is sent when no child is centered or that index is
                    // already set.
                    if(selectItem == -1 || GParams.getInstance().getAudioIndex()==selectItem+1)
                    {
                        Logger.logMessage("不发送白噪声命令由于已经相同");
                        return;
                    }
                    audioAdapter.setSelected(selectItem);
                    //白噪声
                    if(GParams.getInstance().getPlayArea() == 0 ||  userScrolled) {
                        sendPlayCommand();
                    }
                    userScrolled = false;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // The centered child is drawn at full size and opacity; the others at 80% scale
                // and 40% alpha.
                for (int i = 0; i < layoutManager.getChildCount(); i++) {
                    View child = layoutManager.getChildAt(i);

                    float child_x = child.getX() + child.getWidth() / 2;
                    if ( Math.abs(  layoutManager.getWidth() / 2  -  child_x ) < child.getWidth() / 2 ) {

                        child.setScaleX(1f);
                        child.setScaleY(1f);
                        child.setAlpha(1f);
                    } else {
                        child.setScaleX(.8f);
                        child.setScaleY(.8f);
                        child.setAlpha(.4f);
                    }

                }
            }
        });
        // Posted so the carousel has a measured width. Items take a third of what is left after
        // four gaps: width 1080 px with 24 dp at 3x density (72 px) gives (1080-288)/3 = 264 px.
        reWn.post(new Runnable() {
            @Override
            public void run() {
                int  space = DensityUtil.dp2px(getContext(),24);

                layoutManager = new GalleryLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                reWn.setLayoutManager(layoutManager);
                int w = (reWn.getWidth()-space*4)/3;
                reWn.addItemDecoration(new CenterSpacingDecoration(w,space));

                // 1. 创建 LinearSnapHelper 对象
                LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
// 2. 将 LinearSnapHelper 对象关联到 RecyclerView
                linearSnapHelper.attachToRecyclerView(reWn);

                // adapter
                audioAdapter = new DrawableAdapter(R.layout.item_scroll_audio,audioList);
                // One-based audio index to zero-based position; index 0 gives -1, meaning nothing
                // selected.
                audioAdapter.setSelected( GParams.getInstance().getAudioIndex()  -1 );
                audioAdapter.setItemSize(w);
                reWn.setAdapter(audioAdapter);

                audioAdapter.setOnItemClickListener(FragDevController.this);

                // Called last because initControllers reads audioAdapter through refreshAudioList.
                FragDevController.this.initControllers();
            }
        });
    }

    /**
     * An exact palette match sets progress at once, and the bar's listener recolors the thumb.
     * Otherwise the nearest entry by RGB distance scaled by 1/256 is chosen, ignoring alpha.
     * Example: red (255,0,0) against (250,0,0) gives 5/256 ≈ 0.020, and against (200,50,0) gives
     * about 74.3/256 ≈ 0.29, so the first wins. A color equal to currentColor only updates the
     * header.
     */
    private void setColorProgress(int color) {
        imgTopImg.setBackgroundColor(color);
        if (color == currentColor) return;
        // Starting at Integer.MAX_VALUE makes the first entry the first candidate.
        double min = Integer.MAX_VALUE;
        int minIndex = 0;
        for (int i = 0; i < colorPalette.length; i++) {
            if (color==colorPalette[i]) {
                seekColor.setProgress(i);
                return;
            }
            double r = (Color.red(color) - Color.red(colorPalette[i])) / 256.0;
            double g = (Color.green(color) - Color.green(colorPalette[i])) / 256.0;
            double b = (Color.blue(color) - Color.blue(colorPalette[i])) / 256.0;
            double distance = Math.sqrt(r * r + g * g + b * b);
            if (min == -1 || distance < min) {
                minIndex = i;
                min = distance;
            }
        }
        seekColor.setProgress(minIndex);
        thumbDrawable.setColor( colorForProgress(minIndex) );
    }

    /**
     * The header background changes even when the send is skipped. Forced calls skip both checks.
     * Non-forced ones send nothing for a repeated color or within colorThrottle of the last send:
     * sends at 1000 ms, skips at 1030 (30 < 40), sends at 1045.
     */
    private void applyColor(int color, boolean force, boolean updateupdateThumb) {
        imgTopImg.setBackgroundColor( color );

        // 防重复 & 限流

        if (currentColor == color && !force) return;



        if (!force && System.currentTimeMillis() - lastColorTime < colorThrottle) return;



        lastColorTime = System.currentTimeMillis();
        currentColor = color;

        // 同步到数据模型
        GParams.getInstance().setColorType((byte) 0xFF);
        GParams.getInstance().setCustom_r((byte) Color.red(color));
        GParams.getInstance().setCustom_g((byte) Color.green(color));
        GParams.getInstance().setCustom_b((byte) Color.blue(color));
        // 发送BLE数据
        if(GParams.getInstance().getLightMode() == 0){
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                    (byte) 0x63,
                    new byte[]{
                            (byte) 0xFF,
                            (byte) GParams.getInstance().getCustom_r(),
                            (byte) GParams.getInstance().getCustom_g(),
                            (byte) GParams.getInstance().getCustom_b(),
                            (byte) 0
                    }
            ));
        } else if(GParams.getInstance().getLightMode() == 2){
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                    (byte) 0x62,
                    new byte[]{
                            (byte) 0x02,
                            (byte) 0x01,
                            (byte) GParams.getInstance().getCustom_r(),
                            (byte) GParams.getInstance().getCustom_g(),
                            (byte) GParams.getInstance().getCustom_b(),
                            (byte) 0,
                            (byte) 0,
                            (byte) 0,
                            (byte) 0,
                            (byte) 0,
                            (byte) 0,
                            (byte) 0,
                            (byte) 0,
                            (byte) 0
                    }

            ));
        }

    }
    /**
     * Sends the selected position plus one as the one-based audio index, after a leading 0 byte.
     * With no selection that is 0. At volume 0 it also sends the empty-payload 0x03 packet.
     */
    private void sendPlayCommand() {
        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                (byte) 0x02,
                new byte[]{0, (byte) (audioAdapter.getSelected() + 1)}


        ) );

        if( GParams.getInstance().getVolume() == 0 ){
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket(
                    (byte) 0x03,
                    new byte[]{ }
            ));
        }
    }

    /**
     * Used to get power button state callbacks; see iActState.
     */
    public FragDevController(ActStateCallback callback){
        iActState = callback;
    }

    public FragDevController() {
    }

    public void setNameProvider( AlarmActionListener provider  ){
        storeNameProvider = provider;
    }
    /**
     * Jumps to the selected icon, then smooth-scrolls to it on the next frame so the snap helper
     * can center it. Indexes of 0 or past the adapter's data are ignored.
     */
    private void refreshAudioList() {

        int selectedIndex =  GParams.getInstance().getAudioIndex()-1;
        if(selectedIndex >=0 && !(selectedIndex >= audioAdapter.getData().size() ) ){
            // 跳转到对应的指定的id
            int position = selectedIndex ;
            Logger.logMessage(position+"");


            reWn.scrollToPosition(position);
            reWn.post(new Runnable() {
                @Override
                public void run() {

                    reWn.smoothScrollToPosition(position);
                }
            });
        }
        // On first load initControllers already drew the switches, so they are redrawn only on
        // later calls.
        if(!firstLoad) {
            updateLightSwitch();
            updatePowerButton(false);
        }
    }
    /**
     * serial is the one-based audio index. Nothing happens while scanning or when it equals the
     * last one scrolled to. smooth true jumps and then smooth-scrolls next frame; false only
     * smooth-scrolls, which case 2 of evBus_GParamChange uses for neighbouring items.
     */
    private void scrollToAudio(int serial,boolean smooth) {


        if(GlobalState.isScanning  || lastAudioIndex ==serial ){
            Logger.logMessage("不滚动，inex一样 "+serial);
            return;
        }
        lastAudioIndex = serial;
        if(smooth) {
            Logger.logMessage(serial+"");
            reWn.scrollToPosition(serial-1);
            reWn.post(new Runnable() {
                @Override
                public void run() {

                    reWn.smoothScrollToPosition(serial-1);
                }
            });
        }else{
            Logger.logMessage(serial+"");
            reWn.smoothScrollToPosition( serial-1 );

        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void evBus_Even(EvEn  event){
        // When a device popup closes, brightness and volume are reread from GParams. The null
        // check covers events that arrive before initControllers.
        if(event.getEnevbus() == ENEVBUS.POPDEVCLOSE){

            if( brightnessController !=null ){
                GParams gParams = GParams.getInstance();
                brightnessController.setValue(gParams.getBright());
                seekVolume.setProgress(gParams.getVolume());
            }
        }else if(event.getEnevbus() == ENEVBUS.AUDIOSCROLLINDEX){
            scrollToAudio(GParams.getInstance().getAudioIndex(), true);
        }
    }
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void evBus_GParamChange(EvGParam gParam){
        // Command values match the command bytes this class writes: 2, 3 and 4 (0x02 to 0x04), and
        // 96 to 99 (0x60 to 0x63).
        if(gParam.getCmd() == -127  ){
            return;
        }
        switch (    gParam.getCmd() ) {

            case 3:{
                volumeController.setValue( GParams.getInstance().getVolume() );

                break;
            }
            case 96:
                updateLightSwitch();
                updatePowerButton(false);
                break;
            case 98:
            case 99:
                refreshColor(gParam.getDataType());
                break;
            case 2: {
                int audioIndex = GParams.getInstance().getAudioIndex();
                Logger.logMessage("" +GParams.getInstance().isPlaying()+",index:"+ audioIndex +" volume:"+ GParams.getInstance().getVolume()+" playreare:"+ GParams.getInstance().getPlayArea());

                // Index 0 returns before any view is redrawn.
                if(audioIndex==0)return;

                updateAudioSwitch();
                updatePowerButton(false);
                updateDeviceMode();
                // While the activity is inactive the switches and mode text are redrawn, but the
                // carousel keeps its position and selection.
                if(!((ActBase)getActivity()).isActive() ){
                    Logger.logMessage("");
                    return;
                }
                int site = audioAdapter.getSelected();
                boolean smooth = true;
                // Example: selected 2 and new index 4 (position 3) differ by 1, so only a smooth
                // scroll runs; new index 8 jumps first.
                if (Math.abs(site - (  audioIndex - 1) ) == 1) {
                    // 相邻位移，用smooth,跨位移，直接scroll
                    smooth = false;
                }
                audioAdapter.setSelected( GParams.getInstance().getAudioIndex()  -1 );
                scrollToAudio(audioIndex,smooth);
                break;
            }
            case 4:
                updateAudioSwitch();
                updatePowerButton(false);
                break;
            case 7:
                updateBtAudioState();
                break;
            case 97:
                brightnessController.setValue( GParams.getInstance().getBright() );
                break;
            case 8:
                updateBattery();
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void ev_DevUpdate(EvDevPropeitesUpdate update) {
        bleDev = json.JsonUtil.fromJson(json.JsonUtil.toJson(update.getBleDev()), BleDev.class);
    }

    /**
     * Always redraws the mode switch and tabs. The color bar moves only for NOTIFY, when
     * GlobalState.forceColorSync is set, or while the activity is inactive; other updates leave it
     * where it is.
     */
    public  void refreshColor(BLEDATATYPE dataType) {

            updateLightMode();
            updateLightButtons(!GParams.getInstance().isWarmWhite());
            int color = GParams.getInstance().getColor();
            if(dataType == BLEDATATYPE.NOTIFY || GlobalState.forceColorSync || !((ActBase)getActivity()).isActive() )
                setColorProgress(color);

    }

    private void exitPage() {

        getActivity( ).finish();

     }
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void downtime(EvDownTime downTime){
        // An empty formatted string means no downtime, which shows the off icon and blank text.
        String s = CommonUtils.formatSeconds(downTime.getSeconds() );
        boolean nodt = "".equals(s);
        imgDownTime.setImageResource( nodt?R.drawable.svg_downtime_0 : R.drawable.svg_downtime_1);
        tvTimedown.setText(nodt ?"":s);
    }

    DowntimePopup downtimePopup;

    /**
     * Cocoon variants get a fresh RoutinePopup whose provider rereads the profile alarms on each
     * request. Others get a MiniScenePopup that is reused while it is showing.
     */
    private void showRoutinePopup() {
        if( DeviceCommands.isCocoonOrVariant()){

            RoutinePopup routinePopup = new RoutinePopup(getContext(), CommonUtils.getProfileAlarms(bleDev));
                    routinePopup
                    .setProvider(new RoutinePopup.AlarmProvider() {
                        @Override
                        public List<Alarm> getAlarms() {
                            return CommonUtils.getProfileAlarms(bleDev);
                        }
                    });

            routinePopup.setItemListener(storeNameProvider);

            routinePopup.show2();
        } else{
            if (miniScenePopup != null && miniScenePopup.isShowing()) {
            } else {
                miniScenePopup = new MiniScenePopup(getContext(), CommonUtils.getProfileAlarms(bleDev));
                miniScenePopup
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                ;
                miniScenePopup.setItemListener(storeNameProvider);
                miniScenePopup
                        .show2();
            }

        }

        }
    /**
     * The handler becomes the listener of AlarmPopup in showScenePopup.
     */
    public void setAlarmHandler(AlarmHandler alarmHandler) {
        this.alarmHandler = alarmHandler;
    }

    AlarmPopup alarmPopup;
    MiniScenePopup miniScenePopup;
    /**
     * Opens the alarm popup only when none is showing, listing CommonUtils.getAlarms for this
     * device.
     */
    private void showScenePopup() {

        if (alarmPopup != null && alarmPopup.isShowing()) {
        } else {
            alarmPopup = new AlarmPopup(getContext(), CommonUtils.getAlarms(bleDev));
            alarmPopup
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            ;

            alarmPopup.setListener(alarmHandler);

            alarmPopup
                    .show2();
        }
    }

    StorePopup storePopup;

    /**
     * Opens a full-width store popup with top inset and back button shown and close hidden, only
     * when none is showing.
     */
    private void showStorePopup() {
        if (storePopup != null && storePopup.isShowing()) {
        } else {
            storePopup = new StorePopup(getContext());
            storePopup.setHasTopInset(true);
            storePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            storePopup.setHideBack(false);
            storePopup.setHideClose(true);
            storePopup
                    .show2();
        }
    }

    /**
     * Shows the device mode message; the dialog's button just dismisses it, and a shown dialog
     * blocks a second one.
     */
    private void showDevModeDialog(CharSequence msg ) {
        if(msgDialog!=null && msgDialog.isShown()){//不再提示了
            return;
        }
        msgDialog = DialogFactory.showConfirmDialog(getContext(),
                msg,
                getString(R.string.okay),
                null,
                true,
                new DialogFactory.DialogCallback() {
                    @Override
                    public void onResult(BottomPopupFragment dialog, boolean primary) {
                        dialog.dismissAllowingStateLoss();

                    }
                });

    }

    private BottomPopupFragment msgDialog,breathDialog;


    @Override
    public void onDestroy( ) {
        super.onDestroy( );
        // Clearing the queue stops a pending scroll-to-bottom from touching destroyed views.
        handler.removeCallbacksAndMessages(null);
        if(onBitmap !=null && !onBitmap.isRecycled()){
            onBitmap.recycle();
        }
        if(offBitmap !=null && !offBitmap.isRecycled()){
            offBitmap.recycle();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(!firstLoad)
            refreshAudioList();
        Logger.logMessage("");
        // Resuming clears GlobalState.pendingResume.
        GlobalState.pendingResume = false;
        firstLoad = false;
    }

    @Override
    public void onBrightnessChanged(SeekBar seekBar, int progress) {

        if( seekBar == seekBright ){
            GParams.getInstance().setBright(progress);
            BleManager.getInstance().writeToFirst(PacketUtil.buildFlaggedPacket(
                    (byte) 0x61,
                    new byte[]{(byte) progress}
            ));
        }else if( seekBar == seekVolume ){
            GParams.getInstance().setVolume(progress);
            BleManager.getInstance().writeToFirst(PacketUtil.buildFlaggedPacket(
                    (byte) 0x03,
                    new byte[]{(byte) progress}
            ));
        }

    }

    /**
     * Picks one of four labels: play area 0 gives the white-noise or offline label, and any other
     * area the speaker or online label, depending on isOminiOrMona().
     */
    public  void updateDeviceMode(){

        tvDeviceMode.setText(
                getString( GParams.getInstance().getPlayArea()==0?
                        (!DeviceCommands.isOminiOrMona()?R.string.dev_mode_wn:R.string.dev_mode_offline)
                        :(!DeviceCommands.isOminiOrMona()?R.string.dev_mode_speacker:R.string.dev_mode_online))
        )   ;
    }

    // Redraws the light and sound switches and the power button from GParams, e.g. after a scene is applied.
    public void refreshSwitches() {
        // Unlike refreshAudioList, this does not move the carousel.
        updateLightSwitch();
        updateAudioSwitch();
        updatePowerButton(false);
    }
}
