/*
 * Starts the alarm debug flow. It reads the cached alarm count and either opens the editor for a
 * new alarm or lists the existing alarms with an add button.
 */
package app.popup;

import android.app.AlertDialog;
import android.view.View;

import com.synevia.calbetec.beans.GParams;

public class AlarmButtonListener implements View.OnClickListener {
    public final DebugPopup popup;

    public AlarmButtonListener(DebugPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // 获取闹钟数量
        int alarmNum = GParams.getInstance().getAlarmNum();
        // A count of -1 opens nothing, so the click is ignored.
        if (alarmNum == -1) {
            return;
        } else {
            // With no alarms, the editor opens directly at slot 0.
            if (alarmNum == 0) {
                // 添加闹钟
                popup.showAlarmDialog(alarmNum, null, true, new AlarmAddCallback(this, alarmNum));
            } else {
                // 查看闹钟列表
                String[] items = new String[alarmNum];
                // Labels follow the index, e.g. a count of 2 gives "闹钟 0" and "闹钟 1". The tapped
                // index then selects the entry in the cached alarm data.
                for (int i = 0; i < alarmNum; i++) {
                    items[i] = "闹钟 " + i;
                }
                new AlertDialog.Builder(popup.context)
                        .setTitle("闹钟列表")
                        .setSingleChoiceItems(items, 0, new AlarmItemClickListener(this, alarmNum))
                        .setNegativeButton("添加", new AlarmAddClickListener(this, alarmNum)).show();
            }
        }
    }
}
