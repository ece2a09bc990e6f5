/*
 * Holds a list of Alarm objects together with a count and an update time. The count is a String
 * set on its own and is not derived from the list, so nothing here keeps the two in step. The unit
 * of the long updateTime is not fixed by this code.
 */
package com.synevia.calbetec.beans.net;

import java.util.List;

public class AlarmList {

    private String alarmClocksNum;
    private List<Alarm> alarmClocksList;
    private long updateTime;

    public List<Alarm> getAlarmClocksList() {
        return alarmClocksList;
    }

    public String getAlarmClocksNum() {
        return alarmClocksNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAlarmClocksList(List<Alarm> alarmClocksList) {
        this.alarmClocksList = alarmClocksList;
    }

    public void setAlarmClocksNum(String alarmClocksNum) {
        this.alarmClocksNum = alarmClocksNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


}
