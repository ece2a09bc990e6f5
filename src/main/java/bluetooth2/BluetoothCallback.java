/*
 * Defines the Bluetooth event callbacks: state and power changes, scanning, bonding, device
 * updates, received packets, RSSI reads, connection, disconnection and failed connection.
 * onConnectionChanged, onDataReceived, onServicesDiscovered and onCharacteristicRead are
 * deprecated. BluetoothCallbackAdapter gives empty bodies for most of these methods.
 */
package bluetooth2;

import android.bluetooth.BluetoothDevice;

import packet.BluetoothPacket;

import event.BluetoothState;
import event.GattEvent;

public interface BluetoothCallback {
    void onStateChanged(BluetoothState state);

    void onPowerChanged(boolean isEnable, boolean action);

    void onScanningChanged(boolean isScanning, boolean result);

    void onBondStateChanged(final BluetoothDevice device, final int bondState);

    void onDeviceUpdated(BluetoothDevice device, GattEvent event);

    /**
     * Carries a BluetoothPacket, where the deprecated onDataReceived carries a raw byte array.
     */
    void onPacketReceived(final BluetoothDevice device, final BluetoothPacket packet);

    void onRssiRead(final BluetoothDevice device, final int rssi, final int status);

    void onConnected(final BluetoothDevice device, final int status);

    @Deprecated
    void onConnectionChanged(final BluetoothDevice device, final int status);

    void onDeviceDisconnected(BluetoothDevice device);

    void onConnectFailed(BluetoothDevice device, int status);

    @Deprecated
    void onDataReceived(final BluetoothDevice device, final byte[] data);

    @Deprecated
    void onServicesDiscovered(final BluetoothDevice device);

    @Deprecated
    void onCharacteristicRead(final BluetoothDevice device, final int status);

}
