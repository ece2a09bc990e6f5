/*
 * Holds a WhiteNoise item with two ints, state and proc. The no-argument constructor leaves them 0
 * and null for setters to fill.
 */
package com.synevia.calbetec.beans.evbus;

import com.synevia.calbetec.beans.net.WhiteNoise;

/**
 * 白噪音播放中的bus
 */
public class EvWnProc {
    private WhiteNoise whiteNoise;
    //状态
    private int state;
    /**
     * Defaults to 0 and is stored unchecked; nothing here limits its range.
     */
    private int proc;

    public EvWnProc(){}

    public int getProc() {
        return proc;
    }

    public int getState() {
        return state;
    }

    public WhiteNoise getWhiteNoise() {
        return whiteNoise;
    }

    public void setProc(int proc) {
        this.proc = proc;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWhiteNoise(WhiteNoise whiteNoise) {
        this.whiteNoise = whiteNoise;
    }

    /**
     * Parameter order is state, proc, then item, which differs from the field declaration order,
     * so positional calls must follow this order.
     */
    public EvWnProc(int state, int proc, WhiteNoise item) {
        this.state = state;
        this.proc = proc;
        this.whiteNoise = item;
    }

}
