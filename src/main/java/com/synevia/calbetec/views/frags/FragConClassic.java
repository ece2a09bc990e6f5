/*
 * Guides the user through pairing and connecting a classic Bluetooth (A2DP) device during device
 * setup, and reports the outcome to the host activity. The first onResume starts the flow: it
 * shows a searching message, arms a 20 s timeout on the handler, registers a Bluetooth receiver
 * and starts discovery. Bond-state events move the flow from bonding to bonded; once bonded, the
 * receiver is dropped and a delayed A2DP connect is posted. A parameter notify event with command
 * 0x07 marks success. The flags bonding, connecting, bound, resumed and receiverRegistered are
 * shared by the event handlers, the handler messages and the button action in loadData.
 */
package com.synevia.calbetec.views.frags;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ble.BleManager;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvClassicBlue;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.ble.BroacstBluetooth;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActFindAndBindDev;

import app.mivofen.BottomPopupFragment;

import dialog.DialogFactory;

import view.BaseView;
import view.ConnectStateCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.popup.LoadingHelper;

import app.presenter.BasePresenter;

import util.CommonUtils;
import calbetec.util.Logger;

public class FragConClassic extends NamedFragment {
    /**
     * Handler message code. When it arrives, the loading view is hidden and, if no connection has
     * been confirmed, the Bluetooth settings prompt is offered.
     */
    public final int msgTimeout = 1;
    /**
     * Handler message code that triggers one A2DP connect attempt to the device's classic address.
     */
    public final int msgConnect = 2;
    public final int bindTimeout = 20000;
    @BindView(R.id.frag_conclass_teach1)
    public TextView tvTeach1;
    @BindView(R.id.frag_conclass_tip)
    public TextView tvTip;
    @BindView(R.id.frag_conclass_img)
    public ImageView imgConClass;
    public Handler handler;
    public BroacstBluetooth broadcastReceiver;
    public BottomPopupFragment bindDialog;
    /**
     * Set once a BOND_BONDING event is seen, so a later BOND_NONE can be told apart from the state
     * before pairing began.
     */
    public boolean bonding;
    /**
     * True only after evbus_GParam confirms the classic connection; loadData and the timeout
     * message branch on it.
     */
    public boolean bound;
    /**
     * Makes the setup in onResume run once per instance; it also gates event handling and
     * unregisterBroadcast.
     */
    public boolean resumed;
    /**
     * Cleared by unregisterBroadcast, which also stops evbus_BroacastCallback from reacting to
     * further bond events.
     */
    public boolean receiverRegistered;
    /**
     * Set when bonding completes; it blocks a second connect from a repeated BOND_BONDED and keeps
     * a later BOND_NONE from being reported as a failure.
     */
    public boolean connecting;
    /**
     * Taken from the activity on first resume; when true, a confirmed connection advances to the
     * next step without a tap.
     */
    public boolean fromSearch;
    /**
     * showBluetoothDialog does nothing unless this is true.
     */
    public boolean canShowDialog;

