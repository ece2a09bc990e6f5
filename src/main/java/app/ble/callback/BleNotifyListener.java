/*
 * Callback for notification bytes delivered from a Bluetooth device's service.
 */
package app.ble.callback;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface BleNotifyListener {
    void onNotify(BluetoothDevice device, UUID service, boolean isRegistered, byte[] data);
}
