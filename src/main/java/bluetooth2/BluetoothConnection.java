/*
 * Per-device connection contract: connect, disconnect, raw data sending and characteristic writes,
 * plus access to the current device and its BluetoothGatt; writeCharacteristic reports success as
 * a boolean.
 */
package bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import event.BluetoothState;

public interface BluetoothConnection {

    void connect(BluetoothDevice device);

    void disconnect(BluetoothDevice device);

    void sendData(BluetoothDevice device, byte[] data);

    void setListener(BluetoothState listener);

    BluetoothDevice getDevice();

    BluetoothGatt getGatt();

    boolean writeCharacteristic(BluetoothDevice device, byte[] value);
}
