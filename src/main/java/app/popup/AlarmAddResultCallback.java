/*
 * Receives the editor result in the add-from-list flow. It logs the state and always opens the
 * audio-index input, handing the edited alarm and its position to AlarmAddAudioCallback.
 */
package app.popup;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Alarm;

import app.alarm.AlarmHandler;
import dialog.DialogFactory;
import calbetec.util.Logger;

public class AlarmAddResultCallback implements AlarmHandler {
    public final AlarmAddClickListener outer;

    public AlarmAddResultCallback(AlarmAddClickListener outer) {
        this.outer = outer;
    }

    @Override
    public boolean onAlarmResult(int state, int position, Alarm alarm, boolean isAdd) {
        Logger.logMessage("调试闹钟添加回调状态:" + state);
        // The state value does not change the path, so an editor result of any kind leads to this
        // input dialog.
        DialogFactory.showInputDialog(outer.outer.popup.context, "单独设置音频索引",
                null, "设置", "暂不设置", R.drawable.bg_destroyacc_com,
                new AlarmAddAudioCallback(this, alarm, position));
        return true;
    }
}
