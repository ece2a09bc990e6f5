/*
 * Draws a twelve-spoke loading spinner that turns in 30-degree steps. A repeating ValueAnimator
 * calls onAnimationUpdate, which stores a snapped rotation and invalidates. draw then rotates the
 * canvas by that angle and stamps one cached spoke path twelve times. Nothing moves until start is
 * called.
 */
package app.widget.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends PaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public int rotation = 0;

    public ValueAnimator animator;
    public Path path;

    public SpinnerDrawable() {
        path = new Path();

        // The value runs linearly from 30 to 3600 over 10 s, which is about 357 degrees a second,
        // or roughly one full turn per second once snapped to 30-degree steps.
        animator = ValueAnimator.ofInt(30, 30 * 30 * 4);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        // Spoke thickness follows the width. At 220 px wide, r is 10, which gives a capsule from x
        // 160 to 220 that is 20 px tall. Below 22 px wide, r stays at 1.
        float roundCornerRadius = Math.max(1f, width / 22f);

        // Rebuild the spoke path only when the bounds change
        if (cachedWidth != width || cachedHeight != height) {
            path.reset();
            // One rounded spoke at the right edge, vertically centered
            path.addCircle(width - roundCornerRadius, height / 2f, roundCornerRadius, Path.Direction.CW);
            path.addRect(width - 5 * roundCornerRadius, height / 2f - roundCornerRadius, width - roundCornerRadius, height / 2f + roundCornerRadius, Path.Direction.CW);
            path.addCircle(width - 5 * roundCornerRadius, height / 2f, roundCornerRadius, Path.Direction.CW);

            cachedWidth = width;
            cachedHeight = height;
        }

        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);

        for (int i = 0; i < 12; i++) {
            // Alpha climbs from 85 at i 0 to 255 by i 10, so the earlier spokes fade. The
            // rotations accumulate, so twelve 30-degree turns cover the full circle. The shared
            // paint is left at alpha 255 afterwards.
            paint.setAlpha(Math.min(0xFF, (i + 5) * 0xFF / 15));
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division floors to a multiple of 30, so 1234 becomes 1230 and the spinner jumps
        // a whole spoke at a time.
        rotation = (Integer) animation.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            // The listener is added only when the animator is idle and is removed again in stop,
            // so repeated start calls while running do not register it twice.
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

    }
}
