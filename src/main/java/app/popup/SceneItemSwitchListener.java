/*
 * Finishes a scene edit: the chosen switch value is stored, the scene is encoded for its position
 * with toSceneBytes, that slot in the scene list is replaced and the bytes are written over BLE.
 */
package app.popup;

import android.content.DialogInterface;

import ble.BleManager;

public class SceneItemSwitchListener implements DialogInterface.OnClickListener {
    public final SceneItemAudioCallback outer;

    public SceneItemSwitchListener(SceneItemAudioCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The scene count is not touched, because a slot is replaced rather than added.
        outer.alarm.setAlarmSwitch(which);
        // 转为场景指令
        byte[] bytes = outer.alarm.toSceneBytes(outer.position);
        // 更新本地场景数据
        outer.outer.sceneData.set(outer.position, bytes);
        // 发送场景指令
        BleManager.getInstance().writeToFirst(bytes);
    }
}
