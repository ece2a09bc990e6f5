/*
 * Receives Bluetooth events: start and stop, progress, messages, results and discovered devices
 * with signal strength.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothCallback {

    void onStart();

    void onStop();

    void onProgress(int isProgress, float currentTime);

    void onMessage(String data);

    boolean isReady();

    void onResult(int code, String data);

    void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi);

}
