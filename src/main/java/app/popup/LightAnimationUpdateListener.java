/*
 * On each animation frame of one light step, sends the current brightness to the device when it
 * changes and, once per step, sends the step's RGB color. Deduplication uses the popup's shared
 * indexHolder and flagHolder arrays; LightAnimationStateListener clears flagHolder at each step
 * start.
 */
package app.popup;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import ble.BleManager;
import ble.PacketUtil;

import java.util.List;

public class LightAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final StartLightAnimationClickListener startListener;
    public final ValueAnimator runningAnimator;
    public final List steps;
    public final int stepIndex;

    public LightAnimationUpdateListener(StartLightAnimationClickListener startListener, ValueAnimator animator, List list, int i) {
        this.startListener = startListener;
        this.runningAnimator = animator;
        this.steps = list;
        this.stepIndex = i;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // A stop click only clears the flag, so the running animator is canceled here on its next
        // frame.
        if(!this.startListener.running[0]) {
            runningAnimator.cancel();
            return;
        }
        int brightness = (int)animation.getAnimatedValue();

        // 设置亮度值
        if(brightness != this.startListener.monitor.popup.indexHolder[0]) {
            // Remembering the last value means a ramp from 15 to 100 sends at most one 0x61 packet
            // per distinct integer, not one per frame.
            this.startListener.monitor.popup.indexHolder[0] = brightness;
            BleManager.getInstance().sendRaw(PacketUtil.buildPacket((byte)0x61, new byte[]{(byte)brightness}));
        }

        // 设置灯光颜色
        if (!this.startListener.monitor.popup.flagHolder[0]) {
            this.startListener.monitor.popup.flagHolder[0] = true;
            // An all-zero color is sent as 0xFF, 0, 0, 0, 0xFF; any other color is sent as 0xFF,
            // R, G, B, 0x00.
            if(((int[])this.steps.get(stepIndex))[0] == 0 && ((int[])this.steps.get(stepIndex))[1] == 0 && ((int[])this.steps.get(stepIndex))[2] == 0) {
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x63, new byte[]{(byte) 0xFF, 0, 0, 0, (byte) 0xFF}));
            } else {
                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x63, new byte[]{(byte) 0xFF, (byte) ((int[]) this.steps.get(stepIndex))[0], (byte) ((int[]) this.steps.get(stepIndex))[1], (byte) ((int[]) this.steps.get(stepIndex))[2], 0x00}));
            }
        }
    }
}
