package view;

/**
 * Told the A2DP connection state (a BluetoothProfile.STATE_* value) while connecting.
 */
public interface ConnectStateCallback {
    void onStateChanged(int state);
}
