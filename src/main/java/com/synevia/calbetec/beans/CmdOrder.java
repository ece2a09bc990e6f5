/*
 * Pairs a command byte array with a justWriteOk flag.
 */
package com.synevia.calbetec.beans;

public class CmdOrder {
    public byte[] bytes;
    public boolean justWriteOk;

    /**
     * Keeps the array reference itself without copying it, and both fields stay public and
     * writable.
     */
    public CmdOrder(byte[] bytes, boolean justWriteOk) {
        this.bytes = bytes;
        this.justWriteOk = justWriteOk;
    }

}
