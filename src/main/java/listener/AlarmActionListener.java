package listener;

import com.synevia.calbetec.beans.net.Alarm;

/**
 * Told by the scene and routine popups what the user did with an entry. Action codes as in
 * AlarmListener: 1 change, 2 delete; checked is false for scenes.
 */
public interface AlarmActionListener {
    void onAlarmSelected(Alarm alarm, int position);

    boolean onAlarmAction(int action, int index, Alarm alarm, boolean checked);

    void onAlarmDelete(Alarm alarm, int index);
}
