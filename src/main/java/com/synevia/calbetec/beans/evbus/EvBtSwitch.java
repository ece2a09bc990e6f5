package com.synevia.calbetec.beans.evbus;

/**
 * Bluetooth adapter state change (BluetoothAdapter.EXTRA_STATE, -1 when missing).
 */
public class EvBtSwitch {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
