package com.synevia.calbetec.beans.net;

/**
 * Describes a firmware build with name, version, remark and filePath strings, all read-only here.
 * OTAReqResult carries one of these as its firmware.
 */
public class FwInfo {
    private String name;
    private String version;
    private String remark;
    private String filePath;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public String getFilePath() {
        return filePath;
    }
}
