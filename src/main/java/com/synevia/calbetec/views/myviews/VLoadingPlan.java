/*
 * Spinner of eight dots on a circle, each one larger and more opaque than the one before. The
 * whole pattern turns 45 degrees further on every draw, and the view measures as a square.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.calbetec.wellness.R;

public class VLoadingPlan extends VInterval {
    public static final String TAG = VLoadingPlan.class.getSimpleName();

    public int measuredSize;
    public int dotRadius;
    public int phase = 0;
    public int frame = 0;
    public Paint paint;
    public int innerRadius;

    public VLoadingPlan(Context context) {
        this(context, null);
    }

    public VLoadingPlan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingPlan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Example at 160x160: dotRadius is 20, innerRadius 5 and gap (20-5)/8 = 1, so the dot
        // radii run from 5 to 12.
        dotRadius = Math.min(w, h) / 8;
        innerRadius = dotRadius / 4;

        int gap = (dotRadius - innerRadius) / 8;

        float delta = 255f / 8;

        for (int i = 0; i < 8; i++) {
            // Alpha climbs from about 31 for the first dot to 255 for the eighth.
            paint.setAlpha((int) ((i + 1) * delta));
            canvas.save();
            // Rotating by 45*(frame+i) degrees gives the same picture every eight frames.
            // save/restore keeps each dot's rotation separate.
            canvas.rotate(45 * (frame + i), w / 2, h / 2);
            // Dots are centred one dotRadius in from the right edge, on the horizontal midline.
            canvas.drawCircle(w - dotRadius, h / 2, innerRadius + i * gap, paint);
            canvas.restore();
        }

        frame++;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);
        // EXACTLY or UNSPECIFIED on both sides takes the smaller given size. AT_MOST on either
        // side gives a fixed 200 px square.
        if (wm != MeasureSpec.AT_MOST && hm != MeasureSpec.AT_MOST) {
            measuredSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else {
            measuredSize = 200;
        }
        setMeasuredDimension(measuredSize, measuredSize);
    }
}
