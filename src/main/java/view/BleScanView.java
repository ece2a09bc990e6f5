/*
 * Callback contract for scanning, connecting and logging in, using the fastble BleDevice type for
 * found devices and a ResBase-wrapped BleDev for loaded records.
 */
package view;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.ResBase;

public interface BleScanView extends BaseView {
    void onBleDeviceFound(BleDevice res);

    void onBleDevLoaded(String token, ResBase<BleDev> res);

    void onBleDeviceConnected(BleDevice res, boolean connected);

    /**
     * The hasPassword flag and the password string arrive together.
     */
    void onBleLoginResult(String userId, String xiaomi, boolean hasPassword, String password);
}
