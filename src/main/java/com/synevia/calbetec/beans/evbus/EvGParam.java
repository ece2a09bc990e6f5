/*
 * Holds a one-byte command, a BLEDATATYPE and an optional byte payload, which are settable after
 * construction. The array is stored by reference, not copied.
 */
package com.synevia.calbetec.beans.evbus;

import com.synevia.calbetec.enums.BLEDATATYPE;

public class EvGParam {

    private BLEDATATYPE dataType;
    private byte cmd;
    private byte[] data;

    public byte getCmd() {
        return cmd;
    }

    public byte[] getData() {
        return data;
    }

    public BLEDATATYPE getDataType() {
        return dataType;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataType(BLEDATATYPE dataType) {
        this.dataType = dataType;
    }

    /**
     * Leaves dataType and data null and cmd 0 until the setters fill them.
     */
    public EvGParam() {

    }


    public EvGParam(byte cmd, BLEDATATYPE dataType, byte[] data) {
        this.cmd = cmd;
        this.dataType = dataType;
        this.data = data;
    }

    /**
     * Leaves data null, so code reading getData must handle a missing payload.
     */
    public EvGParam(byte cmd, BLEDATATYPE dataType) {
        this.cmd = cmd;
        this.dataType = dataType;
    }
}
