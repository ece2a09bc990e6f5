/*
 * Opens the editor for the alarm tapped in the list. The tapped index selects a cached byte array,
 * which is decoded into a new Alarm and shown with that index as its position.
 */
package app.popup;

import android.content.DialogInterface;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Alarm;

import java.util.List;

public class AlarmItemClickListener implements DialogInterface.OnClickListener {

    public final AlarmButtonListener outer;
    public final int alarmNum;

    public AlarmItemClickListener(AlarmButtonListener alarmButtonListener, int alarmNum) {
        outer = alarmButtonListener;
        this.alarmNum = alarmNum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭弹框
        dialog.dismiss();
        // 获取闹钟数据
        List alarmData = GParams.getInstance().getAlarmData();
        // 转化闹钟对象
        Alarm alarm = new Alarm();
        // Each entry in the cached list is a byte array holding one encoded alarm, and which is
        // the tapped row.
        alarm.toAlarm((byte[]) alarmData.get(which));
        // 显示单个闹钟(编辑/删除)
        outer.popup.showAlarmDialog(which, alarm, true, new AlarmItemResultCallback(this, alarmData));
    }
}
