/*
 * Acts on the editor result for an existing alarm. State 1 goes on to the audio-index input for an
 * update, state 2 deletes the alarm on the device and in the cache, and other states do nothing.
 */
package app.popup;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Alarm;

import app.alarm.AlarmHandler;
import ble.BleManager;
import ble.PacketUtil;
import dialog.DialogFactory;
import calbetec.util.Logger;
import java.util.List;

public class AlarmItemResultCallback implements AlarmHandler {
    public final AlarmItemClickListener outer;
    /**
     * The cached list passed in when the row was tapped; AlarmItemSwitchListener writes the
     * updated bytes into it.
     */
    public final List alarmData;

    public AlarmItemResultCallback(AlarmItemClickListener outer, List alarmData) {
        this.outer = outer;
        this.alarmData = alarmData;
    }

    @Override
    public boolean onAlarmResult(int state, int position, Alarm alarm, boolean isAdd) {
        Logger.logMessage("调试闹钟回调状态:" + state);
        // For a delete, a packet built from command byte -126 and a single byte holding the
        // position is written first. The count then becomes the alarmNum captured at list time
        // minus one, and the entry at that position is removed.
        if (state == 1) {
            // 更新闹钟(音频索引)
            DialogFactory.showInputDialog(outer.outer.popup.context, "单独设置音频索引",
                    null, "设置", "暂不设置", R.drawable.bg_destroyacc_com,
                    new AlarmItemAudioCallback(this, alarm, position));
        } else if (state == 2) {
            // 删除闹钟
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) -126, new byte[]{(byte) position}));
            // 更新缓存中的闹钟数量
            GParams.getInstance().setAlarmNum(outer.alarmNum - 1);
            // 更新缓存中的闹钟数据
            GParams.getInstance().getAlarmData().remove(position);
        }
        return true;
    }
}
