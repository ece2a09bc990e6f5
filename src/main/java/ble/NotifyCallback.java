/*
 * Completes a connection once notifications on the device's characteristic are enabled, and
 * forwards every received notification to BleManager.handleNotification. Success is the point
 * where the device joins connectedDevices; failure disconnects it and reports NOTIFYFAIL.
 */
package ble;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.enums.BTSTATE;

import com.clj.fastble.callback.BleNotifyCallback;

import calbetec.util.Logger;

public class NotifyCallback extends BleNotifyCallback {
    public final ConnectCallback connectCallback;
    public final BleDevice device;

    public NotifyCallback(ConnectCallback connectCallback, BleDevice device) {
        this.connectCallback = connectCallback;
        this.device = device;
    }

    @Override
    public void onNotifySuccess() {


        // Refreshing lastTaskTime invalidates every write queued before this point, so the writer
        // thread discards those writes instead of sending them to the new device.
        connectCallback.task.manager.lastTaskTime = System.currentTimeMillis();
        connectCallback.task.manager.connectedDevices.add(device);
        connectCallback.task.manager.connectingMacs.remove(connectCallback.task.mac);
        Logger.logMessage("onNotifySuccess:"+connectCallback.task.manager.connectedDevices.size()+" "+hashCode());

        connectCallback.task.manager.lastNotifyMac = connectCallback.task.mac;
        connectCallback.task.manager.notifyState(connectCallback.task.mac, BTSTATE.NOTIFYOK);
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // 收到数据，分发给监听者
        connectCallback.task.manager.handleNotification(connectCallback.task.mac,data);
    }

    @Override
    public void onNotifyFailure(com.clj.fastble.exception.BleException exception) {
        // 通知失败
        Logger.logMessage("onNotifyFailure5:" + exception.toString()+" "+hashCode());
        // disconnect also clears the connecting mark.
        connectCallback.task.manager.disconnect(device.getMac());
        connectCallback.task.manager.notifyState(connectCallback.task.mac, BTSTATE.NOTIFYFAIL);

    }
}
