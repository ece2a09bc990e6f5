package app.alarm;

import com.synevia.calbetec.beans.net.Alarm;

/**
 * Takes an alarm or scene that a screen or popup wants added, changed or deleted.
 */
public interface AlarmHandler {
    /**
     * @param state    what to do with the alarm, as the caller numbers it (e.g. 1 add, 2 delete)
     * @param position the alarm's index
     * @param isAlarm  true for an alarm, false for a scene
     * @return whether the request was taken
     */
    boolean onAlarmResult(int state, int position, Alarm alarm, boolean isAlarm);
}
