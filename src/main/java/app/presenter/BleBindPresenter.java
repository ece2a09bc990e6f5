/*
 * Drives device binding. It scans through the app's BleManager, connects to a chosen MAC, and
 * sends the user ID as packet command 9 once notifications are ready. The device's answer is then
 * reported to the BleScanView. State and data events arrive through the BleDeviceListener
 * callbacks registered in the constructor, and failures feed a bounded retry loop that reconnects
 * after 300 ms. startConnect must run before loadDeviceInfo and before any events, because both
 * match against the bindName and deviceMac it stores. connectDevice separately opens a short
 * fastble connection to inspect a device's GATT services and then disconnects.
 */
package app.presenter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;
import com.calbetec.wellness.R;
import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;

import com.trello.rxlifecycle2.LifecycleProvider;
import ble.BleDeviceListener;
import ble.BleManager;
import ble.PacketUtil;
import io.reactivex.Observable;
import app.sync.BindApi;
import calbetec.util.DeviceCommands;
import calbetec.util.HexUtils;
import util.CommonUtils;
import calbetec.util.Logger;
import view.BleScanView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙绑定页面功能实现
 */
public class BleBindPresenter extends BasePresenter<BleScanView> implements BleDeviceListener {
    /**
     * Set by startScan and cleared by stopScan; onState restarts the scan on SCANSTOP only while
     * this is true.
     */
    private boolean scanning;
    private BindApi deviceModel;
    /**
     * MACs already probed by connectDevice. An entry is removed only on connect failure, so a
     * device that connected once is not probed again by this instance.
     */
    private List<String> connectingMacs;
    private String bindName,deviceMac;
    /**
     * Device currently being probed by connectDevice; while it is non-null, no further probe
     * starts until a callback clears it.
     */
    private BleDevice connectingDevice;
    /**
     * Cleared by stopAutoConnect; once false, connectDevice returns at once, and nothing in this
     * class sets it back to true.
     */
    private boolean autoConnect = true;

    public BleBindPresenter(LifecycleProvider from) {
        super(from);
        deviceModel = new BindApi();
        connectingMacs = new CopyOnWriteArrayList<>();
        // The BleManager singleton keeps calling this listener until unregister removes it.
        BleManager.getInstance().addListener(this);//蓝牙消息监听
    }

