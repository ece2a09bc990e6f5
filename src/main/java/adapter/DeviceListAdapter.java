/*
 * Renders each BleDev row of the device list and runs a per-row mode switch. convert reads the
 * GParams, BleManager and AidlBridge singletons for visibility, alpha and icons, so a row reflects
 * global device state as well as its item. On the row of the connected classic device, taps on the
 * segmented group go first to onPositionChanging, which debounces and may veto them with an error
 * dialog. Accepted taps then reach onPositionChanged, which updates GParams, may start playback
 * and informs a DeviceModeListener.
 */
package adapter;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.views.myviews.RadarView;

import app.net.ApiClient;
import app.mivofen.BottomPopupFragment;
import ble.BleManager;
import dialog.DialogFactory;
import calbetec.util.DeviceCommands;
import calbetec.util.DeviceTypes;
import util.CommonUtils;
import calbetec.util.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<BleDev, BaseViewHolder> implements SegmentedButtonGroup.OnPositionChangedListener {

    /**
     * Minimum gap between mode taps; lastClickTime holds the time of the last tap that passed this
     * check.
     */
    public final long clickIntervalMs = 1000;
    public long lastClickTime;
    public DeviceListAdapter.DeviceModeListener modeListener;
    /**
     * Kept so onPositionChanged can dismiss the error dialog and so showModeError can tell whether
     * one is up.
     */
    public BottomPopupFragment offlineDialog;
    public String selectedMac = "";

    public DeviceListAdapter(int res, List<BleDev> data) {
        super(res, data);
        // Registers the child views whose taps go to the host's item-child click listener.
        addChildClickViewIds(com.youth.banner.R.id.right, R.id.item_device_battery, R.id.item_device_autiobt,
                com.bumptech.glide.R.id.content, R.id.item_device_switch);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BleDev item) {
        // Appends the MAC in brackets only while logging is enabled, and picks a colored or gray
        // settings icon from isCanGoCtr.
        View nameText = holder.setText(R.id.item_device_name,
                item.getName() + ((Logger.isEnabled()) ? ("[" + item.getMacAddr() + "]") : ("")))
                .setImageResource(R.id.item_device_set, item.isCanGoCtr() ? R.drawable.svg_setting_1 : R.drawable.svg_setting_gray)
                .getView(R.id.item_device_name);
        ImageView iconImage = (ImageView) holder.getView(R.id.item_device_icon);
        View settingImage = holder.getView(R.id.item_device_set);
        SegmentedButtonGroup modeGroup = (SegmentedButtonGroup) holder.getView(R.id.item_device_segment);
        holder.setGone(R.id.item_device_battery, !DeviceCommands.isFeatureSupported(item.getMacAddr()))
                .setVisible(R.id.item_device_autiobt, shouldShowAutoBt(item));
        RadarView radarView = (RadarView) holder.getView(R.id.item_device_radar);
        // The radar sweeps only for the selected device while it is still disconnected and
        // Bluetooth is on. Every other bind stops it, so recycled views do not keep scanning.
        if(item.getMacAddr().equals(selectedMac) && !BleManager.getInstance().isConnected(item.getMacAddr()) && BleManager.getInstance().isBluetoothEnabled()){
            radarView.setVisibility(View.VISIBLE);
            radarView.startScan();
        } else {
            radarView.setVisibility(View.GONE);
            radarView.stopScan();
        }
        // Rows that cannot open controls are drawn at half opacity and lose the mode segment.
        nameText.setAlpha(item.isCanGoCtr() ? 1f : 0.5f);
        holder.setGone(R.id.item_device_segment, !item.isCanGoCtr());
        String iconUrl = ApiClient.baseUrl + "images/" + item.getDeviceIcon();
        Glide.with(getContext())
                .load(iconUrl)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_notplay)
                        .error(R.mipmap.icon_notplay)
                )
                .into((ImageView) iconImage);
        iconImage.setAlpha(item.isCanGoCtr() ? 1f : 0.5f);
        settingImage.setAlpha(item.isCanGoCtr() ? 1f : 0.5f);
        holder.setGone(R.id.item_device_segment_mode_offline, !DeviceCommands.isCurrentOminiOrMonaType());
        updateModeGroup(modeGroup, item);
        SegmentedButton onlineBtn = (SegmentedButton) holder.getView(R.id.item_device_segment_mode_online);
        // For other types the button names the speaker mode when play area is 1 and virtual-online
        // is off, otherwise the white-noise mode.
        if (DeviceCommands.isCurrentOminiOrMonaType()) {
            onlineBtn.setText(getContext().getString(R.string.dev_mode_online));
        } else {
            onlineBtn.setText(getContext().getString((GParams.getInstance().getPlayArea() == 1 && !GParams.getInstance().isVirtualOnline() ? R.string.dev_mode_speacker : R.string.dev_mode_wn)));
        }
        bindBattery(item, holder);
        // The switch icon appears only after sync completes and is drawn at 40% opacity while
        // isSwitchOn is false.
        holder.setVisible(R.id.item_device_switch, isSyncDone(item));
        ((ImageView) holder.getView(R.id.item_device_switch)).setAlpha(isSwitchOn(item) ? 1f : 0.4f);
    }

    public String getSelectedMac() {
        return selectedMac;
    }

    public final boolean shouldShowAutoBt(BleDev info) {
        // For types other than isCurrentOminiOrMonaType, the result reduces to play area 1 with
        // virtual-online off, because when play area is 1 the inner clause is just
        // !isVirtualOnline().
        if (!isFirmwareSupported(info, false)) {
            return false;
        }
        if (DeviceCommands.isCurrentOminiOrMonaType()) {
            return true;
        } else {
            return GParams.getInstance().getPlayArea() == 1 && (!GParams.getInstance().isVirtualOnline() || GParams.getInstance().getPlayArea() != 1);
        }
    }

    /**
     * False unless this device is connected and both firmware version and device type are known.
     * With calbetecOnly set, only the Omini type can pass. Omini also needs its firmware version to
     * be at or after "1.5.2", compared component by component as numbers; other types pass.
     */
    public final boolean isFirmwareSupported(BleDev info, boolean calbetecOnly) {
        if (!(BleManager.getInstance().isConnected(info.getMacAddr())
                && GParams.getInstance().getFwVer() != null
                && GParams.getInstance().getDevType() != null)) {
            return false;
        }
        // Device types are arrays, so they are compared by content rather than by reference.
        boolean isOmini = Arrays.equals(DeviceTypes.ominiType, GParams.getInstance().getDevType());
        if (calbetecOnly && !isOmini) {
            return false;
        }
        return !isOmini
                || (GParams.getInstance().getFwVer() != null && DeviceCommands.compareVersion(GParams.getInstance().getFwVer(), "1.5.2") >= 0);
    }

    public final boolean isSwitchOn(BleDev info) {
        // A disconnected device counts as off. Cocoon models count as on while not asleep. Others
        // count as on when the light is switched on, when audio plays in play area 0, or when
        // AidlBridge plays in play area 1 outside virtual-online.
        if (!BleManager.getInstance().isConnected(info.getMacAddr())) {
            return false;
        }
        if (DeviceCommands.isCocoonModel()) {
            return !GParams.getInstance().isDevSleep();
        }
        return GParams.getInstance().isLightSwitch()
                || (GParams.getInstance().isPlaying() && GParams.getInstance().getPlayArea() == 0)
                || (AidlBridge.getInstance().isPlaying()
                && (GParams.getInstance().getPlayArea() == 1 && !GParams.getInstance().isVirtualOnline()));
    }

    public final boolean isSyncDone(BleDev info) {
        return BleManager.getInstance().isConnected(info.getMacAddr()) && GParams.getInstance().isSynResult();
    }

    public final boolean showModeError() {
        // Returns true while a dialog is already showing, so repeated vetoed taps do not stack
        // dialogs.
        if (offlineDialog != null && offlineDialog.isShown()) {
            return true;
        }
        try {
            BleDev device = CommonUtils.getConnectedDevice(getContext());
            if (device == null) {
                return false;
            }
            // Looks up a string named product_name_ plus the device type; for example, type 3
            // gives product_name_3. getIdentifier returns 0 when no such string exists, and then
            // no dialog is shown.
            int typeResId = getContext().getResources().getIdentifier("product_name_" + device.getDevType(), "string", getContext().getPackageName());
            if (typeResId == 0) {
                return false;
            }
            offlineDialog = DialogFactory.showConfirmDialog(getContext(),
                    getContext().getString(R.string.switch_mode_error, getContext().getString(typeResId)),
                    getContext().getString(R.string.go_setting_page),
                    getContext().getString(R.string.cancel),
                    false, new DialogFactory.DialogCallback() {
                        @Override
                        public void onResult(BottomPopupFragment dialog, boolean confirm) {
                            dialog.dismissAllowingStateLoss();
                            // Either button closes the dialog; confirm also opens the system
                            // Bluetooth settings.
                            if (confirm) {
                                getContext().startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                            }
                        }
                    });
            return offlineDialog != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void updateModeGroup(SegmentedButtonGroup modeGroup, BleDev device) {
        // The group only applies to the row of BleManager's first classic device. Any other row,
        // or no such device, gets position 1 and is hidden.
        BleDevice classicDevice = BleManager.getInstance().getFirstDevice();
        if (classicDevice == null) {
            modeGroup.setPosition(1, false, false);
            modeGroup.setVisibility(View.GONE);
            return;
        }
        if (!classicDevice.getMac().equals(device.getMacAddr())) {
            modeGroup.setPosition(1, false, false);
            modeGroup.setVisibility(View.GONE);
            return;
        }
        boolean isOffline = DeviceCommands.isCurrentOminiOrMonaType();
        modeGroup.setVisibility(GParams.getInstance().getDevType() == null ? View.GONE : View.VISIBLE);
        // Position 1 only for the current Calbetec type outside play area 1, otherwise 0.
        modeGroup.setPosition(GParams.getInstance().getPlayArea() != 1 && isOffline ? 1 : 0, true, false);
        if (isOffline) {
            // The listener is attached only in the Calbetec case.
            modeGroup.setOnPositionChangedListener(this);
        }
    }

    public void setSelectedMac(String selectMac) {
        this.selectedMac = selectMac;
        // Rebinds every row so the radar stops on the old selection and starts on the new one.
        notifyDataSetChanged();
    }

    public final void bindBattery(BleDev item, BaseViewHolder holder) {
        // When getBatteryIcon returns 0, the battery view keeps its previous image. The
        // audio-Bluetooth icon follows the classic Bluetooth connection.
        int level = CommonUtils.getBatteryIcon(GParams.getInstance().getChangeState(), GParams.getInstance().getBattery());
        if (level != 0) {
            holder.setImageResource(R.id.item_device_battery, level);
        }
        holder.setImageResource(R.id.item_device_autiobt, GParams.getInstance().isClassBTCon() ? R.drawable.svg_audio_bt_1 : R.drawable.svg_audio_bt_0);
    }

    public void setModeListener(DeviceListAdapter.DeviceModeListener listener) {
        this.modeListener = listener;
    }

    @Override
    public boolean onPositionChanging(SegmentedButtonGroup group, int currentPosition, int targetPosition) {
        // Example: with the last accepted tap at 10000 ms, a tap at 10800 ms gives 800 < 1000 and
        // is rejected, and lastClickTime stays 10000. lastClickTime is set before the mode checks,
        // so a tap vetoed below still starts a new interval.
        long now = System.currentTimeMillis();
        // Ignore taps that arrive within the click interval
        if (now - lastClickTime < clickIntervalMs) {
            Logger.logMessage("禁止触摸");
            return false;
        }
        lastClickTime = now;
        if (currentPosition == 0 && targetPosition == 0) {
            if (BleManager.getInstance().getFirstDevice() == null || !GParams.getInstance().isClassBTCon()) {
                showModeError();
                return false;
            }
        }
        // Moving to position 0, which selects play area 1, needs a connected classic Bluetooth
        // device; otherwise the tap is vetoed and the error dialog is shown.
        if (targetPosition == 0 && (BleManager.getInstance().getFirstDevice() == null || !GParams.getInstance().isClassBTCon())) {
            showModeError();
            return false;
        }
        return true;
    }

    @Override
    public void onPositionChanged(boolean confirm, int position) {
        if (!confirm) {
            if (position == 0) {
                if (offlineDialog != null && offlineDialog.isShown()) {
                    offlineDialog.dismissAllowingStateLoss();
                }
            }
            return;
        }
        // Position 0 sets play area 1 with virtual-online off, starts the chosen plan through
        // AidlBridge when one is set and not playing, then reports mode 0.
        if (position == 0) {
            GParams.getInstance().setVirtualOnline(false);
            GParams.getInstance().setPlayArea(1);
            if (AidlBridge.getInstance().getUsingPlan() != null && !AidlBridge.getInstance().isPlaying()) {
                AidlBridge.getInstance().playAll(true);
                if (GParams.getInstance().isLightSwitch()) {
                }
            }
            if (modeListener != null) {
                modeListener.onModeChanged(0);
            }
        } else if (position == 1) {
            // Position 1 changes no state here. It reports mode 1 only when play area is not 0 or
            // the bridge is playing.
            if (GParams.getInstance().getPlayArea() != 0 || AidlBridge.getInstance().isPlaying()) {
                if (modeListener != null) {
                    modeListener.onModeChanged(1);
                }
            } else {
                return;
            }
        }
    }

    public interface DeviceModeListener {
        void onModeChanged(int mode);
    }
}
