/*
 * Handles the editor result when a scene is added. Whatever the state, it opens the audio-index
 * input, passing the edited Alarm and position to SceneAudioCallback, and keeps sceneNum for the
 * final step.
 */
package app.popup;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Alarm;

import app.alarm.AlarmHandler;
import dialog.DialogFactory;

public class SceneAddCallback implements AlarmHandler {

    public final SceneButtonListener outer;
    public final int sceneNum;

    public SceneAddCallback(SceneButtonListener outer, int sceneNum) {
        this.outer = outer;
        this.sceneNum = sceneNum;
    }

    @Override
    public boolean onAlarmResult(int state, int position, Alarm alarm, boolean isAdd) {
        DialogFactory.showInputDialog(outer.popup.context, "单独设置音频索引",
                null, "设置", "暂不设置", R.drawable.bg_destroyacc_com,
                new SceneAudioCallback(this, alarm, position));
        return true;
    }

}
