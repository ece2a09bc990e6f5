/*
 * Keeps the device list in step with the Bluetooth connection. BleManager reports states through
 * onState, which moves to the UI thread; onBleState then updates connectingMac, each card's flags
 * through markDevice, and the shared sync flag in GParams. A NOTIFYOK starts syncDevice, whose
 * single syncDisposable chain reads the device status and then syncs, ending in onSyncDone; a
 * disconnect disposes it. The list comes from presenter.fetchDevices into onBleDevsLoaded and is
 * reloaded on pull-to-refresh and on bind, removal and user events. Each load may resume a pending
 * sync and reconnect the last device.
 */
package com.synevia.calbetec.views.frags;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.synevia.calbetec.beans.AppCfgHelper;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.evbus.EvDevBind;
import com.synevia.calbetec.beans.evbus.EvDevChParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.evbus.EvRemoveDevs;
import com.synevia.calbetec.beans.evbus.EvSynDevResult;
import com.synevia.calbetec.beans.net.AppCfg;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.LatestAnnouncement;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActBindChoiceType;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import adapter.BannerAdapter;
import adapter.DeviceListAdapter;

import app.popup.LoadDevResPopup;
import app.popup.StorePopup;
import app.presenter.BindPresenter;
import app.presenter.DevicePresenter2;
import app.sync.DeviceSync;

import ble.BleDeviceListener;
import ble.BleManager;
import ble.PacketUtil;

import calbetec.util.DeviceCommands;
import calbetec.util.GlobalState;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.CommonUtils;

import view.BleDevView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device tab: the user's bound devices with their connection state and battery, connecting and
 * disconnecting them, reading and syncing a device once it is connected, the config banner and
 * the FAQ and user guide links. Connection changes go out as DEVCON / DEVDIS (data: the MAC) and a
 * finished sync as EvSynDevResult.
 */
