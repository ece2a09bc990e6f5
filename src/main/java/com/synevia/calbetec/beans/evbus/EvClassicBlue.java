/*
 * Pairs an Android BluetoothDevice with an int bond-state value. Both are set in the constructor
 * and can be replaced through setters. The int is stored without any check.
 */
package com.synevia.calbetec.beans.evbus;

import android.bluetooth.BluetoothDevice;

public class EvClassicBlue {

    private BluetoothDevice device;
    private int boundState;

    public EvClassicBlue(BluetoothDevice device, int boundState) {
        this.device = device;
        this.boundState = boundState;
    }

    public int getBoundState() {
        return boundState;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setBoundState(int boundState) {
        this.boundState = boundState;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
