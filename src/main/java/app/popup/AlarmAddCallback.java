/*
 * Handles the editor result when a first alarm is added. It logs the state and, whatever the
 * state, opens the audio-index input, passing the edited alarm and position on to
 * AlarmAudioCallback.
 */
package app.popup;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Alarm;

import app.alarm.AlarmHandler;
import dialog.DialogFactory;
import calbetec.util.Logger;

public class AlarmAddCallback implements AlarmHandler {

    public final AlarmButtonListener outer;
    public final int alarmNum;

    public AlarmAddCallback(AlarmButtonListener outer, int alarmNum) {
        this.outer = outer;
        this.alarmNum = alarmNum;
    }

    @Override
    public boolean onAlarmResult(int state, int position, Alarm alarm, boolean isAdd) {
        Logger.logMessage("调试闹钟添加回调状态:" + state);
        // state is only logged and isAdd is not read, so every result leads to this input dialog.
        DialogFactory.showInputDialog(outer.popup.context, "单独设置音频索引",
                null, "设置", "暂不设置", R.drawable.bg_destroyacc_com, new AlarmAudioCallback(this, alarm, position));
        return true;
    }
}
