/*
 * Listener for scan results and per-MAC data events, on top of the state callback.
 */
package ble;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.enums.BLEDATATYPE;

public interface BleDeviceListener extends BleStateListener {
    // 扫描到设备
    void onDeviceFound(BleDevice device);
    // 通知回调的数据
    void onData(String mac, BLEDATATYPE type, byte[] data);
}