    /**
     * 经典蓝牙状态回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_BroacastCallback(EvClassicBlue event) {
        // Events are ignored before the first resume and after the receiver is unregistered, for
        // example once BOND_BONDED has been handled.
        if (!resumed) return;
        if (!receiverRegistered) return;
        Logger.logMessage("绑定状态回调:" + event.getBoundState() + " 是否触发了绑定 " + bonding);
        switch (event.getBoundState()) {
            case BluetoothDevice.BOND_NONE://未配对而监听过程中，触发此回调需要判断12是否是没触发
                // BOND_NONE counts as a failure only if pairing had started and no connect is
                // under way; a BOND_NONE before any pairing is ignored.
                if (!connecting && bonding) {
                    bound = false;
                    unregisterBroadcast();
                    ((ActBase) getActivity()).hideWaiting();
                    ((ActBase) getActivity()).showErrorToast(getString(R.string.bind_fail));
                    ((ActFindAndBindDev) getActivity()).updateClassicStep();
                }
                break;
            case BluetoothDevice.BOND_BONDING://展示绑定中提示文案，没触发过绑定状态，认为没触发绑定
                bonding = true;
                // Message 1 is msgTimeout, so the 20 s countdown restarts from the moment pairing
                // begins.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(msgTimeout, 20000);

                ((ActBase) getActivity()).hideWaiting();
                ((ActBase) getActivity()).showWaitingText(getString(R.string.bind_start));
                break;
            case BluetoothDevice.BOND_BONDED:
                // Connects only when BleManager knows a device and classic is not already
                // connected; the connecting flag makes this branch run at most once per instance.
                if (!connecting && BleManager.getInstance().getFirstDevice() != null && !GParams.getInstance().isClassBTCon()) {
                    connecting = true;
                    unregisterBroadcast();
                    handler.removeMessages(msgTimeout);//重新倒计时
                    // Replaces the pending timeout with a 40 s one, which gives the connect posted
                    // 2 s later time to finish before the settings prompt can appear.
                    handler.sendEmptyMessageDelayed(msgTimeout, 40000);
                    handler.sendEmptyMessageDelayed(msgConnect, 2000);
                }
                break;
        }
    }

    /**
     * 经典蓝牙连接回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_GParam(EvGParam event) {
        // Success is recognized only from a NOTIFY event with command 0x07 while GParams reports
        // the classic link up; unlike the bond handler, this one is not gated by resumed or
        // receiverRegistered.
        if (event.getDataType() == BLEDATATYPE.NOTIFY && event.getCmd() == 0x07 && GParams.getInstance().isClassBTCon()) {//连接上了
            unregisterBroadcast();
            ActFindAndBindDev activity = (ActFindAndBindDev) getActivity();
            activity.hideWaiting();
            activity.updateClassicStep();
            bound = true;
            activity.showWarnToast(getString(R.string.bind_sucess));
            // Closes the settings prompt if the timeout had opened it.
            if (bindDialog != null && bindDialog.isShown()) bindDialog.dismissAllowingStateLoss();

            // Only a flow started from search moves on by itself; otherwise the button text
            // becomes next and loadData advances when the user taps it.
            if (fromSearch) {
                callback.onNext(this);
            }
            ((NamedFragmentCallback) callback).onNameChanged(getString(R.string.next));
        }
    }

    @Override
    public void initView() {
        // Created without a Looper, so it runs on the looper of the thread that calls
        // initView.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    // The 20 s or 40 s countdown ran out.
                    case msgTimeout:
                        LoadingHelper.getInstance().hideLoading();
                        if (!bound) {
                            showBluetoothDialog();
                        }
                        break;
                    case msgConnect://如果没连接上在尝试连接
                        // Checked again at delivery, because the link may have come up during the
                        // 2 s delay.
                        if (BleManager.getInstance().getFirstDevice() != null && !GParams.getInstance().isClassBTCon()) {
                            Logger.logMessage("调试0202 绑定成功，调用连接");
                            // The classic MAC comes from GParams, looked up by the MAC of the
                            // first BLE device.
                            CommonUtils.connectA2dpDevice(getContext(), GParams.getInstance().getClassicMac(BleManager.getInstance().getFirstDevice().getMac()), 100,
                                    new ConnectStateCallback() {
                                        @Override
                                        public void onStateChanged(int state) {
                                            // UI work is posted with runOnUiThread so it runs on
                                            // the main thread whatever thread the callback arrives
                                            // on; only states 0 and 1 change the waiting text.
                                            if (state == 0 || state == 1)
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((ActBase) getActivity()).hideWaiting();
                                                        ((ActBase) getActivity()).showWaitingText(getString(R.string.connecting));
                                                    }
                                                });
                                        }
                                    });
                        }
                        break;
                }
            }
        };
        // getArguments must be non-null here. A missing or empty scan type keeps the layout's
        // default text and image.
        String scanType = getArguments().getString("INTENT_BINDSCANTYPE", "");
        if (!TextUtils.isEmpty(scanType)) {
            scanType = scanType.trim();
            //绑定扫描后的文案
            String prop = "product_name_" + scanType;
            // Resources are looked up by name: scan type " A " is trimmed to "A", giving string
            // product_name_A and mipmap product_A_bound_1. An id of 0 means that resource does not
            // exist, and that part is left unchanged.
            int id = getResources().getIdentifier(prop, "string", getContext().getPackageName());
            if (id != 0) {
                tvTeach1.setText(getString(R.string.search_1, getString(id)));
                tvTip.setText(getString(R.string.conclass_tip, getString(id)));
            }
            prop = "product_" + scanType + "_bound_1";
            id = getResources().getIdentifier(prop, "mipmap", getContext().getPackageName());
            if (id != 0) imgConClass.setImageResource(id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterBroadcast is a no-op here unless the fragment was resumed and the receiver is
        // still registered.
        handler.removeMessages(msgTimeout);
        unregisterBroadcast();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending msgTimeout and msgConnect so neither one fires after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);//移除
    }

    @Override
    public void onResume() {
        super.onResume();
        // First resume only; coming back to the fragment later just refreshes the button text
        // below.
        if (!resumed) {
            resumed = true;
            fromSearch = ((ActFindAndBindDev) getActivity()).isBound();
            ((ActBase) getActivity()).showWaitingText(getString(R.string.searching));
            handler.sendEmptyMessageDelayed(msgTimeout, 20000);
            registerBroadcast();
        }
        // The button text follows the live classic link: next if it is connected, otherwise
        // go2connect.
        if (callback == null)
            return;
        ((NamedFragmentCallback) callback).onNameChanged(getString(GParams.getInstance().isClassBTCon() ? R.string.next : R.string.go2connect));
    }

    public boolean needsPresenter() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_conclassic;
    }

    @Override
    public void loadData() {
        // Button action: proceed when connected, otherwise open the system Bluetooth settings so
        // the user can pair there.
        if (bound)
            callback.onNext(this);
        else
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /**
     * 提示开启经典蓝牙
     */
    public final void showBluetoothDialog() {
        // At most one prompt is shown at a time.
        if (bindDialog != null && bindDialog.isShown()) return;
        if (!canShowDialog) return;
        bindDialog = DialogFactory.showConfirmDialog(getActivity(),
                getString(R.string.con_classbluetooth), getString(R.string.yes), getString(R.string.later),
                false, new DialogFactory.DialogCallback() {
                    @Override
                    public void onResult(BottomPopupFragment dialog, boolean isConfirm) {
                        // Either answer closes the dialog; only confirm opens the Bluetooth
                        // settings.
                        dialog.dismissAllowingStateLoss();
                        if (isConfirm)
                            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    }
                });
    }

    /**
     * 注册广播接收经典蓝牙状态等
     */
    @SuppressLint("MissingPermission")
    public final void registerBroadcast() {
        // The flag is set before registering, and unregisterBroadcast uses it to avoid a second
        // unregisterReceiver call, which would throw IllegalArgumentException.
        receiverRegistered = true;
        Logger.logMessage("注册经典蓝牙广播");
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);//连接信号
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙状态信号
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//扫描完成
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);//搜索结果
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//绑定相关
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        // Each call creates a new receiver; unregisterBroadcast removes whichever one this field
        // last held.
        broadcastReceiver = new BroacstBluetooth();
        getContext().registerReceiver(broadcastReceiver, intentFilter);
        //注册后主动搜索
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
    }

    /**
     * 注销广播
     */
    @SuppressLint("MissingPermission")
    public final void unregisterBroadcast() {
        if (!resumed)
            return;
        if (!receiverRegistered)
            return;
        if (broadcastReceiver != null) {
            // The flag is cleared first, so any later call returns early. Discovery started in
            // registerBroadcast is cancelled together with the receiver.
            receiverRegistered = false;
            Logger.logMessage("注销广播");
            getContext().unregisterReceiver(broadcastReceiver);
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        }
    }
}
