/*
 * Broadcast receiver that logs Bluetooth connection, adapter and bond events and drives pairing
 * with the classic Bluetooth side of a BLE device. When discovery finds the classic address that
 * GParams maps from the MAC of BleManager's first device, it stops discovery and either starts
 * bonding or, if the device is already bonded, posts an EvClassicBlue event; bond-state changes
 * post the same event. When discovery ends it is restarted unless bonding has begun.
 */
package com.synevia.calbetec.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvClassicBlue;

import ble.BleManager;

import calbetec.util.Logger;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("MissingPermission")
public class BroacstBluetooth extends BroadcastReceiver {
    /**
     * Taken once at construction from the default adapter and used to cancel and restart
     * discovery.
     */
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Set when bonding is started on a found device; while it is true, a finished discovery is not
     * restarted, and nothing in this class sets it back to false.
     */
    public boolean bonding;

    @Override
    public void onReceive(Context context, Intent intent) {
        String actStr = intent.getAction();
        BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Events that carry a device are dropped when the device has no name or its type is not 1;
        // events without a device, such as adapter state changes, go on to the switch.
        if (bd != null) {
            if (TextUtils.isEmpty(bd.getName()))
                return;
            Logger.logMessage("蓝牙广播:" + bd.getAddress() + "->name:" + bd.getName());
            if (bd.getType() != 1) {
                return;
            }
        }
        switch (actStr) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                Logger.logMessage("蓝牙设备:" + bd.getName() + "已链接");
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                Logger.logMessage("蓝牙设备:" + bd.getName() + "断开链接");
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing state extra reads as 0, which matches neither case, so it is ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_ON:
                        Logger.logMessage("蓝牙开启");
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Logger.logMessage("蓝牙关闭");
                        break;
                }
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                Logger.logMessage("蓝牙设备:" + bd.getName() + "绑定状态变更");
                int bondState = bd.getBondState();
                Logger.logMessage("经典蓝牙:" + bd.getAddress() + ",绑定状态变更:" + bondState);
                // Discovery is stopped on any bond-state change before subscribers are told
                // through EventBus.
                bluetoothAdapter.cancelDiscovery();
                EventBus.getDefault().post(new EvClassicBlue(bd, bondState));
                break;
            case BluetoothDevice.ACTION_FOUND:
                Logger.logMessage("广播蓝牙设备:" + bd.getName() + "->" + bd.getAddress());
                BleDevice bleDevice = BleManager.getInstance().getFirstDevice();
                if (bleDevice != null) {
                    String classicStr = GParams.getInstance().getClassicMac(bleDevice.getMac());
                    Logger.logMessage("经典蓝牙:" + classicStr);
                    // Only the classic address mapped from the first BLE device counts; a null
                    // mapping or any other address is skipped.
                    if (classicStr != null && classicStr.equals(bd.getAddress())) {
                        int bondState1 = bd.getBondState();
                        Logger.logMessage("发现设备的经典蓝牙:" + bd.getAddress() + ",绑定状态:" + bondState1);
                        bluetoothAdapter.cancelDiscovery();
                        // An unbonded match starts pairing and sets bonding, and a bonded one is
                        // reported at once; a match in the bonding state only stops discovery.
                        if (bondState1 == BluetoothDevice.BOND_NONE) {
                            bonding = true;
                            bd.createBond();
                        } else if (bondState1 == BluetoothDevice.BOND_BONDED) {
                            EventBus.getDefault().post(new EvClassicBlue(bd, bondState1));
                        }
                    }
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                Logger.logMessage("蓝牙扫描结束");
                if (bonding) {
                    Logger.logMessage("绑定中，不再扫描");
                } else
                    bluetoothAdapter.startDiscovery();
                break;
        }
    }
}