    //请求Api绑定设备
    public io.reactivex.disposables.Disposable loadDeviceInfo() {
        int userId = GParams.getInstance().getUserId();
        if (userId == -1) {
            if (view == null) {
                return null;
            }
            view.onBleDevLoaded(deviceMac, errorResult());
            return null;
        }
        return deviceModel.bindDevice(String.valueOf(userId), bindName, deviceMac).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ResBase<BleDev>>() {
            @Override
            public void accept(ResBase<BleDev> value) throws Exception {
                if (view == null) {
                    return;
                }
                view.onBleDevLoaded(deviceMac, value);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable s) throws Exception {
                if (view == null) {
                    return;
                }
                s.printStackTrace();
                view.onBleDevLoaded(deviceMac, errorResult());
            }
        }, new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {}
        });
    }

    /**
     * Stores the name and MAC for the callbacks and retries, then connects with the upper-cased
     * MAC. A BleManager result of 3 is reported as 1 and any other passes through, so ret 3
     * returns 1 and ret 2 returns 2. resetCount true starts a fresh retry budget; retries pass
     * false so the count keeps growing.
     */
    public int startConnect(String bindingName, String deviceMac, boolean resetCount) {
        if (resetCount) {
            this.retryCount = 0;
        }
        this.bindName = bindingName;
        this.deviceMac = deviceMac;
        int ret = BleManager.getInstance().connect(deviceMac.toUpperCase());
        Logger.logMessage("调用startConnect:" + ret);
        return ret == 3 ? 1 : ret;
    }

    /**
     * Counts failures since the last startConnect with resetCount true. With maxRetry 3, the first
     * and second failures schedule a reconnect and the third reports failure to the view.
     */
    private int retryCount;
    private final int maxRetry = 3;


    public boolean startScan() {
        scanning = true;
        return BleManager.getInstance().startScan();
    }

    public void stopScan() {
        scanning = false;
        BleManager.getInstance().stopScan();
    }

    //停止自动连接并断开正在检查的设备
    public void stopAutoConnect() {
        autoConnect = false;
        if (connectingDevice != null) {
            com.clj.fastble.BleManager.getInstance().disconnect(connectingDevice);
        }
    }

    //连接失败时延迟300毫秒重连，次数用尽后通知界面失败
    private void retryConnect() {
        // The increment comes before the check: counts 1 and 2 are below 3 and retry, while count
        // 3 falls through to the failure callback.
        retryCount++;
        if (retryCount < maxRetry) {
            Logger.logMessage("连接失败，300毫秒后开始重连:" + retryCount);
            // Posted on the main looper, so the reconnect runs 300 ms later on the main thread,
            // reusing the stored bindName and deviceMac.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startConnect(bindName, deviceMac, false);
                }
            }, 300);
            return;
        }
        if (view == null) {
            return;
        }
        view.onBleLoginResult(deviceMac, bindName,false, App.getInstance().getString(R.string.connect_fail));
    }

    /**
     * Call when the screen goes away; until then BleManager keeps delivering events to this
     * presenter.
     */
    public void unregister() {
        BleManager.getInstance().removeListener(this);
    }

    public String getBindName() {
        return bindName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    //发送用户ID给设备
    private void sendUserIdCommand(String mac) {
        int userId = GParams.getInstance().getUserId();
        if (userId < 0) {
            Logger.logMessage("用户ID不合法");
            return;
        }
        // The first byte of the array from intToBytes is overwritten with 1, then the array is
        // sent as the payload of command 9, the same code onData reads the device's answer from.
        byte[] index = HexUtils.intToBytes(userId);
        index[0] = 1;
        BleManager.getInstance().writeByMac(mac,
                PacketUtil.buildPacket((byte) 9, index));
    }

    @Override
    public void onState(final String mac, BTSTATE state) {
        Logger.logMessage("绑定界面:" + mac + "->" + state + " binding_name:" +
                bindName);
        // Only events for the MAC stored by startConnect drive binding or retries. Other devices'
        // connection states are just logged. SCANSTOP is handled whatever the MAC.
        boolean match = mac != null && mac.equals(deviceMac);
        if (state == BTSTATE.NOTIFYOK && match) {
            sendUserIdCommand(mac);
        } else if (state == BTSTATE.CONNECTFAIL ||
                state == BTSTATE.DISCONNECTED ||
                state == BTSTATE.DISCONNECTEDBYUSER) {
            if (match) {
                retryConnect();
            }
        } else if (state == BTSTATE.SCANSTOP) {
            if (!scanning) {
                Logger.logMessage("已取消扫描");
                return;
            }
            // Restarting here keeps the scan going until stopScan clears the flag.
            Logger.logMessage("PFragFind扫描停止，继续扫描:" + startScan());
        }
    }

    @Override
    public void onDeviceFound(BleDevice bleDevice) {
        if (view == null) {
            return;
        }
        view.onBleDeviceFound(bleDevice);
    }

    @Override
    public void onData(final String mac, BLEDATATYPE type, final byte[] data) {
        // Frames shorter than 18 bytes are dropped before the type check, so WRITEFAIL data must
        // also be at least 18 bytes to be acted on.
        if (data.length < 18) {
            return;
        }
        if (type == BLEDATATYPE.NOTIFY) {
            // data[1] holds the command code, and for code 9 data[3] carries the device's answer.
            switch (data[1]) {
                case 9:
                    //返回1表示设备接受了绑定
                    Observable.just(data[3]).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Byte>() {
                        @Override
                        public void accept(Byte s) throws Exception {
                            if (view == null) {
                                return;
                            }
                            if (mac.equals(deviceMac)) {
                                view.onBleLoginResult(mac, bindName,data[3] == 1,
                                        App.getInstance().getString(R.string.bind_dev_fail));
                            }
                        }
                    });
                case 6: {
                    break;
                }
                // Bytes 6 to 11, six bytes in all, are turned to hex and the spaces become colons,
                // giving a colon-separated address.
                case 10: {
                    //从通知数据中取得设备的经典蓝牙地址
                    // after the firmware version (bytes 3-5, as DeviceSync reads it)
                    String macStr = HexUtils.bytesToHex(Arrays.copyOfRange(data,
                            6, 12)).trim().replace(" ", ":");
                    Logger.logMessage("绑定过程中得到经典蓝牙地址:" + macStr);
                    // Bonds matching that address are removed only when
                    // DeviceCommands.isCurrentOminiOrMonaType() returns true.
                    if (DeviceCommands.isCurrentOminiOrMonaType()) {
                        CommonUtils.removeBondByPrefix(macStr);
                    }
                    break;
                }
            }
        } else if (type == BLEDATATYPE.WRITEFAIL) {//绑定指令写入失败时断开并重连
            // A failed write of command 9 drops the link and counts as one retry, the same path as
            // a connection failure.
            if (data[1] == 9) {
                BleManager.getInstance().disconnect(mac);
                retryConnect();
            }
        }
    }

    /**
     * Probes one device at a time. It returns at once when a probe is in flight, auto-connect is
     * off, or the MAC was tried before.
     */
    public void connectDevice(BleDevice dd) {
        if (connectingDevice != null || !autoConnect) {
            return;
        }
        if (connectingMacs.contains(dd.getMac())) {
            return;
        }
        connectingMacs.add(dd.getMac());
        connectingDevice = dd;
        com.clj.fastble.BleManager.getInstance().connect(dd, new com.clj.fastble.callback.BleGattCallback() {
            @Override
            public void onStartConnect() {
                Logger.logMessage("检查-连接开始:" + dd.getMac());
            }

            @Override
            public void onConnectFail(BleDevice device, com.clj.fastble.exception.BleException exception) {
                Logger.logMessage("检查-连接失败:" + device.getMac() + " " +
                        exception.toString());
                connectingMacs.remove(device.getMac());
                connectingDevice = null;
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                Logger.logMessage("检查-连接开始成功:" + device.getMac() + " " +
                        status);
                List<BluetoothGattService> gattServiceList = gatt.getServices();
                // A device counts as in OTA when it exposes exactly two services and none has the
                // UUID checked below. For example, two services without it give true, while two
                // with it or three without it give false.
                boolean onOTA = gattServiceList.size() == 2;
                for (BluetoothGattService service : gattServiceList) {
                    Logger.logMessage("检查-服务:" + service.getUuid().toString());
                    if (service.getUuid().toString().equals("0000ae3a-0000-1000-8000-00805f9b34fb")) {
                        onOTA = false;
                        break;
                    }
                }
                Logger.logMessage("检查-是否处于OTA:" + onOTA);
                // The probe only reads services. It clears connectingDevice and disconnects before
                // telling the view, so the next connectDevice call can proceed.
                connectingDevice = null;
                com.clj.fastble.BleManager.getInstance().disconnect(device);
                if (view == null) {
                    return;
                }
                view.onBleDeviceConnected(device, onOTA);
            }

            @Override
            public void onDisConnected(boolean isActiveDisconnect, BleDevice device, BluetoothGatt gatt, int status) {
                connectingDevice = null;
                Logger.logMessage("检查-连接断开:" + device.getMac());
            }
        });
    }
}
