/*
 * Bundles custom button keys: a count, the list of ButtonKey entries and a long updateTime. The
 * list is stored and returned by reference, so callers share it with this object.
 */
package com.synevia.calbetec.beans.net;

import com.synevia.calbetec.beans.ButtonKey;

import java.util.List;

public class ButtonKeyList {
    private int customWhiteNoiseNum;
    private List<ButtonKey> customWhiteNoiseList;
    /**
     * Stays 0 until setUpdateTime is called. This class does not fix its unit.
     */
    private long updateTime;

    public void setCustomWhiteNoiseNum(int customWhiteNoiseNum) {
        this.customWhiteNoiseNum = customWhiteNoiseNum;
    }

    public List<ButtonKey> getCustomWhiteNoiseList() {
        return customWhiteNoiseList;
    }

    public void setCustomWhiteNoiseList(List<ButtonKey> customWhiteNoiseList) {
        this.customWhiteNoiseList = customWhiteNoiseList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
