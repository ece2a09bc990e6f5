/*
 * Callback contract for alarm operations that adds create, save, toggle, load, delete, update and
 * clear notifications to the device callbacks inherited from BleDevView.
 */
package view;

import com.synevia.calbetec.beans.net.Alarm;

import java.util.List;

public interface AlarmView extends BleDevView {
    void onAlarmFlagsChanged(boolean enableFirstView, boolean enabledAddView, boolean modifyView);

    /**
     * Unlike onAlarmSaved, this reports the alarm's index alongside the success flag.
     */
    void onAlarmIndexSaved(boolean success, int index, Alarm alarm);

    void onAlarmSaved(boolean result, Alarm alarm);

    void onAlarmToggled(Alarm alarm, boolean open);

    void onAlarmsLoaded(List<Alarm> alarms, boolean success);

    void onAlarmDeleted(boolean result, int index, Alarm alarm);

    void onAlarmUpdated(boolean result, int index, Alarm alarm);

    void onAlarmsCleared();

}
