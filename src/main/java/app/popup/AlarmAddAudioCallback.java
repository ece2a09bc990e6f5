/*
 * Handles the audio-index input in the flow that adds an alarm from the alarm list. A parsed
 * number is stored on the alarm, then an off/on choice dialog lets AlarmAddSwitchListener send and
 * cache the alarm.
 */
package app.popup;

import android.app.AlertDialog;
import android.text.TextUtils;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;
import com.synevia.calbetec.beans.net.Alarm;

public class AlarmAddAudioCallback implements DialogFactory.InputCallback {
    public final AlarmAddResultCallback outer;
    public final Alarm alarm;
    public final int position;

    public AlarmAddAudioCallback(AlarmAddResultCallback outer, Alarm alarm, int position) {
        this.outer = outer;
        this.alarm = alarm;
        this.position = position;
    }

    @Override
    public void onInput(BottomPopupFragment dialog, String inputStr) {
        dialog.dismiss();
        // Empty or non-numeric input leaves the audio number unchanged.
        if (!TextUtils.isEmpty(inputStr)) {
            try {
                alarm.setAudioNum(Integer.parseInt(inputStr));
            } catch (NumberFormatException ignored) {
            }
        }
        // 设置开关
        AlertDialog.Builder builder1 = new AlertDialog.Builder(outer.outer.outer.popup.context);
        // Item 1 (on) is preselected, and the index the user taps becomes the alarm's switch
        // value.
        builder1.setTitle("闹钟开关").setSingleChoiceItems(new String[]{"关闭", "打开"}, 1, new AlarmAddSwitchListener(this)).show();
    }
}
