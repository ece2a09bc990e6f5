/*
 * Twelve-dot spinner drawn in white on a plain View. It animates itself by scheduling its next
 * draw 100 ms after each one and always measures as a square.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calbetec.wellness.R;

public class VLoadingPL extends View {
    public static final String TAG = VLoadingPL.class.getSimpleName();

    public int measuredSize;
    public int dotSize;
    public int frame;
    public int phase = 0;
    public Paint paint;

    public VLoadingPL(Context context) {
        this(context, null);
    }

    public VLoadingPL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingPL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        dotSize = h / 8;
        // Alpha is 255/12 times (i - frame) mod 12. For frame 5, dot 5 is invisible and dot 4 is
        // brightest at 233. The twelve 30-degree rotations make a full turn, so the canvas ends
        // unrotated.
        for (int i = 0; i < 12; i++) {
            if (i >= frame) {
                paint.setAlpha((int) ((255f / 12) * (i - frame)));
            } else {
                paint.setAlpha((int) ((255f / 12) * (12 - frame + i)));
            }
            // Places the dot on the right edge of the centred square whose side is the height,
            // inset by half a dot. dotSize is an eighth of the height.
            canvas.drawCircle(w - dotSize / 2 - (w - h) / 2, h / 2, dotSize / 2, paint);
            canvas.rotate(30, w / 2, h / 2);
        }
        frame++;
        if (frame == 12) {
            frame = 0;
        }
        // Re-posting from onDraw keeps the spinner stepping about ten times a second for as long
        // as it is drawn.
        postInvalidateDelayed(100);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);
        if (wm == MeasureSpec.EXACTLY && hm == MeasureSpec.EXACTLY) {
            measuredSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else {
            // Under AT_MOST or UNSPECIFIED the view is a fixed 200 px square.
            measuredSize = 200;
        }
        setMeasuredDimension(measuredSize, measuredSize);
    }
}
