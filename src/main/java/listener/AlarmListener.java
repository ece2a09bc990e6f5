package listener;

import com.synevia.calbetec.beans.net.Alarm;

import java.util.List;

/**
 * The device control screen as the handler of its alarms and scenes: the popups' actions plus
 * the new order of a list.
 */
public interface AlarmListener extends AlarmActionListener {
    void onAlarmsReordered(List<Alarm> alarms);
}
