/*
 * Finishes adding a first alarm: the chosen switch value is stored, the alarm is encoded for its
 * position and written over BLE, and the cached count and list each grow by one.
 */
package app.popup;

import android.content.DialogInterface;

import ble.BleManager;

import com.synevia.calbetec.beans.GParams;

public class AlarmSwitchListener implements DialogInterface.OnClickListener {
    public final AlarmAudioCallback outer;

    public AlarmSwitchListener(AlarmAudioCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // In this flow the alarmNum captured by AlarmAddCallback is 0, so the cached count becomes
        // 1.
        dialog.dismiss();
        // 记录开关
        outer.alarm.setAlarmSwitch(which);
        // 转为闹钟指令
        byte[] bytes = outer.alarm.toAlarmByes(outer.position);
        // 发送闹钟指令
        BleManager.getInstance().writeToFirst(bytes);
        // 更新缓存中的闹钟数量
        GParams.getInstance().setAlarmNum(outer.outer.alarmNum + 1);
        // 更新缓存中的闹钟数据
        GParams.getInstance().getAlarmData().add(bytes);
    }
}
