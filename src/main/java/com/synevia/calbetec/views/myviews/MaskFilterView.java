/*
 * Fills the whole view with a rectangle in a configurable color, optionally blurred by a mask
 * filter whose style setBlurType picks. Both constructors create the shared Paint in initPaint, on
 * a software layer, before any filter is set. Colors go through setPaintColor, which skips the
 * paint until the view has a height, so an early setColor is only stored in the field and a later
 * onMeasure applies it.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MaskFilterView extends View {
    public int centerX;
    public int centerY;
    public int blurRadius = 70;
    public int color = Color.parseColor("#212122");
    public Paint paint;
    public MaskFilterView(Context context) {
        super(context);
        initPaint();
    }

    public MaskFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    // Only applies the color once the view has been laid out
    private void setPaintColor(int defColor) {
        // Before the first layout getHeight is zero even during onMeasure, so the stored color
        // reaches the paint only on a later measure pass.
        if (getHeight() <= 0) return;
        paint.setColor(defColor);
    }

    public final void initPaint() {
        paint = new Paint();
        // Blur mask filters need software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int centerX = getWidth();
        int centerY = getHeight();
        canvas.drawRect(new RectF(centerX * 0.0f, centerY * 0.f, centerX * 1.0f, centerY * 1.0f), paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken whatever the mode, so a 400x300 spec gives centers 200 and 150.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        centerX = width / 2;
        centerY = height / 2;
        setPaintColor(color);
        setMeasuredDimension(width, height);
    }

    public void setBlurType(int type) {
        // Values outside 0 to 3 keep the current filter but still trigger a redraw.
        switch (type) {
            case 0:
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.INNER));
                break;
            case 1:
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
                break;
            case 2:
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
                break;
            case 3:
                paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
                break;
        }
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        setPaintColor(color);
        invalidate();
    }
}
