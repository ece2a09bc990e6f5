/*
 * Shows a playback popup with two modes: a single volume panel with the current sound's icon and
 * name, or a list of white noises, each with its own volume. Under either mode sits a brightness
 * slider and light switch for the first BLE device. createView inflates the layout, wires the
 * sliders, list and buttons, and then calls setupContent. The same setupContent runs again when
 * EventBus events arrive. The instance registers with EventBus in its constructor and unregisters
 * in onDismissed. Volume and brightness changes go to GParams and are sent as BLE packets, or they
 * go to the system volume through VolumeController.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.PSoundParam;
import com.synevia.calbetec.beans.SvgEx;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.evbus.EvWnCh;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActLight;

import adapter.WhiteNoiseAdapter;
import ble.BleManager;
import ble.PacketUtil;
import decoration.SpaceItemDecoration;
import json.JsonUtil;
import reflect.TypeToken;
import com.chad.library.adapter.base.BaseQuickAdapter;
import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.DeviceTypes;
import calbetec.util.GlobalState;
import calbetec.util.Logger;
import calbetec.util.VolumeController;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import ui.BrightnessController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerVolumePopup extends BasePopup {
    public WhiteNoiseAdapter adapter;
    /**
     * Parsed from the plan's sound-param JSON in setupContent(1). It stays null until then, and in
     * that case onVolumeReleased does nothing.
     */
    public List<PSoundParam> soundParams;
    public SeekBar volumeSeek; public TextView volumeText; public View volumePar;
    public RecyclerView noiseList;
    public TextView nameOffline;
    public ImageView iconOffline;
    /**
     * The list the adapter shows, shared by reference with it. setupContent clears and refills it,
     * then posts a notify.
     */
    public List<WhiteNoise> noises = new ArrayList<>();    //用于adapter显示到RC
    /**
     * Time of the last volume sent while dragging, used to send at most one volume every 100 ms.
     */
    public long lastVolumeTime = 0;
    public Plan plan; public BrightnessController brightController;
    public ImageView lightSwitchIcon;
    public View closeVolumeView, brightPar, volumeLine, brightLine, contentView3;
    public NoiseRemoveListener listener;
    /**
     * Created lazily wherever the system volume is needed, so every use first checks for null.
     */
    public VolumeController volumeController;
    /**
     * Circle-cropped image options with the not-playing icon as placeholder and error image. The
     * cocoon offline icon uses them in setupContent.
     */
    public RequestOptions options;

    public void setListener(PlayerVolumePopup.NoiseRemoveListener listener) {
        this.listener = listener;
    }

    public PlayerVolumePopup(Context context, Plan plan) {
        super(context);
        this.plan = plan;

        options = new RequestOptions()
                .transform(new CenterCrop(), new CircleCrop())
                .placeholder(R.mipmap.icon_notplay)
                .error(R.mipmap.icon_notplay);

        // Registered here and unregistered only in onDismissed, so a popup that is never dismissed
        // keeps receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(false);
        setHasBottomInset(true);
        contentView3 = LayoutInflater.from(context).inflate(R.layout.pop_player_3seek, null);
        // Whether a first BLE device exists decides if the brightness panel shows. It also decides
        // whether the light-switch icon or the close button is visible.
        boolean hasConnected = BleManager.getInstance().getFirstDevice() != null;
        /*第一屏：音量*/

        volumeLine = contentView3.findViewById(R.id.pop_play_3seek_volume_par);
        brightLine = contentView3.findViewById(R.id.pop_play_3seek_bright_line);
        brightPar = contentView3.findViewById(R.id.pop_play_3seek_bright_par);
        brightPar.setVisibility(hasConnected ? View.VISIBLE:View.GONE);

        nameOffline = (TextView) contentView3.findViewById(R.id.pop_player_3seek_seek_nameoffline);
        iconOffline = (ImageView) contentView3.findViewById(R.id.pop_player_3seek_seek_iconoffline);
        volumePar = contentView3.findViewById(R.id.pop_player_3seek_volume_par);

        volumeSeek = (SeekBar) contentView3.findViewById(R.id.pop_player_3seek_seek_volume);
        volumeText =  (TextView) contentView3.findViewById(R.id.pop_player_3seek_volume_tv);

        noiseList = (RecyclerView) contentView3.findViewById(R.id.pop_play_3seek_re);

        volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, including setProgress calls made by
                // event handlers. Only changes made by the user go on to apply a volume.
                volumeText.setText(progress+"%");
                if(!fromUser) return;

                // Throttle: with drag callbacks every 40 ms, only a callback arriving more than
                // 100 ms after the last sent one calls applyVolume. onStopTrackingTouch then sends
                // the final position so it is never lost.
                if (System.currentTimeMillis()-lastVolumeTime>100){
                    lastVolumeTime = System.currentTimeMillis();
                    applyVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                volumeText.setText(seekBar.getProgress()+"%");
                applyVolume(seekBar.getProgress());
            }
        });

        //白噪音列表适配器
        noiseList.setItemAnimator(null);
        noiseList.setLayoutManager(new LinearLayoutManager(context));
        // An 18 dp gap between white-noise rows.
        noiseList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(context, 18.0F), false));
        // The adapter is built over the shared noises list, so later changes to that list plus a
        // notify update the rows.
        adapter = new WhiteNoiseAdapter(R.layout.item_3seek_play, noises);

        // 第二屏：亮度
        SeekBar brightSeek = contentView3.findViewById(R.id.pop_play_3seek_seek_bright);
        TextView brightText = contentView3.findViewById(R.id.pop_play_3seek_seek_bright_tv);
        brightController = new BrightnessController(context, brightSeek, 0);
        // The brightness range tops out at DeviceTypes.defaultCount.
        brightController.setMax(DeviceTypes.defaultCount);
        brightController.bindText(brightText, "", "%");
        brightController.setListener(new BrightnessController.BrightnessListener() {
            @Override
            public void onBrightnessChanged(SeekBar seekBar, int progress) {
                GParams.getInstance().setBright(progress);
                // Saves the brightness in GParams first. It then sends it to the first device as a
                // flagged packet with command byte 97 and the progress as one byte.
                BleManager.getInstance().writeToFirst(PacketUtil.buildFlaggedPacket((byte) 97, new byte[]{(byte)(progress)}));
            }
        });

        adapter.setListener(new WhiteNoiseAdapter.VolumeListener() {
            @Override
            public void onVolumeChanged(WhiteNoise noise, int volume) {
                // While dragging, the new volume goes only to playback through AidlBridge. The
                // plan is saved later, on release.
                AidlBridge.getInstance().setVolume(noise, volume);
            }

            @Override
            public void onVolumeReleased(WhiteNoise noise) {
                // On release, finds the PSoundParam whose sound id matches the noise and copies
                // the noise's volume into it. It then writes the whole list back into the plan as
                // JSON and pushes the plan. If no entry matches, nothing is saved.
                if(soundParams == null) return;
                for(PSoundParam param : soundParams) {
                    if(param.getSoundId() == noise.getId()) {
                        param.setVolume(noise.getVolume());
                        plan.setSoundParam(JsonUtil.toJson(soundParams));
                        AidlBridge.getInstance().update(context, plan);
                        break;
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Deleting a row marks the noise removed, drops it from the adapter and from the
                // plan's list, and pushes the plan. It then posts EvWnCh and tells the listener
                // whether the list is now empty.
                if(view.getId() == R.id.pop_play_3seek_del) {
                    WhiteNoise curNoise = adapter.getItem(i);
                    curNoise.setRemove(true); //标记为已删除
                    baseQuickAdapter.removeAt(i);
                    plan.getWhiteNoiseList().remove(curNoise);
                    AidlBridge.getInstance().update(context, plan);

                    EventBus.getDefault().post(new EvWnCh(curNoise));
                    if(listener != null) listener.onNoiseRemoved(baseQuickAdapter.getData().isEmpty(), i, curNoise);

                    // The plan currently in use is handled separately. If it is a noise plan, the
                    // noise is also removed from it and its playback released. If there is no plan
                    // in use, the steps below are skipped.
                    Plan plan1 = AidlBridge.getInstance().getUsingPlan();
                    if(plan1 == null) return;
                    if(plan1.isNoise()) {
                        plan1.getWhiteNoiseList().remove(curNoise);
                        AidlBridge.getInstance().release(curNoise);
                    }
                    //都删完啦
                    if(baseQuickAdapter.getData().isEmpty()) {
                        // With the last noise gone and no connected device, the popup closes.
                        // Otherwise both lines are hidden and the height is measured again.
                        if(CommonUtils.getConnectedDevice(context) == null) {
                            dismiss2(); return;
                        }
                        brightLine.setVisibility(View.GONE);
                        volumeLine.setVisibility(View.GONE);
                    }
                    updatePopupHeight();
                }
            }
        });

        noiseList.setAdapter(adapter);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One handler serves the close button, the light-library button and the light
                // switch.
                switch (v.getId()) {
                    case R.id.pop_play_3seek_close_volume:
                        dismiss2();
                        break;
                    case R.id.pop_play_3seek_light_lib:
                        dismiss2();
                        // ActLight is opened with the current light mode, color and warm-white
                        // flag from GParams.
                        Intent intent = new Intent(context, ActLight.class);
                        intent.putExtra("INTENT_ACTLIGHT_LIGHTMODE", GParams.getInstance().getLightMode());
                        intent.putExtra("INTENT_ACTLIGHT_COLOR", GParams.getInstance().getColor());
                        intent.putExtra("INTENT_ACTLIGHT_WARM", GParams.getInstance().isWarmWhite());
                        context.startActivity(intent);
                        break;
                    case R.id.pop_play_3seek_seek_lightsw:
                        // Sends the opposite of the current switch state as command 96 (1 for on,
                        // 0 for off). GParams is not changed here, so the icon only changes when
                        // updateBrightness runs, for example from evbus_gParam.
                        boolean newvl = !GParams.getInstance().isLightSwitch();
                        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 96, new byte[]{(byte)(newvl?1:0)}));
                        break;
                }
            }
        };

        contentView3.findViewById(R.id.pop_play_3seek_light_lib).setOnClickListener(clickListener);
        lightSwitchIcon = contentView3.findViewById(R.id.pop_play_3seek_seek_lightsw);
        closeVolumeView = contentView3.findViewById(R.id.pop_play_3seek_close_volume);
        lightSwitchIcon.setOnClickListener(clickListener);
        closeVolumeView.setOnClickListener(clickListener);

        // With a device connected, the light switch takes the close button's place and is dimmed
        // to 0.4 when the light is off.
        if(hasConnected) {
            lightSwitchIcon.setVisibility(View.VISIBLE);
            closeVolumeView.setVisibility(View.INVISIBLE);
            lightSwitchIcon.setAlpha( GParams.getInstance().isLightSwitch()?1f:0.4f);
            lightSwitchIcon.setImageResource( GParams.getInstance().isLightSwitch()?R.drawable.svg_bright:R.drawable.svg_bright_off);
        }
        else {
            closeVolumeView.setVisibility(View.VISIBLE);
            lightSwitchIcon.setVisibility(View.INVISIBLE);
        }

        updateBrightness();

        //本机播放显示离线音量面板，否则显示白噪音列表
        int defShow = !CommonUtils.isLocalPlayMode() ? 1:0;

        // Not in local play mode gives 1 (the white-noise list). Local play gives 0 (the offline
        // volume panel).
        setupContent(defShow);

        return contentView3;
    }

    //白噪音下载完成、设备连接变化及系统音量变化时刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_WhitenoiseLoad(EvEn evEn) {
        // After a white-noise download finishes, the plan in use is reloaded into the list. If no
        // plan is in use, nothing happens.
        if (evEn.getEnevbus() == ENEVBUS.WNLOADOKUPDATEPLAN) {
            Plan plan = AidlBridge.getInstance().getUsingPlan();
            if(plan == null) return;
            setPlan(plan);
        }
        else if(null != brightPar && evEn.getEnevbus()== ENEVBUS.DEVDIS){
            brightPar.setVisibility(View.GONE);
            closeVolumeView.setVisibility(View.VISIBLE);
            lightSwitchIcon.setVisibility(View.INVISIBLE);
            if (View.VISIBLE != volumePar.getVisibility()){
                updatePopupHeight();
            }else {
                dismiss2();
            }
        }
        else if(null != brightPar && evEn.getEnevbus()== ENEVBUS.DEVCON){
            // Any device connection closes the popup.
            dismiss2();
        }
        else if(evEn.getEnevbus() == ENEVBUS.SYSTEM_VOLUME_CHANGE ){
            // A system volume change only moves the slider under three conditions: the volume
            // panel is showing, the plan has a nonzero special feature category, and the user is
            // not pressing the slider.
            if (!(volumePar.getVisibility() == View.VISIBLE)){
                return;
            }
            if (null == plan) return;
            if (0 == plan.getSpecialFeatureCategoryId()) return;
            if(volumeSeek.isPressed()){return;}
            if(null==volumeController){
                volumeController = new VolumeController(context);
            }
            // Maps the slider percent to device volume levels. For example, 50% with a maximum of
            // 15 gives 50*15/100 = 7. If the system is already at 7, the bar is left alone so it
            // does not jump between nearby percents.
            if (volumeSeek.getProgress()*volumeController.getMaxVolume()/100 == volumeController.getCurrentVolume()){
                Logger.logMessage("不再设置滑动条进度由于等级相当");
                return;
            }

            int volumePercent = volumeController.getVolumePercent();
            volumeSeek.setProgress(volumePercent);
            Logger.logMessage("音量反馈设置进度条 "+volumePercent);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_gParam(EvGParam evEn) {
        // Brightness and switch state are refreshed for every EvGParam. Command 2 re-runs
        // setupContent for the play area in GParams, and command 3 as a NOTIFY refreshes the
        // volume bar.
        updateBrightness();
        if(evEn.getCmd() == 2) {
            setupContent(GParams.getInstance().getPlayArea());
        }
        else if(evEn.getCmd() == 3 && evEn.getDataType() == BLEDATATYPE.NOTIFY) {
            refreshVolumeProgress();
        }
    }

    public final void refreshVolumeProgress(){

        // Only touches the slider while the volume panel is showing. In both cases the progress
        // comes from the volume stored in GParams.
        if (!(volumePar.getVisibility() == View.VISIBLE)){
            return;
        }
        if (GParams.getInstance().getPlayArea() == 0){
            volumeSeek.setProgress( (int) GParams.getInstance().getVolume());
        } else if (null != plan && 0 != plan.getSpecialFeatureCategoryId()){
            if(null==volumeController){
                volumeController = new VolumeController(context);
            }
            volumeSeek.setProgress((int) GParams.getInstance().getVolume());
        }
    }

    /**
     * Area 0 shows the offline volume panel. Area 1 shows either the white-noise list or a single
     * system-volume panel for the plan. Any other value only measures the height again.
     */
    public final void setupContent(int area) {
        boolean updatePopupHeight = true;
        if(area == 0) {
            boolean midwasVolParVisible = volumePar.getVisibility() == View.VISIBLE;
            // Height is measured again only when the panel was hidden before this call, so
            // repeated area-0 refreshes do not remeasure.
            updatePopupHeight = !midwasVolParVisible;   //第一次刷新，重算音量面板高度
            boolean isCocoon = DeviceCommands.isCocoonDevice();
            // The icon gets 2 dp of padding on cocoon devices and 16 dp otherwise.
            int padding = DensityUtil.dp2px(context, isCocoon?2.0F:16.0F);
            iconOffline.setPadding(padding,padding,padding,padding);
            //离线模式
            noiseList.setVisibility(View.GONE);
            volumePar.setVisibility(View.VISIBLE);
            //音量条
            volumeLine.setVisibility(View.VISIBLE);

            if(isCocoon){
                // Cocoon devices look up the button key for the current audio index. The image
                // comes from its full icon URL when a preview image is set, otherwise from the
                // not-playing icon.
                ButtonKey buttonKey = DeviceCommands.findButtonKey(context, GParams.getInstance().getAudioIndex());
                Object path;
                if(buttonKey != null && !TextUtils.isEmpty(buttonKey.getPreviewImage())){
                    path = buttonKey.fullIconUrl();
                } else {
                    path = R.mipmap.icon_notplay;
                }

                Glide.with(context).load(path).apply(options).thumbnail(Glide.with(context).load(R.mipmap.icon_notplay)
                        .apply(options)).into(iconOffline);

                // Without a button key, the name falls back to the offline-sounds label plus the
                // 1-based index. For example, index 0 shows "… - 1".
                nameOffline.setText(buttonKey == null? context.getString(R.string.offlinesounds)+" - "+(GParams.getInstance().getAudioIndex()+1):buttonKey.getName());

            } else {
                //当前svg
                SvgEx svgEx = GParams.getInstance().getCurrentAudioSvg();
                //显示icon
                iconOffline.setImageDrawable((svgEx == null) || svgEx.getSvg() == null? context.getDrawable(R.mipmap.icon_notplay) : new PictureDrawable(svgEx.getSvg().renderToPicture()));
                //显示名字
                nameOffline.setText(svgEx==null? context.getString(R.string.offlinesounds)+" - "+(GParams.getInstance().getAudioIndex()+1):svgEx.getName());
            }

            //音量
            volumeSeek.setProgress((int)GParams.getInstance().getVolume());
            // The label shows the stored volume as is, while the slider gets it cast to int.
            volumeText.setText(GParams.getInstance().getVolume()+"%");
        }
        else if(area == 1) {
            //在线模式
            if(plan == null || plan.getWhiteNoiseList() == null || plan.getWhiteNoiseList().isEmpty()) {
                // A plan with no white noises hides both lines and measures the height here. It
                // then returns before the common height update at the end.
                volumeLine.setVisibility(View.GONE);
                brightLine.setVisibility(View.GONE);
                updatePopupHeight();
                return;
            }
            volumeLine.setVisibility(View.VISIBLE);
            brightLine.setVisibility(View.VISIBLE);
            // With no device connected and a special-feature plan, one panel with the plan's image
            // and name drives the phone's system volume. The percent is read from
            // VolumeController.
            if (!GlobalState.isConnected && 0 != plan.getSpecialFeatureCategoryId()){
                iconOffline.setPadding(0,0,0,0);
                if(null==volumeController){
                    volumeController = new VolumeController(context);
                }
                int percent = volumeController.getVolumePercent();
                if (!(volumePar.getVisibility() == View.VISIBLE)){
                }
                noiseList.setVisibility(View.GONE);
                volumePar.setVisibility(View.VISIBLE);
                Glide.with(context).load(plan.getNetImgUrl())
                        .circleCrop().into(iconOffline);
                nameOffline.setText(plan.getName());
                volumeSeek.setProgress(percent);
                volumeText.setText(percent+"%");
                return;
            }

            noiseList.setVisibility(View.VISIBLE);
            volumePar.setVisibility(View.GONE);

            // Rebuilds the sound params from the plan's noises before parsing them. This keeps
            // soundParams in step with the list that onVolumeReleased searches.
            plan.setSoundParam(CommonUtils.serializeNoises(plan));
            //读取参数
            soundParams = JsonUtil.fromJson(plan.getSoundParam(), new TypeToken<List<PSoundParam>>() {});
            // Delete buttons show only for noise plans whose store id is negative.
            adapter.setDeleteVisible(plan.isNoise() && plan.getStoreId() < 0);

            List<WhiteNoise> exists = new ArrayList<>();
            noises.clear();
            for(WhiteNoise noise : plan.getWhiteNoiseList()) {
                // Noises with id -1 or marked removed are left out of the shown list.
                if(noise.getId() != -1 && (!noise.isRemove())) {
                    exists.add(noise);
                }
            }
            noises.addAll(exists);
            // The notify is posted to the RecyclerView's queue, so it runs after the current pass
            // on the main thread.
            noiseList.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        if(updatePopupHeight) {
            updatePopupHeight();
        }
    }

    public final void updateBrightness() {
        // When the light is off, the slider is disabled and the switch icon dimmed to 0.4 and
        // shown as off.
        brightController.setValue(GParams.getInstance().getBright());
        if(GParams.getInstance().isLightSwitch()) {
            lightSwitchIcon.setAlpha(1f);
            brightController.setEnabled(true);
        } else {
            lightSwitchIcon.setAlpha(0.4f);
            brightController.setEnabled(false);
        }
        lightSwitchIcon.setImageResource( GParams.getInstance().isLightSwitch()?R.drawable.svg_bright:R.drawable.svg_bright_off);
    }

    public final void applyVolume(int volume) {
        //设置音量
        if(GParams.getInstance().getPlayArea() == 0 && GParams.getInstance().getDevType() != null) {
            GParams.getInstance().setVolume(volume);
            //本机播放时即刻更新远端设备
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 3, new byte[]{(byte)volume}));
        }
        else if(plan != null && 0 != plan.getSpecialFeatureCategoryId()){/*兼容手机声音*/
            if(null==volumeController){
                volumeController = new VolumeController(context);
            }
            GParams.getInstance().setVolume(volume);
            // Converts the percent to system volume levels. For example, 60% of a maximum of 15
            // gives 9, and nothing is set if the system is already at 9. When neither branch
            // matches, the volume is not applied.
            int newVolume = volume*volumeController.getMaxVolume()/100;         //按最大音量换算百分比
            if (newVolume == volumeController.getCurrentVolume())return;
            volumeController.setVolumeWithUi(newVolume);
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Before createView has built the adapter the call is ignored and the plan is not stored.
     * After that it always switches to the list area.
     */
    public void setPlan(Plan plan) {
        if(adapter == null) return;
        this.plan = plan;
        setupContent(1);
    }

    public interface NoiseRemoveListener {
        void onNoiseRemoved(boolean isLast, int position, WhiteNoise searchBean);
    }

    public final void updatePopupHeight() {
        // measure(0,0) passes UNSPECIFIED specs, so the content reports its natural height. A
        // height of 0 is not applied.
        contentView3.measure(0,0);
        int height3 = contentView3.getMeasuredHeight();
        Logger.logMessage("高度测量-0:"+height3);
        if(height3 > 0) {
            applyDialogOption(height3);
        }
    }
}
