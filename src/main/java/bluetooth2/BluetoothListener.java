/*
 * Receives Bluetooth state events and GATT device events through separate handlers.
 */
package bluetooth2;

import event.BluetoothState;
import event.GattEvent;

public interface BluetoothListener {

    void handleStateEvent(BluetoothState stateEvent);

    void handleDeviceEvent(GattEvent deviceEvent);
}
