/*
 * Acts on the editor result for an existing scene. Only state 1 leads on, to the audio-index input
 * for an update; every other state is logged and nothing else happens.
 */
package app.popup;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.Alarm;

import app.alarm.AlarmHandler;
import dialog.DialogFactory;
import calbetec.util.Logger;
import java.util.List;

public class SceneItemResultCallback implements AlarmHandler {

    public final SceneItemClickListener outer;
    /**
     * The scene list passed in by SceneItemClickListener; SceneItemSwitchListener replaces the
     * edited slot in it.
     */
    public final List sceneData;

    public SceneItemResultCallback(SceneItemClickListener outer, List sceneData) {
        this.outer = outer;
        this.sceneData = sceneData;
    }

    @Override
    public boolean onAlarmResult(int state, int position, Alarm alarm, boolean isAdd) {
        Logger.logMessage("调试场景回调状态:" + state);
        if (state == 1) {
            // 更新场景(音频索引)
            DialogFactory.showInputDialog(outer.listener.popup.context, "单独设置音频索引",
                    null, "设置", "暂不设置", R.drawable.bg_destroyacc_com,
                    new SceneItemAudioCallback(this, alarm, position));
        }
        return true;
    }
}
