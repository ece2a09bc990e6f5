/*
 * Handles the audio-index input when an existing scene is edited. A parsed number is stored on its
 * Alarm object, then an off/on choice dialog hands off to SceneItemSwitchListener.
 */
package app.popup;

import android.app.AlertDialog;
import android.text.TextUtils;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;
import com.synevia.calbetec.beans.net.Alarm;

public class SceneItemAudioCallback implements DialogFactory.InputCallback {
    public final SceneItemResultCallback outer;
    public final Alarm alarm;
    public final int position;

    public SceneItemAudioCallback(SceneItemResultCallback outer, Alarm alarm, int position) {
        this.outer = outer;
        this.alarm = alarm;
        this.position = position;
    }

    @Override
    public void onInput(BottomPopupFragment dialog, String inputStr) {
        dialog.dismiss();
        // Empty or non-numeric input keeps the audio number.
        if (!TextUtils.isEmpty(inputStr)) {
            try {
                alarm.setAudioNum(Integer.parseInt(inputStr));
            } catch (NumberFormatException ignored) {
            }
        }
        // 设置开关
        AlertDialog.Builder builder1 = new AlertDialog.Builder(outer.outer.listener.popup.context);
        // The context is reached through SceneItemResultCallback and SceneItemClickListener's
        // listener field to the popup. Item 1 is preselected, and the tapped index becomes the
        // switch value.
        builder1.setTitle("场景开关").setSingleChoiceItems(new String[]{"关闭", "打开"}, 1, new SceneItemSwitchListener(this)).show();
    }
}
