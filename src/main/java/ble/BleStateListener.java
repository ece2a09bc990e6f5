/*
 * Adds the connection and scan state callback on top of BaseView.
 */
package ble;

import com.synevia.calbetec.enums.BTSTATE;

import view.BaseView;

public interface BleStateListener extends BaseView {
    void onState(String mac, BTSTATE state);
}
