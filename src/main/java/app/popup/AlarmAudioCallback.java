/*
 * Handles the audio-index input in the flow started when the cached alarm count is zero. A parsed
 * number is stored on the alarm, then an off/on choice dialog hands off to AlarmSwitchListener.
 */
package app.popup;

import android.app.AlertDialog;
import android.text.TextUtils;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;
import com.synevia.calbetec.beans.net.Alarm;

/**
 * Empty or non-numeric input keeps the alarm's current audio number.
 */
public class AlarmAudioCallback implements DialogFactory.InputCallback {
    public final AlarmAddCallback outer;
    public final Alarm alarm;
    public final int position;

    public AlarmAudioCallback(AlarmAddCallback outer, Alarm alarm, int position) {
        this.outer = outer;
        this.alarm = alarm;
        this.position = position;
    }

    @Override
    public void onInput(BottomPopupFragment dialog, String inputStr) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(inputStr)) {
            try {
                alarm.setAudioNum(Integer.parseInt(inputStr));
            } catch (NumberFormatException ignored) {
            }
        }

        // The context comes from the DebugPopup held by the AlarmButtonListener two levels up.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(outer.outer.popup.context);
        // Item 1 (on) is preselected, and the index the user taps is passed on as the switch
        // value.
        builder1.setTitle("闹钟开关").setSingleChoiceItems(new String[]{"关闭", "打开"}, 1, new AlarmSwitchListener(this)).show();
    }
}
