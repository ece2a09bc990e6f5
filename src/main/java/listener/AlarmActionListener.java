package listener;

import com.synevia.calbetec.beans.net.Alarm;

/**
 * Told by the scene and routine popups what the user did with an entry. Action codes: 0 add,
 * 1 change, 2 delete, 3 rename; checked picks alarms (true) or scenes (false).
 */
public interface AlarmActionListener extends app.alarm.AlarmHandler {
    void onAlarmSelected(Alarm alarm, int position);

    void onAlarmDelete(Alarm alarm, int index);

    void onAlarmsReordered(java.util.List<Alarm> alarms);
}
