/*
 * Base callback with empty default bodies, so a subclass overrides only the value-read or
 * RSSI-read event it needs.
 */
package app.ble.callback;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public abstract class BleValueCallback {

    public void onValueRead(BluetoothDevice device, UUID serviceUuid, byte[] response){}

    public void onRssiRead(BluetoothDevice device, UUID serviceUuid, int response){}

}
