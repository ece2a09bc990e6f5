/*
 * Holds a list of alarm profiles with a count and a numeric update time. The count is stored on
 * its own and is never derived from the list.
 */
package com.synevia.calbetec.beans.net;

import java.util.List;

public class SceneList {

    private List<Alarm> profileList;
    private int profileNum;
    private long updateTime;

    public List<Alarm> getProfileList() {
        return profileList;
    }

    public void setProfileList(List<Alarm> profileList) {
        this.profileList = profileList;
    }

    public int getProfileNum() {
        return profileNum;
    }

    public void setProfileNum(int profileNum) {
        this.profileNum = profileNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
