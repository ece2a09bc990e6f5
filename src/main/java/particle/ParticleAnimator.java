/*
 * Breaks a bitmap into coloured dots over a rectangle of a view and moves them over a 0-to-1
 * animation. start samples the particles, then runs a ValueAnimator whose updates store progress
 * and invalidate the view. draw paints each particle from its start point, velocity and the
 * current progress, with falling alpha and radius. When the animation ends, the lists are cleared
 * and the listener is told.
 */
package particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Animates the particles of one bitmap laid over a rectangle of the drawing view. Style 1 bursts
 * them outwards, 2 lets them fall, 3 lets them float up; all fade out by the end.
 */
public class ParticleAnimator {

    /**
     * The view that is invalidated on each frame; draw must be called with its canvas for the
     * particles to appear.
     */
    public View drawView;
    public Bitmap bitmap;
    /**
     * The target rectangle in drawing-view pixels; the bitmap is scaled to fill it.
     */
    public float left, top, width, height;
    /**
     * 2 falls, 3 rises, and any other value bursts outwards.
     */
    public int style = 1;
    public long startDelay;
    public long duration = 1000L;
    public AnimationListener listener;
    /**
     * Runs parallel to colors: the entry at index i in one list belongs with the entry at index i
     * in the other.
     */
    public List<float[]> particles = new ArrayList<>();
    public List<Integer> colors = new ArrayList<>();
    /**
     * The animated fraction from 0 to 1, written by the update listener and read by draw.
     */
    public float progress;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Random random = new Random();

    public ParticleAnimator(View drawView, Bitmap bitmap, float left, float top, float width, float height) {
        this.drawView = drawView;
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public ParticleAnimator setStyle(int style) {
        this.style = style;
        return this;
    }

    public ParticleAnimator setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public ParticleAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ParticleAnimator addAnimatorListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Particles are appended, so a second start before the end adds a second set to the first.
        buildParticles();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                drawView.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing both lists makes the next draw paint nothing, so the final invalidate
                // removes the particles from the view.
                particles.clear();
                colors.clear();
                drawView.invalidate();
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Samples the bitmap on a grid of about 20 by 20 cells. Each particle is {x, y, radius, vx, vy}
     * with x and y in drawing-view pixels and v in pixels over the whole animation; its colour is at
     * the same index in colors.
     */
    public final void buildParticles() {
        // A missing or empty bitmap, or an empty rectangle, leaves the lists empty, and the
        // animation then draws nothing.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || width <= 0 || height <= 0) {
            return;
        }
        // Example: a 200x100 bitmap gives a step of 10, so there are 20 by 10 cells; a 15x15
        // bitmap gives 0, which is raised to 1.
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 20);
        float scaleX = width / bitmap.getWidth();
        float scaleY = height / bitmap.getHeight();
        // A dot covers its cell scaled to the view; with step 10 and a scale of 2, the radius is
        // 10.
        float radius = step * Math.max(scaleX, scaleY) / 2f;
        // Velocities scale with the rectangle's larger side, so the motion looks the same at any
        // size.
        float spread = Math.max(width, height);
        // Starting at half a step samples the centre of each cell.
        for (int x = step / 2; x < bitmap.getWidth(); x += step) {
            for (int y = step / 2; y < bitmap.getHeight(); y += step) {
                int color = bitmap.getPixel(x, y);
                // Fully transparent samples make no particle.
                if (Color.alpha(color) == 0) {
                    continue;
                }
                float px = left + x * scaleX;
                float py = top + y * scaleY;
                float vx, vy;
                if (style == 2) {
                    // The sideways drift lies within plus or minus 0.15 of spread.
                    vx = (random.nextFloat() - 0.5f) * spread * 0.3f;
                    // The downward travel is 0.8 to 1.8 times spread over the whole run.
                    vy = spread * (0.8f + random.nextFloat());
                } else if (style == 3) {
                    vx = (random.nextFloat() - 0.5f) * spread * 0.3f;
                    vy = -spread * (0.8f + random.nextFloat());
                } else {
                    // Each dot moves away from the rectangle's centre by 1 to 3 times its offset;
                    // a dot 50 px right of centre ends 50 to 150 px further right.
                    vx = (px - (left + width / 2f)) * (1f + random.nextFloat() * 2f);
                    vy = (py - (top + height / 2f)) * (1f + random.nextFloat() * 2f);
                }
                particles.add(new float[]{px, py, radius, vx, vy});
                colors.add(color);
            }
        }
    }

    public void draw(Canvas canvas) {
        // Style 2 falls with gravity, so its way grows with the square of the progress.
        float way = style == 2 ? progress * progress : progress;
        for (int i = 0; i < particles.size(); i++) {
            float[] p = particles.get(i);
            int color = colors.get(i);
            paint.setColor(color);
            // setColor resets the alpha to the colour's own value, so it must come first; at
            // progress 0.5 an opaque dot draws at alpha 127.
            paint.setAlpha((int) (Color.alpha(color) * (1f - progress)));
            // The radius shrinks to half by the end, while the dot fades fully.
            canvas.drawCircle(p[0] + p[3] * way, p[1] + p[4] * way, p[2] * (1f - progress * 0.5f), paint);
        }
    }

    /**
     * Called once when the animation ends, after the particles are cleared.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }
}
