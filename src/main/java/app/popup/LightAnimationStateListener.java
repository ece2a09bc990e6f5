/*
 * Chains the light-simulation animators: when one ends normally, the next one in the shared list
 * starts, and after the last one the running flag is cleared and the start button text reset. Each
 * animator has its own instance, which also clears the popup's color-sent flag at start so the
 * update listener sends that step's color once.
 */
package app.popup;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import calbetec.util.Logger;

import java.util.List;

public class LightAnimationStateListener implements Animator.AnimatorListener {
    public final StartLightAnimationClickListener startListener;
    public final List animators;
    public final ValueAnimator currentAnimator;
    private boolean canceled;

    public LightAnimationStateListener(StartLightAnimationClickListener startListener, List list, ValueAnimator animator) {
        this.startListener = startListener;
        this.animators = list;
        this.currentAnimator = animator;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        this.canceled = false;
        this.startListener.monitor.popup.flagHolder[0] = false;
        Logger.logMessage("灯光模拟开始--" + this.animators.indexOf(currentAnimator));
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        // On Android a cancel is followed by an end callback; this flag stops that end from
        // starting the next animator.
        if (this.canceled) {
            return;
        }
        int idx = this.animators.indexOf(currentAnimator);
        Logger.logMessage("灯光模拟结束--" + this.animators.indexOf(currentAnimator) + "\n");
        // Position in the list picks the path: with four steps, index 3 finishes the run, while
        // index 1 starts the animator at index 2.
        if(idx == this.animators.size() - 1) {
            Logger.logMessage("灯光模拟全部结束" + "\n");
            this.startListener.running[0] = false;
            this.startListener.startButton.setText("点击开始");
        } else {
            ((ValueAnimator) animators.get(idx + 1)).start();
        }
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        this.canceled = true;
        // A cancel comes from the update listener seeing the running flag cleared, so the button
        // is reset here rather than in the stop click.
        this.startListener.running[0] = false;
        this.startListener.startButton.setText("点击开始");
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
