/*
 * Draws a rounded tile filled with a diagonal gradient and, when selected, adds a pulsing white
 * ring display with two stacked icons on top. Rings live in the rings list. onDraw seeds three
 * staggered rings whenever the list is empty. Each ring's ValueAnimator grows its radius, alpha
 * and stroke width and invalidates the view. The order-0 ring spawns a new order-0 ring at its
 * fade point, so the pulse keeps going while the view is attached. Finished rings remove
 * themselves when their animation ends, and detaching cancels them all.
 */
package com.synevia.calbetec.views.myviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.calbetec.wellness.R;

import java.util.ArrayList;
import java.util.List;

public class VLightColor extends VDevCirBaseView {
    /**
     * Rings that are animating now. addRing adds to this list, each ring's end listener removes
     * from it, and onDraw reads it on every draw.
     */
    public List<RingState> rings = new ArrayList<>();


    /**
     * Per-ring values that the animator's update listener writes and onDraw reads. fading and
     * started switch on together, only once, when the radius first reaches the fade point.
     */
    public class RingState {
        public float radius;
        public float strokeWidth;
        public ValueAnimator animator;
        public int alpha = 0;
        public boolean fading;
        public boolean started;
    }

    public Drawable subsDrawable, addsDrawable;
    public boolean showIcons = true;
    public boolean showBreathCover = true;
    /**
     * Upper bound of a ring's alpha, and the alpha of the fixed inner circle.
     */
    public final int maxAlpha = 160;
    public int gradientStartColor = Color.RED;
    public int gradientEndColor = Color.MAGENTA;

    public VLightColor(Context context) {
        super(context);
        subsDrawable = context.getDrawable(R.drawable.svg_subs);
        addsDrawable = context.getDrawable(R.drawable.svg_adds);
    }

