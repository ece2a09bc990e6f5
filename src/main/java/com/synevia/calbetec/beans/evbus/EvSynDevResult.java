/*
 * Pairs a mac string with a boolean outcome. The no-argument constructor leaves mac null and
 * result false until setters are called.
 */
package com.synevia.calbetec.beans.evbus;

public class EvSynDevResult {
    private String mac;
    private boolean result;

    public EvSynDevResult() {
    }

    public EvSynDevResult(String mac, boolean result) {
        this.mac = mac;
        this.result = result;
    }

    public String getMac() {
        return mac;
    }

    public boolean isResult() {
        return result;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
