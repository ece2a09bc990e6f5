/*
 * Twinkling star field. setStars turns the given x,y points into stars with random starting
 * brightness. Each draw plots every star and steps its alpha by 10 between minAlpha and 255,
 * reversing at either end.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import calbetec.util.DensityUtil;

public class VStars extends VInterval {
    public Paint paint;
    public int density = 100;
    public List<int[]> points;
    public final int minAlpha = 50;

    public VStars(Context context) {
        super(context);
        initPaint();
    }

    public VStars(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VStars(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // With the round cap, each 1.5 dp point is drawn as a small dot.
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.5f));
        density = 30;
    }

    /**
     * Each pt needs at least two elements, and a null pts clears the stars. Every star starts out
     * fading.
     */
    public void setStars(List<int[]> pts) {
        if (points == null) {
            points = new ArrayList<>();
        }

        points.clear();

        if (pts != null) {
            Random random = new Random();
            // The starting alpha is a random value from 50 to 255 inclusive.
            for (int[] pt : pts) {
                // x, y, current alpha, direction (0 = fading out, 1 = fading in)
                int[] reinforced = new int[]{pt[0], pt[1], minAlpha + random.nextInt(255 - minAlpha + 1), 0};
                points.add(reinforced);
            }
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn before the first setStars call.
        if (points == null) {
            return;
        }
        for (int[] p : points) {
            paint.setAlpha(p[2]);
            canvas.drawPoint(p[0], p[1], paint);
            // Example: a fading star at 55 drops to 45, is clamped to 50 and turns to fade in. It
            // then climbs by 10 until it passes 255, where it is clamped and turns back.
            if (p[3] == 0) {
                p[2] = p[2] - 10;
                if (p[2] < minAlpha) {
                    p[2] = minAlpha;
                    p[3] = 1;
                }
            } else {
                p[2] = p[2] + 10;
                if (p[2] > 255) {
                    p[2] = 255;
                    p[3] = 0;
                }
            }
        }
    }
}
