/*
 * Finishes adding a scene: the chosen switch value is stored and logged, the scene is encoded for
 * its position and written over BLE, and the cached scene count and list each grow by one.
 */
package app.popup;

import android.content.DialogInterface;

import ble.BleManager;

import com.synevia.calbetec.beans.GParams;

import calbetec.util.Logger;

public class SceneSwitchListener implements DialogInterface.OnClickListener {
    public final SceneAudioCallback outer;

    public SceneSwitchListener(SceneAudioCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The new count is the sceneNum captured when the add began plus one, not a fresh read of
        // GParams.
        dialog.dismiss();
        // 记录开关
        outer.alarm.setAlarmSwitch(which);
        // The logged value is the switch index, 0 for off and 1 for on.
        Logger.logMessage("调试场景添加回调状态:" + which);
        // 转为场景指令
        byte[] bytes = outer.alarm.toSceneBytes(outer.position);
        // 发送场景指令
        BleManager.getInstance().writeToFirst(bytes);
        // 更新缓存中的场景数量
        GParams.getInstance().setSceneNum(outer.outer.sceneNum + 1);
        // 更新缓存中的场景数据
        GParams.getInstance().getSceneData().add(bytes);

    }
}
