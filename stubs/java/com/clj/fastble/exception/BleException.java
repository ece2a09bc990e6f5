// Stand-in for FastBle's com.clj.fastble.exception.BleException, not the real library: one class
// instead of FastBle's subclasses (timeout 100, GATT 101, other 102), with FastBle's descriptions.
package com.clj.fastble.exception;

public class BleException {
    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
