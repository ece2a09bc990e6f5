/*
 * Opens the alarm dialog for the scene picked from the list. The scene's raw bytes at the chosen
 * index are loaded into a new Alarm through toScene. The same index and the whole scene data list
 * are then passed to SceneItemResultCallback.
 */
package app.popup;

import android.content.DialogInterface;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Alarm;

import java.util.List;

public class SceneItemClickListener implements DialogInterface.OnClickListener {

    public final SceneButtonListener listener;

    public SceneItemClickListener(SceneButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        List<byte[]> sceneData = GParams.getInstance().getSceneData();
        Alarm alarm = new Alarm();
        // The index indexes sceneData directly, so the list must hold at least as many entries as
        // the scene count used for the labels.
        alarm.toScene(sceneData.get(which));
        listener.popup.showAlarmDialog(which, alarm, false, new SceneItemResultCallback(this, sceneData));
    }
}
