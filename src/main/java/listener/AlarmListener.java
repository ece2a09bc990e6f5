package listener;

import com.synevia.calbetec.beans.net.Alarm;

import java.util.List;

/**
 * The device control screen as the handler of its alarms and scenes: the popups' actions plus
 * deleting several at once.
 */
public interface AlarmListener extends AlarmActionListener {
    void onAlarmsDelete(List<Alarm> alarms);
}
