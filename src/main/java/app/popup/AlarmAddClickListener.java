/*
 * Handles the list dialog's add button: it closes the list and opens the alarm editor at the next
 * slot, index alarmNum, with no alarm given.
 */
package app.popup;

import android.content.DialogInterface;
import android.widget.Toast;

public class AlarmAddClickListener implements DialogInterface.OnClickListener {
    public final AlarmButtonListener outer;
    public final int alarmNum;

    public AlarmAddClickListener(AlarmButtonListener outer, int alarmNum) {
        this.outer = outer;
        this.alarmNum = alarmNum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Five alarms is the cap: when alarmNum is 5, a short toast is shown and no editor opens.
        if (alarmNum == 5) {
            Toast.makeText(outer.popup.context, "最多5个", Toast.LENGTH_SHORT).show();
        } else {
            // 添加闹钟
            outer.popup.showAlarmDialog(alarmNum, null, true, new AlarmAddResultCallback(this));
        }
    }
}
