package listener;

import com.synevia.calbetec.beans.net.Alarm;

import java.util.List;

/**
 * A screen that deletes and edits the device's alarms and scenes. Action codes: 0 add, 1 change
 * time, 2 delete, 3 rename; checked picks alarms (true) or scenes (false).
 */
public interface AlarmListener {
    void onAlarmsDelete(List<Alarm> alarms);

    void onAlarmDelete(Alarm alarm, int index);

    void onSceneDelete(Alarm alarm, int index);

    boolean onAlarmAction(int action, int index, Alarm alarm, boolean checked);
}
