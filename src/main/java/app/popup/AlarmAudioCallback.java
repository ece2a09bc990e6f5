package app.popup;

import android.app.AlertDialog;
import android.text.TextUtils;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;
import com.synevia.calbetec.beans.net.Alarm;

/**
 * Empty input keeps the alarm's current audio number; non-numeric input makes parseInt throw
 * NumberFormatException before the switch dialog appears.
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
        if (!TextUtils.isEmpty(inputStr))
            alarm.setAudioNum(Integer.parseInt(inputStr));

        AlertDialog.Builder builder1 = new AlertDialog.Builder(outer.outer.popup.context);
        // Preselects index 1, the second item.
        builder1.setTitle("闹钟开关").setSingleChoiceItems(new String[]{"关闭", "打开"}, 1, new AlarmSwitchListener(this)).show();
    }
}
