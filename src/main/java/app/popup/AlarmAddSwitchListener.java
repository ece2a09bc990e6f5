/*
 * Last step of the add-from-list flow: the chosen switch value is stored, the alarm is encoded for
 * its position and written over BLE, and the bytes are appended to the cached alarm list.
 */
package app.popup;

import android.content.DialogInterface;

import ble.BleManager;

import com.synevia.calbetec.beans.GParams;

public class AlarmAddSwitchListener implements DialogInterface.OnClickListener {
    public final AlarmAddAudioCallback outer;
    public AlarmAddSwitchListener(AlarmAddAudioCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The new count is the alarmNum captured when the list was opened, plus one, not a fresh
        // read of GParams.
        dialog.dismiss();
        // 记录开关
        outer.alarm.setAlarmSwitch(which);
        // 转为闹钟指令
        byte[] bytes = outer.alarm.toAlarmByes(outer.position);
        // 发送闹钟指令
        BleManager.getInstance().writeToFirst(bytes);
        // 更新缓存中的闹钟数量
        GParams.getInstance().setAlarmNum(outer.outer.outer.alarmNum + 1);
        // 更新缓存中的闹钟数据
        GParams.getInstance().getAlarmData().add(bytes);
    }
}
