/*
 * Bundles a list of Alarm objects with two flags, result and isAlarm, into one mutable holder. The
 * constructor sets all three, and setters can replace each later. The list is kept by reference,
 * so later changes to it show through getAlarms.
 */
package com.synevia.calbetec.beans.evbus;

import com.synevia.calbetec.beans.net.Alarm;

import java.util.List;

public class EvAlarmResult {

    private List<Alarm> alarms;
    private boolean result;
    private boolean isAlarm;

    public EvAlarmResult(List<Alarm> alarms, boolean result, boolean isAlarm) {
        this.alarms = alarms;
        this.result = result;
        this.isAlarm = isAlarm;
    }

    public List<Alarm> getAlarms() {
        return alarms;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public boolean isResult() {
        return result;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public void setAlarms(List<Alarm> alarms) {
        this.alarms = alarms;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
