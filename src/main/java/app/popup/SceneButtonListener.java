/*
 * Opens the scene tools from the debug popup based on the scene count in GParams. A count of -1
 * shows a short toast, and 0 goes straight to the alarm dialog with a SceneAddCallback. Any other
 * count lists the scenes by index for SceneItemClickListener.
 */
package app.popup;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.synevia.calbetec.beans.GParams;

public class SceneButtonListener implements View.OnClickListener {

    public final DebugPopup popup;

    public SceneButtonListener(DebugPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        int sceneNum = GParams.getInstance().getSceneNum();
        if (sceneNum == -1) {
            Toast.makeText(popup.context, "该设备没有内置场景", Toast.LENGTH_SHORT).show();
        } else if (sceneNum == 0) {
            this.popup.showAlarmDialog(sceneNum, null, false,
                    new SceneAddCallback(this, sceneNum));
        } else {
            // Labels are numbered from 0 so the list position equals the scene index; a count of 3
            // gives scenes 0, 1 and 2.
            String[] scenes = new String[sceneNum];
            for (int i = 0; i < sceneNum; i++) {
                scenes[i] = "场景 " + i;
            }
            new AlertDialog.Builder(popup.context).setTitle("场景列表").setSingleChoiceItems(scenes, 0,
                    new SceneItemClickListener(this)).show();
        }
    }
}
