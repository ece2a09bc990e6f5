/*
 * Shows a sliding information panel for one Bluetooth device, filled from the device record, the
 * live connection state in BleManager and the values cached in GParams. createView builds the rows
 * once, using the connection state at that moment, and wires all of them to one ActionListener.
 * That listener opens dialogs whose callbacks hand rename, recolor, unpair, reset and update
 * requests to a DevInfoListener set by the owner. EventBus messages then keep the rows in step, or
 * close the panel when the connection or firmware state changes. The constructor registers with
 * EventBus and onDismissed unregisters, so each instance must be dismissed once.
 */
package app.popup;

import android.content.Context;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.DevColorAdapter;
import app.mivofen.BottomPopupFragment;
import app.presenter.BindPresenter;
import ble.BleManager;
import ble.PacketUtil;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.DevBigType;
import com.synevia.calbetec.beans.DevColor;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActBase;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import ui.ColorListUtils;
import dialog.DialogFactory;
import calbetec.util.DeviceCommands;
import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevInfoPopup extends BasePopup {
    /**
     * Device shown by this panel; its colour fields are rewritten in place and saved when a colour
     * change is confirmed by event.
     */
    private BleDev device;
    private String deviceName;
    /**
     * Kept as fields so the connection-change event can show or hide the disconnect and battery
     * rows after the view is built.
     */
    private View disPar, batteryPar;
    /**
     * Dialogs remembered so a second click does not stack another copy and so onDismissed can
     * close whichever are still showing.
     */
    private BottomPopupFragment unpairDialog, disconnectDialog, renameDialog, resetDialog;
    private DevInfoListener listener;
    private BindPresenter repo;
    TextView nameText;
    TextView modeText;
    ImageView batteryImage;
    RecyclerView colorRecycler;
    TextView colorText;
    SeekBar volumeSeek;
    TextView volumeText;
    TextView lightText;

    /**
     * One-second clock ticker started by the set-time action; it is disposed before a new one
     * starts and again on dismissal.
     */
    private Disposable timerSubscription;
    private LedSettingPopup lightPopup;
    /**
     * Set on dismissal and checked by the delayed set-time callback so that no ticker starts after
     * the panel has closed.
     */
    private boolean dismissed;

    public DevInfoPopup(Context context, BleDev dev, BindPresenter repo) {
        super(context);
        this.device = dev;
        this.repo = repo;
        this.deviceName = dev.getName();
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView() {
        // Every visibility choice below uses the single isConnected read taken here; later
        // connection changes close the panel through evbus_OTAResult rather than redrawing it.
        setAnimStyle(R.style.popwin_style_r2l_tran);
        setTouchable(false);
        setHasTopInset(true);
        boolean isConnected = BleManager.getInstance().isConnected(device.getMacAddr());
        View v = LayoutInflater.from(context).inflate(R.layout.pop_devinfo, null);
        //版本更新标志显示
        v.findViewById(R.id.pop_devinfo_new).setVisibility(!GlobalState.otaResult.isUpdate() || !isConnected ? View.GONE : View.VISIBLE);
        //播放模式
        v.findViewById(R.id.pop_devinfo_devmode_par).setVisibility(isConnected ? View.VISIBLE : View.GONE);

        //设备颜色
        colorText = (TextView) v.findViewById(R.id.pop_devinfo_devcolor_tv);
        nameText = (TextView) v.findViewById(R.id.pop_devinfo_name);
        modeText = (TextView) v.findViewById(R.id.pop_devinfo_mode);
        boolean isCurrentDevice = DeviceCommands.isCurrentOminiOrMonaType();
        // Four labels come from two flags: play area 0 picks offline or wn, any other value picks
        // online or speaker, and the device-type flag picks the first of each pair. For example
        // play area 1 on a device not of that type shows the speaker string; with no connection a
        // dash is shown.
        modeText.setText(isConnected ? context.getString(GParams.getInstance().getPlayArea() == 0 ? (isCurrentDevice ? R.string.dev_mode_offline : R.string.dev_mode_wn) : (isCurrentDevice ? R.string.dev_mode_online : R.string.dev_mode_speacker)) : "-");
        batteryPar = v.findViewById(R.id.pop_devinfo_battery_par);
        // Battery row depends on a per-address feature check rather than on the connection, so it
        // can stay visible while the icon keeps its layout default.
        batteryPar.setVisibility(DeviceCommands.isFeatureSupported(device.getMacAddr()) ? View.VISIBLE : View.GONE);
        batteryImage = (ImageView) v.findViewById(R.id.pop_devinfo_battery_img);
        colorText.setText(device.getDevColorText());
        View colorTextPar = v.findViewById(R.id.pop_devinfo_devcolor_tvpar);

        colorRecycler = v.findViewById(R.id.pop_devinfo_devcolor_re);
        View colorRecyclerPar = v.findViewById(R.id.pop_devinfo_devcolor_re_par);

        TextView timeText = v.findViewById(R.id.pop_devinfo_time);

        // Battery icon is read from GParams only when connected; when not connected the set-time
        // row is hidden instead, since time sync needs a link.
        if (isConnected)
            updateBattery();
        else
            v.findViewById(R.id.pop_devinfo_settime_par).setVisibility(View.GONE);

        nameText.setText(device.getName());
        ((TextView) v.findViewById(R.id.pop_devinfo_mac)).setText(device.getMacAddr());
        ((TextView) v.findViewById(R.id.pop_devinfo_version)).setText(isConnected ? GParams.getInstance().getFwVer() : "");
        disPar = v.findViewById(R.id.pop_devinfo_dis);
        disPar.setVisibility(isConnected ? View.VISIBLE : View.GONE);

        //设置设备音量
        volumeSeek = v.findViewById(R.id.pop_devinfo_devsysvol_seek);
        volumeText = v.findViewById(R.id.pop_devinfo_devsysvol_tv);
        ImageView sysVolArrow = v.findViewById(R.id.pop_devinfo_devsysvol_arr);
        ImageView colorArrow = v.findViewById(R.id.pop_devinfo_devcolor_arr);

        v.findViewById(R.id.pop_devinfo_reset_par).setVisibility(DeviceCommands.isCocoonOrMonaPro() ? View.VISIBLE : View.GONE);

        // Volume row exists only on supported firmware; the seek bar and its label start from the
        // cached volume, and the row is hidden again when not connected.
        if (DeviceCommands.isFirmwareSupported()) {
            v.findViewById(R.id.pop_devinfo_devsysvol_par).setVisibility(isConnected ? View.VISIBLE : View.GONE);
            volumeText.setText(GParams.getInstance().getDevSysVolume() + "%");
            volumeSeek.setProgress(GParams.getInstance().getDevSysVolume());
            volumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Label follows the thumb while dragging; nothing is sent to the device until
                    // the drag ends.
                    volumeText.setText(progress + "%");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekBar.isPressed();
                    int progress = seekBar.getProgress();
                    // On release the value is cached first, then sent as a one-byte payload with
                    // command 12, the same number evbus_GParam watches to refresh the seek bar
                    // from device notifications.
                    GParams.getInstance().setDevSysVolume(progress);
                    BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 12, new byte[]{(byte) progress}));
                    volumeText.setText(progress + "%");
                    ((ActBase) context).showWarnToast(context.getString(R.string.tip_done));
                }
            });
        } else {
            v.findViewById(R.id.pop_devinfo_devsysvol_par).setVisibility(View.GONE);
        }

        lightText = v.findViewById(R.id.pop_devinfo_devlight_tv);
        // Light row is offered only for one device type and only while connected; its label shows
        // the cached normal LED level.
        if (DeviceCommands.isCocoonType()) {
            v.findViewById(R.id.pop_devinfo_devlight_par).setVisibility(isConnected ? View.VISIBLE : View.GONE);
            lightText.setText(GParams.getInstance().getLedNormalLight() + "");
        } else {
            v.findViewById(R.id.pop_devinfo_devlight_par).setVisibility(View.GONE);
        }

        // One listener serves every clickable row and dispatches by view id, carrying the views it
        // toggles and the connection snapshot taken above.
        View.OnClickListener listener = new ActionListener(isConnected, sysVolArrow, colorRecyclerPar, colorArrow, timeText);
        v.findViewById(R.id.pop_devinfo_reset_par).setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_close).setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_dis).setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_remove).setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_version_par).setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_name_par).setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_devmode_par).setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_devsysvol_tvpar).setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_devlight_par).setOnClickListener(listener);
        colorTextPar.setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_devcolor_save).setOnClickListener(listener);
        v.findViewById(R.id.pop_devinfo_settime_par).setOnClickListener(listener);

        return v;
    }

    /**
     * Closes the rename dialog if still open, shows the new name and a short done message; it does
     * not save the name anywhere itself.
     */
    public void updateName(String name) {
        if (renameDialog != null && renameDialog.isShown()) {
            renameDialog.dismissAllowingStateLoss();
        }
        nameText.setText(name);
        LoadingHelper.getInstance().showMessage(context, 1, context.getString(R.string.tip_done));
    }

    public void setListener(DevInfoListener l) {
        this.listener = l;
    }

    /**
     * Icon is chosen from the cached charge state and battery level; a result of 0 means no
     * matching drawable, so the current image is left unchanged.
     */
    private void updateBattery() {
        int drawable = CommonUtils.getBatteryIcon(GParams.getInstance().getChangeState(), GParams.getInstance().getBattery());
        if (drawable == 0)
            return;
        batteryImage.setImageResource(drawable);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDismissed() {
        // Unregistering here balances the registration in the constructor; without it EventBus
        // would keep delivering events to views that are gone.
        super.onDismissed();
        EventBus.getDefault().unregister(this);
        dismissed = true;
        // Stops the clock ticker so it no longer writes to the detached time label once a second.
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
        // Each dialog is closed with state loss allowed because dismissal can happen after the
        // host has saved its state.
        if (renameDialog != null && renameDialog.isShown()) {
            renameDialog.dismissAllowingStateLoss();
        }
        if (disconnectDialog != null && disconnectDialog.isShown()) {
            disconnectDialog.dismissAllowingStateLoss();
        }
        if (resetDialog != null && resetDialog.isShown()) {
            resetDialog.dismissAllowingStateLoss();
        }
        if (unpairDialog != null && unpairDialog.isShown()) {
            unpairDialog.dismissAllowingStateLoss();
        }

        // 关闭灯光调节弹窗
        if (lightPopup != null && lightPopup.isDialogResumed()) {
            lightPopup.dismiss2();
        }
    }

    /* EventBus ----------------------------------------------------------------------- */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_GParam(EvGParam param) {
        // Command 2 refreshes the mode label with the same four-way choice as createView, but
        // without the dash fallback for a lost connection.
        if (param.getCmd() == 2) {
            boolean isCurrentDevice = DeviceCommands.isCurrentOminiOrMonaType();
            modeText.setText(context.getString(GParams.getInstance().getPlayArea() == 0 ? (isCurrentDevice ? R.string.dev_mode_offline : R.string.dev_mode_wn) : (isCurrentDevice ? R.string.dev_mode_online : R.string.dev_mode_speacker)));
        } else if (param.getCmd() == 12 && param.getDataType() == BLEDATATYPE.NOTIFY) {
            volumeSeek.setProgress(GParams.getInstance().getDevSysVolume());
        } else if (param.getCmd() == 8) {
            // Command 8 re-reads the live connection, updates the battery and disconnect rows, and
            // refreshes the icon only while connected.
            boolean isConnected = BleManager.getInstance().isConnected(device.getMacAddr());
            batteryPar.setVisibility(DeviceCommands.isFeatureSupported(device.getMacAddr()) ? View.VISIBLE : View.GONE);
            disPar.setVisibility(isConnected ? View.VISIBLE : View.GONE);
            if (!isConnected)
                return;
            updateBattery();
        } else if (param.getCmd() == 15 && param.getDataType() == BLEDATATYPE.NOTIFY) {
            lightText.setText(GParams.getInstance().getLedNormalLight() + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_OTAResult(EvEn event) {
        // Any firmware-result, disconnect or connect event closes the panel, since its rows were
        // laid out for the earlier connection state.
        if (event.getEnevbus() == ENEVBUS.OTARESULT || event.getEnevbus() == ENEVBUS.DEVDIS || event.getEnevbus() == ENEVBUS.DEVCON) {
            dismiss2();
        } else if (event.getEnevbus() == ENEVBUS.UPDATEUSERINFO) {
            // A user-info refresh that leaves no user closes the panel.
            if (GParams.getInstance().getUserInfo() == null) {
                dismiss2();
            }
        } else if (event.getEnevbus() == ENEVBUS.CHANGEDEV_RESULT) {  //  change success
            // Applies the item still selected in the adapter, not a value carried by the event, so
            // the selection must not change between the request in onColorSelected and this
            // result; an unset adapter here would fail.
            DevColorAdapter adapter = (DevColorAdapter) colorRecycler.getAdapter();
            DevColor devColor = adapter.getItem(adapter.getSelectedPosition());
            device.setDeviceIcon(devColor.getIcon());
            device.setDeviceCategoryColorId(devColor.getId());
            device.setDevColorText(devColor.getName());
            device.setOffImage(devColor.getOffImage());
            device.setBackgroundImage(devColor.getBackgroundImage());
            // The device record is saved locally after its icon, colour id, colour text and images
            // are copied from the chosen colour.
            LocalDeviceStore.updateLocalDevice(context, device);
            colorText.setText(device.getDevColorText());
            ((ActBase) context).showWarnToast(context.getString(R.string.tip_done));
        }
    }

    /* Color list binding ---------------------------------------------------------- */

    private void bindColors(List<DevColor> colors) {
        // Preselects the first colour whose icon equals the device icon, or index 0 when the list
        // or icon is null or nothing matches. For icons [a, b, c] and device icon b the selection
        // is 1.
        int selectedIndex = 0;
        if (colors != null) {
            String deviceIcon = device.getDeviceIcon();

            if (deviceIcon != null) {
                for (int i = 0; i < colors.size(); i++) {
                    if (deviceIcon.equals(colors.get(i).getIcon())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }

        ColorListUtils.bind(colorRecycler, colors, selectedIndex, new ColorListUtils.ColorSelectListener() {
            @Override
            public void onColorSelected(DevColor c) {
                // The colour is read from the adapter's selected position rather than from the
                // argument, and nothing happens before an adapter is bound.
                RecyclerView.Adapter adapter = colorRecycler.getAdapter();
                if (adapter == null) return;

                DevColorAdapter colorAdapter = (DevColorAdapter) adapter;
                String nowDeviceIcon = colorAdapter.getItem(colorAdapter.getSelectedPosition()).getIcon();

                // A null or unchanged icon only shows the done toast; otherwise the colour id and
                // icon go to the owner, and the device is updated later when the change-result
                // event arrives.
                if (nowDeviceIcon == null || nowDeviceIcon.equals(device.getDeviceIcon())) {
                    ((ActBase) context).showWarnToast(context.getString(R.string.tip_done));
                } else {
                    Map<String, Object> changes = new HashMap<>();
                    changes.put("deviceCategoryColorId", colorAdapter.getItem(colorAdapter.getSelectedPosition()).getId());
                    changes.put("deviceIcon", nowDeviceIcon);
                    listener.onDeviceChanged(device, changes);
                }
            }
        });
    }

    void setColorPanelShown(View v, boolean isShown) {
    }

    /* On click 事件处理器 ---------------------------------------------------------- */

    private class ActionListener implements View.OnClickListener {
        private boolean connected;
        private ImageView sysVolArrow, colorArrow;
        private View colorPanel;
        private TextView timeText;

        public ActionListener(boolean connected, ImageView sysVolArrow, View colorPanel, ImageView colorArrow, TextView timeText) {
            this.connected = connected;
            this.sysVolArrow = sysVolArrow;
            this.colorPanel = colorPanel;
            this.colorArrow = colorArrow;
            this.timeText = timeText;
        }

        @Override
        public void onClick(View v) {
            // Each case either returns early when a guard fails or breaks after acting; returning
            // and breaking have the same effect here since nothing follows the switch.
            switch (v.getId()) {
                case R.id.pop_devinfo_close:
                    dismiss2();
                    break;
                case R.id.pop_devinfo_devcolor_tvpar:
                    // A closed panel is opened and an open one closed; the arrow turns to -90 when
                    // open and 180 when closed.
                    if (colorPanel.getVisibility() == View.GONE) {
                        // Colours are bound only once per panel; later opens reuse the adapter
                        // already on the list.
                        if (colorRecycler.getAdapter() == null) {
                            int categoryId = device.getCategoryId();

                            // Colours are cached in a global map keyed by device type, so a second
                            // panel for the same type skips the network load.
                            DevBigType dbt = GlobalState.devBigTypeMap.get(device.getDevType());
                            if (dbt != null && dbt.getDevColors() != null) {    // 有缓存
                                colorArrow.setRotation(-90);
                                setColorPanelShown(colorPanel, true);
                                colorPanel.setVisibility(View.VISIBLE);
                                bindColors(dbt.getDevColors());
                            } else {    // 没缓存
                                ((ActBase) context).showWaiting();

                                // Colours load by category id on an io thread and are handled on
                                // the main thread, where the panel opens, a new cache entry is
                                // stored under the device type and the list is bound.
                                repo.loadColors(categoryId)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ResBase<PageList<DevColor>>>() {
                                            @Override
                                            public void accept(ResBase<PageList<DevColor>> r) throws Exception {
                                                Logger.logMessage("得到颜色:" + r);
                                                ((ActBase) context).hideWaiting();
                                                colorArrow.setRotation(-90);
                                                setColorPanelShown(colorPanel, true);
                                                colorPanel.setVisibility(View.VISIBLE);
                                                List<DevColor> devColors = r.getData().getList();

                                                DevBigType dvtp = new DevBigType();
                                                dvtp.setDevColors(devColors);
                                                dvtp.setCode(device.getDevType());
                                                dvtp.setDevColors(devColors);
                                                GlobalState.devBigTypeMap.put(device.getDevType(), dvtp);

                                                bindColors(devColors);
                                            }
                                        }, new Consumer<Throwable>() {
                                            // On failure only the waiting indicator is hidden; the
                                            // panel stays closed and no adapter is set, so the
                                            // next click retries the load.
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                ((ActBase) context).hideWaiting();
                                            }
                                        });
                            }
                        } else { //颜色不用更新，有缓存
                            colorArrow.setRotation(-90);
                            colorPanel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        colorArrow.setRotation(180);
                        colorPanel.setVisibility(View.GONE);
                    }
                    break;
                case R.id.pop_devinfo_devlight_par: {
                    // A light popup already showing is not opened a second time.
                    if (lightPopup != null && lightPopup.isDialogResumed()) {
                        return;
                    }

                    lightPopup = new LedSettingPopup(context);
                    // When the light popup closes, the label is refreshed from the LED level it
                    // may have changed.
                    lightPopup.setDismissCallback(new DismissCallback() {
                        @Override
                        public void onDismiss2() {
                            lightText.setText(GParams.getInstance().getLedNormalLight() + "");
                        }
                    });
                    lightPopup.show2();
                    break;
                }
                case R.id.pop_devinfo_devmode_par:
                    // The mode information dialog is kept in resetDialog, so it shares that guard
                    // and the close on dismissal.
                    if (resetDialog != null && resetDialog.isShown()) {
                        return;
                    }
                    boolean isCurrentDevice = DeviceCommands.isCurrentOminiOrMonaType();
                    resetDialog = DialogFactory.showConfirmDialog(context, Html.fromHtml(context.getString(isCurrentDevice ? R.string.devmode_msg : R.string.devmode_msg2)),
                            context.getString(R.string.okay), null, true,
                            new CancelCallback());
                    break;
                case R.id.pop_devinfo_devsysvol_tvpar:
                    // Toggles the seek bar under the volume label and turns the arrow to match,
                    // -90 when shown and 180 when hidden.
                    volumeSeek.setVisibility(volumeSeek.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (volumeSeek.getVisibility() == View.VISIBLE) {
                        sysVolArrow.setRotation(-90);
                    } else {
                        sysVolArrow.setRotation(180);
                    }
                    break;
                case R.id.pop_devinfo_settime_par:
                    // Checks the live connection, not the snapshot, so a link lost after the panel
                    // opened is reported rather than synced.
                    if (!BleManager.getInstance().isConnected(device.getMacAddr())) {
                        ((ActBase) context).showErrorToast(context.getString(R.string.dev_no_con));
                        return;
                    }
                    ((ActBase) context).showWaiting();

                    // Starts the time sync, then waits one second before clearing the waiting
                    // indicator and confirming; the wait does not observe the sync's outcome.
                    CommonUtils.syncDeviceTime(context);
                    Observable.just(1)
                            .delay(1000, TimeUnit.MILLISECONDS) // 延迟 1 秒开始
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer b) throws Exception {
                                    ((ActBase) context).hideWaiting();
                                    ((ActBase) context).showWarnToast(context.getString(R.string.tip_done));
                                    if (dismissed) {
                                        return;
                                    }
                                    // 启动定时器，每 1 秒触发一次
                                    if (timerSubscription != null && !timerSubscription.isDisposed()) {
                                        timerSubscription.dispose();
                                    }

                                    // Ticks right away and then every second, updating the time
                                    // label on the main thread until disposed.
                                    timerSubscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    // The system 12/24 setting is read on each tick, so
                                                    // a change takes effect within a second.
                                                    boolean is12HourFormat = "12".equals(Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24));

                                                    try {
                                                        Calendar cal = Calendar.getInstance();
                                                        // Builds the 24-hour text, for example 14:05, and
                                                        // parses it back so the 12-hour pattern can reformat
                                                        // it as 02:05 PM with US AM/PM markers.
                                                        String defaultTimeString = String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                                                        SimpleDateFormat defaultSdf = new SimpleDateFormat("HH:mm");
                                                        Date date = defaultSdf.parse(defaultTimeString);

                                                        if (is12HourFormat) {
                                                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                                                            String formattedTime = sdf.format(date);
                                                            timeText.setText(formattedTime);
                                                        } else {
                                                            timeText.setText(defaultTimeString);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                }
                            });
                    break;
                case R.id.pop_devinfo_version_par:
                    // Uses the connection captured when the view was built; an update is requested
                    // only when connected and a newer firmware is flagged.
                    if (!connected) {
                        ((ActBase) context).showErrorToast(context.getString(R.string.dev_no_con));
                        return;
                    }
                    if (!GlobalState.otaResult.isUpdate()) {
                        ((ActBase) context).showSuccessToast(context.getString(R.string.msg_nonewfw));
                        return;
                    }
                    listener.onUpdateRequested();
                    break;
                case R.id.pop_devinfo_dis:
                    // When already disconnected, the button just closes the panel; otherwise a
                    // confirm dialog is shown and DisconnectCallback handles the answer.
                    if (BleManager.getInstance().isConnected(device.getMacAddr())) {
                        unpairDialog = DialogFactory.showConfirm(context,
                                context.getString(R.string.disconnect), context.getString(R.string.disdev_msg),
                                context.getString(R.string.cancel), context.getString(R.string.confirm),
                                false, new DisconnectCallback());

                    } else {
                        dismiss2();
                    }
                    break;
                case R.id.pop_devinfo_remove:
                    // Unpairing is offered only when an owner listener is set, and an
                    // already-showing confirm dialog is not stacked.
                    if (listener != null) {
                        if (disconnectDialog != null && disconnectDialog.isShown()) {
                            return;
                        }
                        disconnectDialog = DialogFactory.showConfirm(context,
                                context.getString(R.string.msg_unpare_dev), context.getString(R.string.unpare_msg),
                                context.getString(R.string.cancel), context.getString(R.string.confirm),
                                false, new UnpairCallback());
                    }
                    break;

                case R.id.pop_devinfo_reset_par:
                    // Reset does nothing while disconnected and shows no message.
                    if (!BleManager.getInstance().isConnected(device.getMacAddr())) {
                        return;
                    }
                    resetDialog = DialogFactory.showConfirm(context, context.getString(R.string.dev_reset), context.getString(R.string.msg_reset),
                            context.getString(R.string.cancel), context.getString(R.string.confirm),
                            false, new ResetCallback());
                    break;
                case R.id.pop_devinfo_name_par:
                    if (renameDialog != null && renameDialog.isShown()) {
                        return;
                    }
                    // Opens an empty input dialog; RenameCallback checks the text before anything
                    // is sent.
                    renameDialog = DialogFactory.showInputDialog(context, context.getString(R.string.rename), "",
                            context.getString(R.string.confirm), null, R.drawable.bg_destroyacc_com,
                            new RenameCallback());
                    break;
            }
        }
    }

    /* Dialog callbacks ----------------------------------------------------------- */

    private class DisconnectCallback implements DialogFactory.DialogCallback {

        @Override
        public void onResult(BottomPopupFragment dialog, boolean confirmed) {
            // Closes the dialog first; the disconnect steps run only when the dialog reports
            // false.
            dialog.dismissAllowingStateLoss();
            if (!confirmed) {
                // Device state is cleared only for a connected device of the type that
                // DeviceCommands checks for.
                if (BleManager.getInstance().isConnected(device.getMacAddr()) && DeviceCommands.isCurrentOminiOrMonaType()) {
                    CommonUtils.clearDeviceState();
                }
                // Clearing the remembered last device before disconnecting stops it from being
                // picked as the previously connected one; a disconnect event, if one follows,
                // closes this panel.
                PrefsUtil.putPref(context, "SP_LASTCON_DEV", "");
                BleManager.getInstance().disconnect(device.getMacAddr());
            }
        }
    }

    private class UnpairCallback implements DialogFactory.DialogCallback {

        @Override
        public void onResult(BottomPopupFragment dialog, boolean confirmed) {
            // As with disconnect, the unpair steps run only on a false result; connected device
            // state is cleared before the owner is told to unpair.
            dialog.dismissAllowingStateLoss();
            if (!confirmed) {
                if (BleManager.getInstance().isConnected(device.getMacAddr())) {
                    CommonUtils.clearDeviceState();
                }
                listener.onUnpair(device);
            }
        }
    }

    private class ResetCallback implements DialogFactory.DialogCallback {
        @Override
        public void onResult(BottomPopupFragment dialog, boolean confirmed) {
            // Closes with a plain dismiss and, on a false result, asks the owner to reset the
            // device.
            dialog.dismiss();
            if (!confirmed) {
                listener.onReset(device);
            }
        }
    }

    /**
     * Used by the information-only mode dialog, which only needs closing whichever answer is
     * given.
     */
    private class CancelCallback implements DialogFactory.DialogCallback {

        @Override
        public void onResult(BottomPopupFragment dialog, boolean confirmed) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private class RenameCallback implements DialogFactory.InputCallback {

        @Override
        public void onInput(BottomPopupFragment dialog, String text) {
            // Accepts a name that is not empty and whose length is within the app's configured
            // maximum, for example up to that many characters; otherwise an error toast is shown
            // and nothing is sent.
            if (!TextUtils.isEmpty(text) && text.length() <= context.getResources().getInteger(R.integer.name_max_len_default)) {
                // Only the name key is sent; the label changes when the owner calls updateName.
                Map<String, Object> changes = new HashMap<>();
                changes.put("name", text);
                listener.onDeviceChanged(device, changes);
            } else {
                ((ActBase) context).showErrorToast(context.getString(R.string.illegal_name));
            }
        }

    }

    /**
     * Implemented by the owner to carry out actions chosen in the panel; the panel itself only
     * collects the input and shows results.
     */
    public interface DevInfoListener {

        /**
         * Receives a map of field names to new values: either a name, or a colour id together with
         * an icon.
         */
        void onDeviceChanged(BleDev dev, Map<String, Object> changes);

        void onUnpair(BleDev dev);

        void onReset(BleDev dev);

        /**
         * Called only when the device is connected and a newer firmware is flagged.
         */
        void onUpdateRequested();
    }
}
