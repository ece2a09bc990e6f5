/*
 * Pairs a FwInfo with a path string; both stay null until their setters run.
 */
package com.synevia.calbetec.beans;

import com.synevia.calbetec.beans.net.FwInfo;

public class OTAInfo {
    private FwInfo fwInfo;
    //下载后的固件路径
    private String path;

    public FwInfo getFwInfo() {
        return fwInfo;
    }

    public String getPath() {
        return path;
    }

    public void setFwInfo(FwInfo fwInfo) {
        this.fwInfo = fwInfo;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
