package com.synevia.calbetec.beans.net;

/**
 * Pairs an isUpdate flag with the FwInfo in firmware. Both are read-only here.
 */
public class OTAReqResult {
    private boolean isUpdate;
    private FwInfo firmware;

    public boolean isUpdate() {
        return isUpdate;
    }

    public FwInfo getFirmware() {
        return firmware;
    }
}
