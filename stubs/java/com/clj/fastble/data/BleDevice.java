// Stand-in for FastBle's com.clj.fastble.data.BleDevice, not the real library: only what the app uses.
package com.clj.fastble.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/** A remote BLE device as FastBle hands it out: scanned or built from a MAC. */
@SuppressLint("MissingPermission")
public class BleDevice {
    private final BluetoothDevice device;
    private byte[] scanRecord;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.scanRecord = scanRecord;
    }

    /** The raw advertisement of a scanned device, null for one built from a MAC. */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return device.getName();
    }

    public String getMac() {
        return device.getAddress();
    }
}
