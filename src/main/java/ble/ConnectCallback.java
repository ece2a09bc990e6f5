/*
 * Receives FastBle connection events for one ConnectTask and turns them into manager state. It
 * clears the connecting mark on failure or disconnect, keeps to a single connected device, and
 * detects devices in OTA mode. For normal devices it starts notification setup, whose
 * NotifyCallback completes the connection. On a user-initiated disconnect it starts the connection
 * deferred in pendingMac.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.enums.BTSTATE;

import com.clj.fastble.callback.BleGattCallback;

import java.util.List;
import java.util.UUID;

import calbetec.util.Logger;

public class ConnectCallback extends BleGattCallback {
    public final ConnectTask task;

    public ConnectCallback(ConnectTask task) {
        this.task = task;
    }

    @Override
    public void onStartConnect() {
        Logger.logMessage("开始连接1:" + task.mac + " " + hashCode());
        task.manager.notifyState(task.mac, BTSTATE.CONNECTING);
    }

    @Override
    public void onConnectFail(BleDevice dev, com.clj.fastble.exception.BleException exception) {
        Logger.logMessage("连接失败:" + dev.getMac() + " " + exception.toString() + " " + hashCode());
        // Clearing the connecting mark lets a later connect call for this MAC proceed instead of
        // returning 2.
        task.manager.connectingMacs.remove(task.mac);
        task.manager.notifyState(task.mac, BTSTATE.CONNECTFAIL);
    }

    @Override
    public void onConnectSuccess(BleDevice dev,BluetoothGatt bluetoothGatt, int status) {

        // CONNECTED is sent before notify setup. Until NotifyCallback.onNotifySuccess the device is not in
        // connectedDevices, so writes by MAC fail.
        Logger.logMessage("连接成功:" + dev.getMac() + " " + status+ " " + hashCode());

        // Any device already in connectedDevices means the single slot is taken, so the new device
        // is disconnected at once and no state is sent for it.
        if (task.manager.connectedDevices.size()>= 1) {
            Logger.logMessage("源头断开连接。数量大于最大值");
            task.manager.disconnect(dev.getMac());
            return;
        }
        // 1. **检查是否是 OTA 设备**
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        boolean isOTADevice = services.size()==2; // 只有两个服务且没有 ae3a 服务时视为 OTA 设备
        for (BluetoothGattService service : services) {
            Logger.logMessage("服务:"+service.getUuid().toString());
            UUID serviceUUID = service.getUuid();
            if(serviceUUID.toString().equals("0000ae3a-0000-1000-8000-00805f9b34fb")){
                isOTADevice = false;
                break;
            }
        }

        Logger.logMessage("是否处于OTA:"+isOTADevice);
        // 2. **处理 OTA 设备**
        if (isOTADevice) {

            // OTA devices never get notify setup, so they join connectedDevices here directly and
            // are reported as ATOTA rather than CONNECTED.
            Logger.logMessage("当前设备处于OTA状态");

            // 1. 从“正在连接队列”中移除这个 MAC

            task.manager.connectingMacs.remove(task.mac);

            // 2. 将该设备加入“已连接设备队列”

            task.manager.connectedDevices.add(dev);

            // 3. 通知监听者设备处于 OTA 状态

            task.manager.notifyState(task.mac, BTSTATE.ATOTA);

            return;
        }


        // 3. **通知连接成功**
        task.manager.notifyState(task.mac, BTSTATE.CONNECTED);

        // 4. **开启数据通知**
        com.clj.fastble.BleManager.getInstance().notify(dev, "0000ae3a-0000-1000-8000-00805f9b34fb", "0000ae3c-0000-1000-8000-00805f9b34fb", new NotifyCallback(this,dev));


    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice dev, BluetoothGatt bluetoothGatt, int status) {
        Logger.logMessage("连接断开:" + isActiveDisConnected + " " + status+ " " + dev.getMac());
        // The device leaves both lists whatever the cause; the reported state tells a requested
        // disconnect apart from a lost link.
        task.manager.connectingMacs.remove(dev.getMac());
        task.manager.connectedDevices.remove(dev);
        task.manager.notifyState(task.mac, isActiveDisConnected ? BTSTATE.DISCONNECTEDBYUSER : BTSTATE.DISCONNECTED);
        // Only a requested disconnect resumes the connect deferred by BleManager.connect. The MAC
        // is upper-cased before reuse, and pendingMac is cleared after the call.
        if(isActiveDisConnected&&task.manager.pendingMac!=null){
            task.manager.connect(task.manager.pendingMac.toUpperCase());
            task.manager.pendingMac = null;
        }
    }
}
