/*
 * Mutable holder for an update description: a version name and code, a message and an update time
 * kept as a string. It declares no constructor, so every field starts null or 0 until its setter
 * runs. No parsing or validation is done.
 */
package com.synevia.calbetec.beans.net;

public class AOsUpdate {

    private String versionName;
    private int versionCode;
    private String updateMsg;
    private String updateTime;

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
