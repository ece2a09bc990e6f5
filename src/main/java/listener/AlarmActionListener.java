package listener;

import com.synevia.calbetec.beans.net.Alarm;

/**
 * Told by the scene and routine popups what the user did with an entry.
 */
public interface AlarmActionListener {
    void onAlarmSelected(Alarm alarm, int position);

    void onAlarmChanged(int action, int index, Alarm alarm, boolean checked);

    void onAlarmDelete(Alarm alarm, int index);
}