    // Starts one expanding ring; it fades out in its second half, and ring 0 spawns its successor there.
    public final void addRing(float strokeWidth, int order) {
        // This check also ends the self-spawning chain once the view has been detached.
        if (!isAttachedToWindow()) {
            return;
        }

        // All radii share the base getWidth()/4 (integer division) plus half a stroke. Example
        // with width 240 and strokeWidth 10: start is 75, the fade point is 85 and the end is 115,
        // so diffDist is 40 and fadingDist is 30.
        float startRadius = getWidth() / 4 + strokeWidth / 2 + strokeWidth;
        float fadingStartRadius = getWidth() / 4 + strokeWidth / 2 + strokeWidth + strokeWidth;
        float endRadius = getWidth() / 4 + strokeWidth / 2 + strokeWidth + 4 * strokeWidth;

        float diffDist = endRadius - startRadius;
        float fadingDist = endRadius - fadingStartRadius;


        int duration = 5000;

        float firstValue = startRadius;
        // Order 1 starts at the fade point and runs 2500 ms. Order 2 starts halfway through the
        // fade (100 in the example) and runs 1500 ms. This staggers the three initial rings
        // instead of stacking them.
        if (order == 1) {
            firstValue = fadingStartRadius;
            duration = 2500;
        }

        if (order == 2) {
            firstValue = fadingStartRadius + fadingDist / 2;
            duration = 1500;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(firstValue, endRadius);
        animator.setDuration(duration);
        RingState ring = new RingState();
        ring.animator = animator;
        rings.add(ring);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                ring.radius = val;
                // Alpha rises linearly from 0 at startRadius to maxAlpha at endRadius. Once
                // fading, it is cut in proportion to the distance past the fade point. Example at
                // radius 95: 160*20/40 = 80, then 80 - 80*10/30 = 54.
                ring.alpha = (int) (maxAlpha * (val - startRadius) / diffDist);

                if (ring.fading) {
                    ring.alpha = ring.alpha - (int) (ring.alpha * (val - fadingStartRadius) / fadingDist);
                }

                // Stroke width grows from 0 at startRadius to the full strokeWidth at endRadius.
                ring.strokeWidth = strokeWidth * (val - startRadius) / diffDist;
                // Runs once per ring, because started blocks repeats. Only order-0 rings spawn a
                // successor, so each cycle adds exactly one new ring. Order 1 and 2 rings begin at
                // or past the fade point, so they start fading as soon as their update runs.
                if (val >= fadingStartRadius && !ring.started) {
                    ring.started = true;
                    ring.fading = true;
                    if (order == 0) {
                        addRing(strokeWidth, 0);
                    }
                }

                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This is also reached on cancel, so detaching empties the list.
                rings.remove(ring);
            }
        });
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Walks backwards because cancel() fires onAnimationEnd, which removes the ring from this
        // list during the loop. Removing the update listeners first stops any further radius
        // updates and spawning.
        for (int i = rings.size() - 1; i >= 0; i--) {
            RingState ring = rings.get(i);
            if (ring.animator != null) {
                ring.animator.removeAllUpdateListeners();
                ring.animator.cancel();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The gradient runs corner to corner. The shader is cleared right after the fill so that
        // later strokes use plain colours.
        Shader shader = new LinearGradient(0, 0, getWidth(), getHeight(), new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getWidth() / 10, getWidth() / 10, paint);

        paint.setShader(null);

        // An unselected tile shows only the gradient; rings are neither drawn nor seeded.
        if (!selected) {
            return;
        }

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        canvas.save();
        canvas.scale(0.5f, 0.5f, getWidth() / 2, getHeight() / 2);
        drawWaveShape(canvas);
        canvas.restore();

        // Example: width 240 gives a 10 px stroke. The fixed circle then sits at radius 65 with
        // its inner edge at width/4, and the rings start just outside it.
        float strokeWidth = getWidth() / 24;
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(maxAlpha);

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 4) + strokeWidth / 2, paint);

        // Because seeding happens only when the list is empty, the three staggered rings start on
        // the first selected draw and again after every ring has ended.
        if (rings.isEmpty()) {
            addRing(strokeWidth, 0);
            addRing(strokeWidth, 1);
            addRing(strokeWidth, 2);
        }

        for (RingState ring : rings) {
            paint.setAlpha(ring.alpha);
            paint.setStrokeWidth(ring.strokeWidth);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, ring.radius, paint);
        }

        paint.setStrokeWidth(strokeWidth);

        // Clips to the circle of ringBounds. With no save/restore around it, the clip lasts for
        // the rest of this draw, icons included.
        Path path = new Path();
        path.addCircle(ringBounds.centerX(), ringBounds.centerY(), ringBounds.width() / 2, Path.Direction.CCW);
        canvas.clipPath(path);


        // maxValue, read from the first styled attribute, becomes the paint colour from here on.
        paint.setColor(maxValue);

        // Both icons are width/8 squares centred horizontally. The adds icon ends width/14 above
        // centre and the subs icon starts width/10 below it. Example at 240x240: adds spans y 73
        // to 103, subs spans y 144 to 174, and both span x 105 to 135.
        if (showIcons) {
            lowerBounds = new RectF(getWidth() / 2 - getWidth() / 16, getHeight() / 2 - getWidth() / 14 - getWidth() / 8,
                    getWidth() / 2 + getWidth() / 16, getHeight() / 2 - getWidth() / 14);
            Rect iconBounds = new Rect();
            lowerBounds.round(iconBounds);
            addsDrawable.setBounds(iconBounds);
            addsDrawable.draw(canvas);

            upperBounds = new RectF(getWidth() / 2 - getWidth() / 16, getHeight() / 2 + getWidth() / 10,
                    getWidth() / 2 + getWidth() / 16, getHeight() / 2 + getWidth() / 10 + getWidth() / 8);
            iconBounds = new Rect();
            upperBounds.round(iconBounds);
            subsDrawable.setBounds(iconBounds);
            subsDrawable.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // ringBounds is the measured size inset by the inherited strokeWidth on every side, and
        // size keeps the width.
        ringBounds = new RectF(strokeWidth, strokeWidth,
                width - strokeWidth, height - strokeWidth);

        size = width;
        setMeasuredDimension(width, height);
    }

    /**
     * Shorthand that keeps the icons visible.
     */
    public void configureLight(boolean selected, int startColor, int endColor, int proc) {
        configureLight(selected, startColor, endColor, proc, true);
    }

    public void configureLight(boolean selected, int startColor, int endColor, int proc, boolean showIcons) {
        // selected is stored before the shift animation is started or stopped, and setProc runs
        // last, after every field is set.
        this.selected = selected;
        if (selected) {
            startShiftAnimation();
        } else {
            stopShiftAnimation();
        }
        this.showIcons = showIcons;
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
        setProc(proc);
    }

    @Override
    public void setProc(int proc) {
        super.setProc(proc);
    }

    public void setShowBreathCover(boolean showBreathCover) {
        this.showBreathCover = showBreathCover;
    }

    public VLightColor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        subsDrawable = context.getDrawable(R.drawable.svg_subs);
        addsDrawable = context.getDrawable(R.drawable.svg_adds);

        // Attribute 0 is the colour kept in maxValue, with white as default, and attribute 1 is
        // the icon drawable. Only this constructor reads attributes and sets padded.
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.synevia.calbetec.R.styleable.v_lightaddsub);

        maxValue = a.getColor(0, getResources().getColor(R.color.white));
        iconDrawable = a.getDrawable(1);

        a.recycle();

        padded = true;
    }
}
