/*
 * An abstract BluetoothCallback in which every override has an empty body, so a subclass overrides
 * only the events it handles. onBondStateChanged is not implemented here, so every concrete
 * subclass must supply it. Because the class is abstract, it cannot be created directly.
 */
package bluetooth2;

import android.bluetooth.BluetoothDevice;

import packet.BluetoothPacket;

import event.BluetoothState;
import event.GattEvent;

public abstract class BluetoothCallbackAdapter implements BluetoothCallback {
    @Override
    public void onConnected(BluetoothDevice device, int status) {
    }

    @Override
    public void onScanningChanged(boolean isScanning, boolean result) {

    }

    @Override
    public void onStateChanged(BluetoothState state) {

    }

    @Override
    public void onPowerChanged(boolean isEnable, boolean action) {

    }

    @Override
    public void onPacketReceived(BluetoothDevice device, BluetoothPacket packet) {

    }

    @Override
    public void onRssiRead(BluetoothDevice device, int rssi, int status) {

    }

    /**
     * The deprecated callbacks are empty as well, so invoking them does nothing unless a subclass
     * overrides them.
     */
    @Deprecated
    @Override
    public void onConnectionChanged(BluetoothDevice device, int status) {

    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {

    }

    @Override
    public void onDeviceUpdated(BluetoothDevice device, GattEvent event) {

    }

    @Deprecated
    @Override
    public void onDataReceived(BluetoothDevice device, byte[] data) {

    }

    @Override
    public void onConnectFailed(BluetoothDevice device, int status) {

    }

    @Deprecated
    @Override
    public void onCharacteristicRead(BluetoothDevice device, int status) {

    }

    @Deprecated
    @Override
    public void onServicesDiscovered(BluetoothDevice device) {

    }
}
