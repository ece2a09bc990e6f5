/*
 * Handles the audio-index input when an existing alarm is edited. A parsed number replaces the
 * audio number decoded from the cached bytes, then an off/on choice dialog lets
 * AlarmItemSwitchListener re-encode and send the alarm.
 */
package app.popup;

import android.app.AlertDialog;
import android.text.TextUtils;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;
import com.synevia.calbetec.beans.net.Alarm;

public class AlarmItemAudioCallback implements DialogFactory.InputCallback {
    public final AlarmItemResultCallback outer;
    public final Alarm alarm;
    public final int position;

    public AlarmItemAudioCallback(AlarmItemResultCallback outer, Alarm alarm, int position) {
        this.outer = outer;
        this.alarm = alarm;
        this.position = position;
    }

    @Override
    public void onInput(BottomPopupFragment dialog, String inputStr) {
        dialog.dismiss();
        // Empty or non-numeric input keeps the decoded audio number.
        if (!TextUtils.isEmpty(inputStr)) {
            try {
                alarm.setAudioNum(Integer.parseInt(inputStr));
            } catch (NumberFormatException e) {
                // keep the decoded audio number
            }
        }
        // 设置开关
        AlertDialog.Builder builder1 = new AlertDialog.Builder(outer.outer.outer.popup.context);
        // The context is reached through AlarmItemResultCallback, AlarmItemClickListener and
        // AlarmButtonListener. Item 1 is preselected, and the tapped index becomes the switch
        // value.
        builder1.setTitle("闹钟开关").setSingleChoiceItems(new String[]{"关闭", "打开"}, 1, new AlarmItemSwitchListener(this)).show();
    }
}
