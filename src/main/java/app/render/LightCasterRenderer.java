package app.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Flies its view along a curve from a start point over a top height to an end point, scaling it
 * across the scale range, and reports each point and the end to the listener.
 */
public class LightCasterRenderer {
    public interface AnimationListener {
        void onPositionChanged(int x, int y);

        void end();
    }

    private final View view;
    private AnimationListener listener;
    private long duration;
    private float fromScale = 1f, toScale = 1f, scale = 1f;

    public LightCasterRenderer(View view) {
        this.view = view;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setScaleRange(float from, float to) {
        fromScale = from;
        toScale = to;
        scale = from;
    }

    /** Current scale as a share of the largest scale of the range. */
    public float getScale() {
        return scale / Math.max(fromScale, toScale);
    }

    /** A quadratic curve whose control point lies midway in x at topY. */
    public void startAnimation(final int startX, final int startY, final int endX, final int endY, final int topY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction(), u = 1 - t;
                scale = fromScale + (toScale - fromScale) * t;
                view.invalidate();
                listener.onPositionChanged((int) (u * u * startX + 2 * u * t * (startX + endX) / 2f + t * t * endX),
                        (int) (u * u * startY + 2 * u * t * topY + t * t * endY));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.end();
            }
        });
        animator.start();
    }
}
