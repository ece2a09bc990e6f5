/*
 * Finishes an alarm edit: the chosen switch value is stored, the alarm is encoded for its
 * position, that slot in the cached list is replaced and the bytes are written over BLE.
 */
package app.popup;

import android.content.DialogInterface;

import ble.BleManager;

public class AlarmItemSwitchListener implements DialogInterface.OnClickListener {
    public final AlarmItemAudioCallback outer;

    public AlarmItemSwitchListener(AlarmItemAudioCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The alarm count is not touched, because a slot is replaced rather than added.
        outer.alarm.setAlarmSwitch(which);
        // 转为闹钟指令
        byte[] bytes = outer.alarm.toAlarmByes(outer.position);
        // 更新本地闹钟数据
        outer.outer.alarmData.set(outer.position, bytes);
        // 发送闹钟指令
        BleManager.getInstance().writeToFirst(bytes);
    }
}
