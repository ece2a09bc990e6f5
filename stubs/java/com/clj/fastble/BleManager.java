// Stand-in for FastBle's com.clj.fastble.BleManager, not the real library: only the members the
// app calls, done on Android's own Bluetooth API (BluetoothAdapter, BluetoothLeScanner,
// BluetoothDevice.connectGatt, BluetoothGatt). As in FastBle, connection, notify and scan events
// reach the app's callbacks on the main thread; a write result is handed on from the thread that
// reports it, since the app's writer thread blocks on it.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("MissingPermission")
public class BleManager {
    /**
     * Unlike FastBle, this stub needs no init(Application) call before use. It reads the default
     * adapter on each call, while FastBle keeps the adapter that init sets and reports Bluetooth
     * as not enabled until init has run.
     */
    private static final BleManager instance = new BleManager();
    /** FastBle's defaults: scan 10 s, connect 10 s. */
    private static final long SCAN_TIME = 10000, CONNECT_TIME = 10000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Connections by MAC, from connect until they fail or drop. */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private volatile BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanned = new ArrayList<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };
    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (scanState != BleScanState.STATE_SCANNING) return;
            for (BleDevice d : scanned) {
                if (d.getMac().equals(result.getDevice().getAddress())) return;
            }
            BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), result.getTimestampNanos());
            scanned.add(device);
            scanCallback.onScanning(device);
        }
    };

    public static BleManager getInstance() {
        return instance;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /**
     * Scans for 10 s, or until cancelScan, with the scan filters and settings of the app's
     * ble.BleManager (FastBle itself takes its rule from initScanRule, which this app never calls).
     */
    public void scan(BleScanCallback callback) {
        if (!isBlueEnable() || scanState != BleScanState.STATE_IDLE) {
            callback.onScanStarted(false);
            return;
        }
        scanCallback = callback;
        scanned = new ArrayList<>();
        scanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        main.postDelayed(scanTimeout, SCAN_TIME);
        ble.BleManager app = ble.BleManager.getInstance();
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(app.scanFilters, app.scanSettings, leScanCallback);
    }

    /** Like FastBle, reports onScanFinished to the last scan's callback on every call. */
    public void cancelScan() {
        main.removeCallbacks(scanTimeout);
        if (scanState == BleScanState.STATE_SCANNING && isBlueEnable()) {
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(leScanCallback);
        }
        scanState = BleScanState.STATE_IDLE;
        final BleScanCallback callback = scanCallback;
        final List<BleDevice> list = scanned;
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanFinished(list);
                }
            });
        }
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        return connect(new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)), callback);
    }

    /**
     * connectGatt, then discoverServices once connected; onConnectSuccess after the services are
     * discovered, onConnectFail on a drop before that or after 10 s.
     */
    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        if (!isBlueEnable()) {
            callback.onConnectFail(device, new BleException(102, "Bluetooth not enable!"));
            return null;
        }
        Connection c = new Connection(device, callback);
        connections.put(device.getMac(), c);
        callback.onStartConnect();
        main.postDelayed(c.timeout, CONNECT_TIME);
        // The context argument is not used by connectGatt.
        BluetoothGatt gatt = device.getDevice().connectGatt(null, false, c, BluetoothDevice.TRANSPORT_LE);
        if (gatt == null) {
            c.fail(new BleException(102, "GATT connect exception occurred!"));
        } else if (c.gatt == null) {
            c.gatt = gatt;
        }
        return gatt;
    }

    /** Acts on a connected device only; onDisConnected follows with isActiveDisConnected true. */
    public void disconnect(BleDevice device) {
        Connection c = connections.get(device.getMac());
        if (c != null && c.connected) {
            c.active = true;
            c.gatt.disconnect();
        }
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection c : connections.values()) {
            if (c.connected) list.add(c.device);
        }
        return list;
    }

    public boolean isConnected(String mac) {
        Connection c = connections.get(mac);
        return c != null && c.connected;
    }

    /** Sets notification on and writes ENABLE_NOTIFICATION_VALUE to the 0x2902 descriptor. */
    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Connection c = connections.get(device.getMac());
        BluetoothGattCharacteristic ch = c == null || !c.connected ? null : c.characteristic(serviceUuid, notifyUuid);
        if (c == null || !c.connected) {
            callback.onNotifyFailure(new BleException(102, "This device not connect!"));
        } else if (ch == null || (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            callback.onNotifyFailure(new BleException(102, "this characteristic not support notify!"));
        } else {
            c.notifyCallbacks.put(ch.getUuid(), callback);
            BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
            if (!c.gatt.setCharacteristicNotification(ch, true)) {
                callback.onNotifyFailure(new BleException(102, "gatt setCharacteristicNotification fail"));
            } else if (descriptor == null) {
                callback.onNotifyFailure(new BleException(102, "descriptor equals null"));
            } else {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (!c.gatt.writeDescriptor(descriptor)) {
                    callback.onNotifyFailure(new BleException(102, "gatt writeDescriptor fail"));
                }
            }
        }
    }

    /** One characteristic write; split is not done (the app passes false). */
    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, boolean split, BleWriteCallback callback) {
        Connection c = connections.get(device.getMac());
        BluetoothGattCharacteristic ch = c == null || !c.connected ? null : c.characteristic(serviceUuid, writeUuid);
        if (c == null || !c.connected) {
            callback.onWriteFailure(new BleException(102, "This device not connect!"));
        } else if (ch == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            callback.onWriteFailure(new BleException(102, "this characteristic not support write!"));
        } else {
            c.writeCallbacks.put(ch.getUuid(), callback);
            ch.setValue(data);
            // There is no operation timeout here. FastBle fails a write or a notify setup that
            // gets no GATT answer within its operate timeout (5 s by default). In this stub the
            // callback waits for onCharacteristicWrite or onDescriptorWrite, however long that
            // takes.
            if (!c.gatt.writeCharacteristic(ch)) {
                callback.onWriteFailure(new BleException(102, "gatt writeCharacteristic fail"));
            }
        }
    }

    /** One connect call: the GATT callback for its BluetoothGatt. */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
        final Map<UUID, BleWriteCallback> writeCallbacks = new ConcurrentHashMap<>();
        volatile BluetoothGatt gatt;
        volatile boolean connected, active;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                fail(new BleException(100, "Timeout Exception Occurred!"));
            }
        };

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String uuid) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
        }

        /** Ends a connect that did not succeed. */
        void fail(BleException e) {
            main.removeCallbacks(timeout);
            if (connections.get(device.getMac()) != this) return;
            connections.remove(device.getMac());
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            callback.onConnectFail(device, e);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            gatt = g;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (!connected && !g.discoverServices()) {
                            fail(new BleException(102, "GATT discover services exception occurred!"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        if (connected) {
                            connected = false;
                            connections.remove(device.getMac(), Connection.this);
                            g.close();
                            callback.onDisConnected(active, device, g, status);
                        } else {
                            fail(new BleException(101, "Gatt Exception Occurred! "));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (connected || connections.get(device.getMac()) != Connection.this) return;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        fail(new BleException(101, "Gatt Exception Occurred! "));
                        return;
                    }
                    main.removeCallbacks(timeout);
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            final BleNotifyCallback n = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            if (n == null) return;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) n.onNotifySuccess();
                    else n.onNotifyFailure(new BleException(101, "Gatt Exception Occurred! "));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            BleWriteCallback w = writeCallbacks.get(ch.getUuid());
            if (w == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) w.onWriteSuccess(1, 1, ch.getValue());
            else w.onWriteFailure(new BleException(101, "Gatt Exception Occurred! "));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            onCharacteristicChanged(g, ch, ch.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, final byte[] value) {
            final BleNotifyCallback n = notifyCallbacks.get(ch.getUuid());
            if (n == null) return;
            main.post(new Runnable() {
                @Override
                public void run() {
                    n.onCharacteristicChanged(value);
                }
            });
        }
    }
}