public class FragTabDevice extends TabFragment<DevicePresenter2> implements BleDevView, BleDeviceListener,
        OnItemClickListener, OnItemChildClickListener, OnRefreshListener, DeviceListAdapter.DeviceModeListener {

    @BindView(R.id.frag_device_re_devs)
    public RecyclerView reDevs;
    @BindView(R.id.frag_findbind_smart)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.frag_device_status_par)
    public View vStatusPar;
    @BindView(R.id.frag_device_status_tv)
    public TextView tvStatus;
    @BindView(R.id.frag_device_status_loadding)
    public View vStatusLoadding;
    @BindView(R.id.frag_device_status_img)
    public ImageView imgStatus;
    @BindView(R.id.frag_device_banner)
    public Banner banner;
    @BindView(R.id.coordinator)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appbarlayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.frag_dev_hello)
    public TextView tvHello;
    @BindView(R.id.frag_device_devtv)
    public TextView tvDevTv;
    @BindView(R.id.collaps)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.frag_device_userguide_tv)
    public TextView tvUserguide;
    @BindView(R.id.frag_device_faq_tv)
    public TextView tvFaq;
    @BindView(R.id.frag_device_faquser_par)
    public View vFaqUserPar;

    public DeviceListAdapter adapter;
    public DeviceSync deviceSync = new DeviceSync();
    /**
     * The one running status read and sync; while it is live, syncDevice ignores new requests, and
     * disconnects and onDestroyView dispose it.
     */
    public Disposable syncDisposable;
    /**
     * MAC of the device a connect was started for, until it connects or fails.
     */
    public String connectingMac;
    /**
     * Both popups are kept so a second tap cannot open another while one is showing.
     */
    public StorePopup favoriteDialog;
    public LoadDevResPopup loadDevPopup;

    @Override
    public int getLayoutId() {
        return R.layout.frag_tab_device;
    }

    @Override
    public DevicePresenter2 createPresenter() {
        return new DevicePresenter2<>(this);
    }

    @Override
    public BleDevView getBaseView() {
        return this;
    }

    @Override
    public void initView() {
        reDevs.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DeviceListAdapter(R.layout.item_device, new ArrayList<BleDev>());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setModeListener(this);
        reDevs.setAdapter(adapter);

        // Pull-to-refresh only; onRefresh reloads the configs and the devices.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);

        // Starts with the cached banner configs; loadAppConfigs replaces them with the server's.
        banner.setAdapter(new BannerAdapter(new ArrayList<>(AppCfgHelper.getAppCfgHelper().getCfgBanner())));
        banner.setOnBannerListener(new OnBannerListener<AppCfg>() {
            @Override
            public void OnBannerClick(AppCfg data, int position) {
                // A banner without a configured value does nothing on tap.
                if (!TextUtils.isEmpty(data.getConfigValue())) {
                    CommonUtils.openH5Page(getContext(), "", data.getConfigValue());
                }
            }
        });

        // Registers for connection states; onDestroyView removes the listener again, so the two
        // must stay paired.
        BleManager.getInstance().addListener(this);
        loadAppConfigs();
        loadDevices();
        loadLatestAnnouncement();
    }

    @Override
    public void onResume() {
        // Greeting, status line and cards are redrawn on each return, since the hour, the user or
        // GParams may have changed meanwhile.
        super.onResume();
        showHello();
        updateStatus();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BleManager.getInstance().removeListener(this);
        // Cancels a running sync, so onSyncDone does not run after the views are gone.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            syncDisposable.dispose();
        }
    }

    /**
     * FAQ, user guide, add device and favourites; FragTabDevice_ViewBinding sends all four here.
     */
    public void bindClick(View view) {
        int id = view.getId();
        if (id == R.id.frag_device_faq) {
            // A FAQ link configured on the server wins over the built-in one.
            AppCfg faqCfg = AppCfgHelper.getAppCfgHelper().getNormalCfg(AppCfgHelper.CFG_URL_FAQ);
            String url = faqCfg == null ? "https://vendor.example/pages/faq" : faqCfg.getConfigValue();
            CommonUtils.openH5Page(getContext(), getString(R.string.faq), url);
        } else if (id == R.id.frag_device_userguide) {
            CommonUtils.openUserGuide(getContext());
        } else if (id == R.id.frag_device_adddev) {
            if (CommonUtils.requireLogin()) {
                return;
            }
            startActivity(new Intent(getContext(), ActBindChoiceType.class));
        } else if (id == R.id.frag_dev_fav) {
            if (CommonUtils.requireLogin()) {
                return;
            }
            // A popup that is still showing blocks a second one.
            if (favoriteDialog != null && favoriteDialog.isDialogResumed()) {
                return;
            }
            favoriteDialog = new StorePopup(getContext());
            favoriteDialog.setHasTopInset(true);
            favoriteDialog.setWidth(-1);
            favoriteDialog.setHideBack(false);
            favoriteDialog.setHideClose(true);
            favoriteDialog.show2();
        }
    }

    public final void showHello() {
        // Example: 04:59 is night, 05:00 to 11:59 morning, 12:00 to 17:59 afternoon, 18:00 to
        // 21:59 evening, and from 22:00 night again.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int hello = hour < 5 ? R.string.good_night : hour < 12 ? R.string.good_morning
                : hour < 18 ? R.string.good_afternoon : hour < 22 ? R.string.good_evening : R.string.good_night;
        InfoUser user = GParams.getInstance().getUserInfo();
        String name = user == null ? null : user.getNickname();
        // The nickname is added after a comma only when the user has one.
        tvHello.setText(TextUtils.isEmpty(name) ? getString(hello) : getString(hello) + ", " + name);
    }

    /**
     * The status line under the header: connecting, the connected device, or nothing connected.
     */
    public final void updateStatus() {
        // The whole status line is hidden when no devices are listed.
        vStatusPar.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
        BleDevice first = BleManager.getInstance().getFirstDevice();
        // A pending connect comes first: while device B is connecting and A is still connected,
        // the line shows connecting, not A.
        if (!TextUtils.isEmpty(connectingMac)) {
            vStatusLoadding.setVisibility(View.VISIBLE);
            imgStatus.setVisibility(View.GONE);
            tvStatus.setText(R.string.connecting);
        } else if (first != null) {
            vStatusLoadding.setVisibility(View.GONE);
            imgStatus.setVisibility(View.VISIBLE);
            BleDev dev = findDevice(first.getMac());
            // The name comes from the listed device; a connected MAC that is not listed shows
            // connected alone.
            tvStatus.setText(dev == null ? getString(R.string.connected) : getString(R.string.connected) + " " + dev.getName());
        } else {
            vStatusLoadding.setVisibility(View.GONE);
            imgStatus.setVisibility(View.GONE);
            tvStatus.setText(R.string.dev_no_con);
        }
    }

    /**
     * A card can open the control page only while its device is connected and synced.
     */
    public final void markDevice(BleDev dev, boolean connected, boolean synced) {
        dev.setConBle(connected);
        // Sync state is stored as 1 for synced and 0 for not.
        dev.setSynState(synced ? 1 : 0);
        dev.setCanGoCtr(connected && synced);
    }

    public final BleDev findDevice(String mac) {
        // Linear search by exact MAC; the first match wins, and null means the MAC is not listed.
        for (BleDev dev : adapter.getData()) {
            if (dev.getMacAddr().equals(mac)) {
                return dev;
            }
        }
        return null;
    }

    public final void loadAppConfigs() {
        // bindToLifecycle ends the request with the fragment's lifecycle; the request runs on io
        // and the result is handled on the main thread.
        deviceSync.getAppConfigs().subscribeOn(Schedulers.io()).compose(this.<ResBase<List<AppCfg>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<List<AppCfg>>>() {
                    @Override
                    public void accept(ResBase<List<AppCfg>> res) throws Exception {
                        // A failed request keeps the current banners and configs.
                        if (res == null || !res.isSuccess()) {
                            return;
                        }
                        AppCfgHelper.getAppCfgHelper().loadCfg(res.getData());
                        // A copy: the banner clears its list before it adds the new one.
                        banner.setDatas(new ArrayList<>(AppCfgHelper.getAppCfgHelper().getCfgBanner()));
                        // The banner is hidden when the server lists none.
                        banner.setVisibility(AppCfgHelper.getAppCfgHelper().getCfgBanner().isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /** The unread count of the announcements, kept in GlobalState.pageIndex for the mine tab's badge. */
    public final void loadLatestAnnouncement() {
        deviceSync.getLatestAnnouncement().subscribeOn(Schedulers.io()).compose(this.<ResBase<LatestAnnouncement>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<LatestAnnouncement>>() {
                    @Override
                    public void accept(ResBase<LatestAnnouncement> res) throws Exception {
                        if (res == null || !res.isSuccess() || res.getData() == null) {
                            return;
                        }
                        // The posted event tells listeners to read the new count.
                        GlobalState.pageIndex = res.getData().getUnreadNum();
                        EventBus.getDefault().post(new EvEn(ENEVBUS.ANNOUNCEMENTNUM));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public final void loadDevices() {
        // Sends an empty parameter map; the answer arrives in onBleDevsLoaded.
        presenter.fetchDevices(getContext(), new HashMap<String, Object>());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadAppConfigs();
        loadDevices();
    }

    @Override
    public void onBleDevsLoaded(ResBase<PageList<BleDev>> result) {
        // Ends the refresh spinner on success and on failure alike.
        smartRefreshLayout.finishRefresh();
        if (result == null || !result.isSuccess()) {
            // Signed out: no devices are shown.
            if (GParams.getInstance().getUserId() == -1) {
                adapter.setList(new ArrayList<BleDev>());
                updateStatus();
            }
            return;
        }
        // A page without a list counts as no devices.
        List<BleDev> devs = result.getData().getList() == null ? new ArrayList<BleDev>() : result.getData().getList();
        for (BleDev dev : devs) {
            // The connected device is looked up in the local store, so every bound device is kept
            // there.
            if (LocalDeviceStore.findLocalDevice(getContext(), dev.getMacAddr()) == null) {
                LocalDeviceStore.saveDevice(getContext(), dev);
            }
            // Flags come from the live connection: a card counts as synced only when it is
            // connected and the shared sync flag is set.
            boolean connected = BleManager.getInstance().isConnected(dev.getMacAddr());
            markDevice(dev, connected, connected && GParams.getInstance().isSynResult());
        }
        adapter.setList(devs);
        updateStatus();
        // A device connected before it was in this list (a new bind) is synced now.
        BleDevice first = BleManager.getInstance().getFirstDevice();
        // Example: right after a bind the device is connected but isSynResult is false; once the
        // reloaded list holds its MAC, the sync starts here.
        if (first != null && !GParams.getInstance().isSynResult() && findDevice(first.getMac()) != null) {
            syncDevice(first.getMac());
        }
        // Runs after setList because autoConnect checks the last MAC against the new list.
        autoConnect();
    }

    /**
     * With nothing connected, reconnects the device connected last time, if it is still bound.
     */
    public final void autoConnect() {
        // Does nothing while a device is connected or Bluetooth is off.
        if (BleManager.getInstance().getFirstDevice() != null || !BleManager.getInstance().isBluetoothEnabled()) {
            return;
        }
        // Written on every NOTIFYOK in onBleState; the empty default means no earlier connection.
        String lastMac = (String) PrefsUtil.getPref(getContext(), "SP_LASTCON_DEV", "");
        if (!TextUtils.isEmpty(lastMac) && findDevice(lastMac) != null) {
            // A last device that is no longer bound is not reconnected.
            connectDevice(lastMac);
        }
    }

    public final void connectDevice(String mac) {
        // With Bluetooth off, only the warning is shown and connectingMac stays unchanged.
        if (!BleManager.getInstance().isBluetoothEnabled()) {
            ((ActBase) getActivity()).showWarnToast(getString(R.string.open_bluetooth_msg));
            return;
        }
        // Marks the pending connect until onBleState sees NOTIFYOK or a failure for this MAC; the
        // selected MAC highlights its card.
        connectingMac = mac;
        adapter.setSelectedMac(mac);
        BleManager.getInstance().connect(mac);
        updateStatus();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
        onDeviceClicked(adapter.getItem(position));
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View view, int position) {
        BleDev dev = adapter.getItem(position);
        int id = view.getId();
        // The card body behaves like a tap on the item itself.
        if (id == R.id.content) {
            onDeviceClicked(dev);
        } else if (id == R.id.right) {
            // The settings corner: the control page of a connected, synced device.
            if (BleManager.getInstance().isConnected(dev.getMacAddr())) {
                openDevice(dev);
            } else {
                ((ActBase) getActivity()).showWarnToast(getString(R.string.dev_no_con));
            }
        } else if (id == R.id.item_device_battery) {
            // writeToFirst sends to the first connected device, whichever card was tapped.
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 8, new byte[0]));
        } else if (id == R.id.item_device_autiobt) {
            // The dialog appears only while the classic audio link is down.
            if (!GParams.getInstance().isClassBTCon()) {
                ((ActBase) getActivity()).showClassBtDialog();
            }
        } else if (id == R.id.item_device_switch) {
            // Ignored until the adapter reports the device synced.
            if (!adapter.isSyncDone(dev)) {
                return;
            }
            // on is the switch's current state, and the packet carries its opposite. Example: on
            // true sends payload 0 and then a second command with payload 0; on false sends
            // payload 1 only.
            boolean on = adapter.isSwitchOn(dev);
            if (DeviceCommands.isCocoonModel()) {
                // Standby key
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 1, new byte[0]));
            } else {
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x60, new byte[]{(byte) (on ? 0 : 1)}));
                if (on) {
                    BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 4, new byte[]{0}));
                }
            }
        }
    }

    /**
     * A card tap: connects a device that is not connected (one at a time, the other one is
     * released first), opens a connected one.
     */
    public final void onDeviceClicked(BleDev dev) {
        // Connected devices open; any other device starts a connect.
        if (BleManager.getInstance().isConnected(dev.getMacAddr())) {
            openDevice(dev);
        } else {
            connectDevice(dev.getMacAddr());
        }
    }

    /**
     * Opens the control page once the device is synced and its type's images are here; until the
     * sync is done it starts one, and missing images are loaded first.
     */
    public final void openDevice(final BleDev dev) {
        // Without a finished sync, the tap starts one and shows a warning; the user taps again
        // once it is done.
        if (!GParams.getInstance().isSynResult()) {
            ((ActBase) getActivity()).showWarnToast(getString(R.string.read_devstate));
            syncDevice(dev.getMacAddr());
            return;
        }
        // No cached function map for the type also sends the user through the loading popup.
        Map<String, com.synevia.calbetec.beans.net.DevFunParam> funMap = LocalDeviceStore.funMapCache.get(dev.getDevType());
        // Opens directly only when no image download is pending for this device.
        if (funMap != null && CommonUtils.collectImageDownloads(getContext(), dev, funMap, false).isEmpty()) {
            CommonUtils.openControlPage(getContext(), dev);
            return;
        }
        // Taps are ignored while the loading popup is showing.
        if (loadDevPopup != null && loadDevPopup.isDialogResumed()) {
            return;
        }
        // The popup loads the type's resources through a fresh BindPresenter and reports the
        // outcome to the callback.
        loadDevPopup = new LoadDevResPopup(getContext(), dev, new BindPresenter(this), new LoadDevResPopup.LoadResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    CommonUtils.openControlPage(getContext(), dev);
                } else {
                    ((ActBase) getActivity()).showErrorToast(getString(R.string.load_fail));
                }
            }
        });
        loadDevPopup.show2();
    }

    /**
     * Reads the connected device's state, then syncs alarms, scenes and keys between the device,
     * the local store and the server; a device bound to another user is released.
     */
    public final void syncDevice(final String mac) {
        // One sync at a time: a call while one is running is dropped, not queued.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            return;
        }
        final BleDev dev = findDevice(mac);
        // A MAC that is not listed is not synced; onBleDevsLoaded tries again once the list holds
        // it.
        if (dev == null) {
            return;
        }
        // A device bound just now was not in the list when it connected: its type is set here.
        GParams.getInstance().setDevType(calbetec.util.HexUtils.hexStringToBytes(dev.getDevType()));
        // The packet length depends on the device type and must be set before the status read
        // builds any packet.
        PacketUtil.setPacketLength(DeviceCommands.packetLength(dev.getDevType()));
        // A one-element array lets the callbacks record the status code for onSyncDone, on error
        // too.
        final int[] status = {0};
        syncDisposable = deviceSync.readDeviceStatus(getContext(), mac, false)
                .flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Integer result) throws Exception {
                        status[0] = result;
                        // Only status 1 goes on to the full sync; any other code ends with false.
                        // Example: status 2 gives ok false, and onSyncDone then disconnects the
                        // device.
                        if (result != 1) {
                            return Observable.just(false);
                        }
                        return deviceSync.syncDevice(getContext(), dev, dev);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ok) throws Exception {
                        onSyncDone(mac, dev, status[0], ok);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // An error still reports through onSyncDone as false, so the flags and
                        // listeners see the failure.
                        onSyncDone(mac, dev, status[0], false);
                    }
                });
    }

    public final void onSyncDone(String mac, BleDev dev, int status, boolean ok) {
        Logger.logMessage("设备同步结果:" + mac + " status:" + status + " ok:" + ok);
        // Code 2 from the status read shows msg_dev_unpared and releases the device.
        if (status == 2) {
            ((ActBase) getActivity()).showErrorToast(getString(R.string.msg_dev_unpared));
            BleManager.getInstance().disconnect(mac);
        }
        // The shared flag gates openDevice and the cards' synced state.
        GParams.getInstance().setSynResult(ok);
        // The connection is read again, because status 2 has just disconnected the device.
        markDevice(dev, BleManager.getInstance().isConnected(mac), ok);
        if (ok) {
            // Only a successful sync sets the device clock and asks about firmware.
            CommonUtils.syncDeviceTime(getContext());
            checkOta(dev);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EvSynDevResult(mac, ok));
    }

    @Override
    public void onState(final String mac, final BTSTATE state) {
        // Callbacks without an activity are dropped; the rest move to the UI thread.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBleState(mac, state);
            }
        });
    }

    public final void onBleState(String mac, BTSTATE state) {
        // Can run before initView has created the adapter.
        if (adapter == null) {
            return;
        }
        BleDev dev = mac == null ? null : findDevice(mac);
        if (state == BTSTATE.NOTIFYOK) {
            // Clears the pending connect, whichever MAC connected.
            connectingMac = null;
            if (dev != null) {
                markDevice(dev, true, false);
                // The bound type sets the packets' form before the status read.
                GParams.getInstance().setDevType(calbetec.util.HexUtils.hexStringToBytes(dev.getDevType()));
                PacketUtil.setPacketLength(DeviceCommands.packetLength(dev.getDevType()));
            }
            // Every new connection starts unsynced until syncDevice finishes.
            GParams.getInstance().setSynResult(false);
            PrefsUtil.putPref(getContext(), "SP_LASTCON_DEV", mac);
            // The connected device moves to the top of the local store.
            LocalDeviceStore.moveDeviceToTop(getContext(), mac);
            EventBus.getDefault().post(new EvEn(ENEVBUS.DEVCON, mac));
            syncDevice(mac);
        } else if (state == BTSTATE.CONNECTFAIL || state == BTSTATE.DISCONNECTED || state == BTSTATE.DISCONNECTEDBYUSER) {
            // connectingMac is cleared only for a failure of the MAC being connected, and the
            // failure toast shows only for CONNECTFAIL.
            if (mac != null && mac.equals(connectingMac)) {
                connectingMac = null;
                if (state == BTSTATE.CONNECTFAIL) {
                    ((ActBase) getActivity()).showErrorToast(getString(R.string.connect_fail));
                }
            }
            if (dev != null) {
                markDevice(dev, false, false);
            }
            // Disposing cancels the running sync, so its onSyncDone never runs.
            if (syncDisposable != null && !syncDisposable.isDisposed()) {
                syncDisposable.dispose();
            }
            GParams.getInstance().setSynResult(false);
            // A failed connect was never posted as DEVCON, so no DEVDIS is posted for it.
            if (state != BTSTATE.CONNECTFAIL) {
                EventBus.getDefault().post(new EvEn(ENEVBUS.DEVDIS, mac));
            }
        } else if (state == BTSTATE.CONNECTING && mac != null) {
            // A connect started by the manager, such as an auto-connect, also shows on the status
            // line.
            connectingMac = mac;
        } else {
            // Other states change nothing and skip the redraw.
            return;
        }
        adapter.notifyDataSetChanged();
        updateStatus();
    }

    /**
     * This tab acts only on connection states; found devices and incoming data are ignored.
     */
    @Override
    public void onDeviceFound(BleDevice device) {
    }

    @Override
    public void onData(String mac, BLEDATATYPE type, byte[] data) {
    }

    @Override
    public void onModeChanged(int mode) {
        // Example: mode 1 sets play area 0 and redirects; any other mode reapplies the play mode.
        if (mode == 1) {
            // The device plays its own sounds: the phone's playback stops.
            GParams.getInstance().setPlayArea(0);
            CommonUtils.redirectOnModeChange();
        } else {
            CommonUtils.applyPlayMode();
        }
        adapter.notifyDataSetChanged();
        // Other pages hear about the mode change after the cards are redrawn.
        EventBus.getDefault().post(new EvEn(ENEVBUS.MODECHANGE));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_En(EvEn evEn) {
        // A user change reloads the greeting, the devices and the announcement count.
        if (evEn.getEnevbus() == ENEVBUS.UPDATEUSERINFO) {
            showHello();
            loadDevices();
            loadLatestAnnouncement();
        } else if (evEn.getEnevbus() == ENEVBUS.REQUEST_SYNDEVINFO) {
            // A requested sync runs only while a device is connected.
            BleDevice first = BleManager.getInstance().getFirstDevice();
            if (first != null) {
                syncDevice(first.getMac());
            }
        } else if (evEn.getEnevbus() == ENEVBUS.TIMEZONECHANGE) {
            // GBroacast: the phone's time or time zone changed; the connected device's clock follows.
            if (BleManager.getInstance().getFirstDevice() != null) {
                CommonUtils.syncDeviceTime(getContext());
            }
        } else if (evEn.getEnevbus() == ENEVBUS.CHANGEDEV_PARAMS) {
            // Name and colour chosen on the bind page, for the connected device.
            BleDevice first = BleManager.getInstance().getFirstDevice();
            // The device comes from the local store, not the list; the server's answer arrives in
            // onBleDataLoaded.
            BleDev dev = first == null ? null : LocalDeviceStore.findLocalDevice(getContext(), first.getMac());
            if (dev != null) {
                presenter.updateDeviceData(dev, (Map<String, Object>) evEn.getData());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_DevBind(EvDevBind event) {
        loadDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_RemoveDevs(EvRemoveDevs event) {
        loadDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_DevChParams(EvDevChParams event) {
        // Only the name is taken from the params; devices that are not listed are ignored.
        BleDev dev = findDevice(event.getBleDev().getMacAddr());
        Object name = event.getParams().get("name");
        if (dev != null && name != null) {
            dev.setName(name.toString());
            adapter.notifyDataSetChanged();
            updateStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_GParam(EvGParam event) {
        // Battery, classic audio, light and play state are drawn from GParams on every bind.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBleDataLoaded(ResBase result, BleDev remote, Map<String, Object> data) {
        // Shows the server's message, or a generic failure when there was no response.
        if (result == null || !result.isSuccess()) {
            ((ActBase) getActivity()).showErrorToast(result == null ? getString(R.string.request_fail) : result.getMessage());
            return;
        }
        Object name = data.get("name");
        if (name != null) {
            // The new name is kept locally too, and then the list is reloaded from the server.
            remote.setName(name.toString());
            LocalDeviceStore.updateLocalDevice(getContext(), remote);
        }
        // The applied params are posted back as CHANGEDEV_RESULT.
        EventBus.getDefault().post(new EvEn(ENEVBUS.CHANGEDEV_RESULT, data));
        loadDevices();
    }

    @Override
    public void onBleAlarmsLoaded(BleDev remote, ResBase result, List<Alarm> alarms, boolean success) {
    }

    @Override
    public void onUserInfoLoaded(ResBase<InfoUser> result, String noPassword, String xiaomi) {
    }

    @Override
    public void onBleDevToggled(BleDev remote, boolean isAvail) {
    }

    /**
     * Asks the server for newer firmware of the synced device; an offer is shown by the control page
     * (GlobalState.otaCheckPending) and the device info popup.
     */
    public final void checkOta(BleDev dev) {
        // Sends the device's category and the firmware version held in GParams.
        Map<String, Object> p = new HashMap<>();
        p.put("deviceCategoryId", dev.getCategoryId());
        p.put("version", GParams.getInstance().getFwVer());
        deviceSync.requestOta(p).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // A failure or an empty answer leaves the earlier OTA state as it was.
                    if (!r.isSuccess() || r.getData() == null) return;
                    calbetec.util.GlobalState.otaResult = r.getData();
                    // The pending flag follows the server's isUpdate.
                    calbetec.util.GlobalState.otaCheckPending = r.getData().isUpdate();
                }, Throwable::printStackTrace);
    }
}
