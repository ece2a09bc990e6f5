/*
 * Draws only a stroked circle in the colour held in maxValue, then the inherited wave fill clipped
 * to that circle. No icons or bitmaps are drawn.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.calbetec.wellness.R;

import calbetec.util.DensityUtil;

public class VBallProcOnly extends VDevCirBaseView {
    public int iconResId = R.mipmap.app_icon;
    public int alpha = 255;
    
    public VBallProcOnly(Context context) {
        super(context);
    }
    
    public VBallProcOnly(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A 1.25dp stroke is set only when the view is created from XML attributes.
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.25f));
    }
    
    @Override public void onDraw(Canvas canvas) {
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        Path clippingPath = new Path();
        clippingPath.addCircle(ringBounds.centerX(), ringBounds.centerY(), ringBounds.width() / 2f,
                Path.Direction.CCW);
        paint.setColor(maxValue);
        canvas.drawCircle(ringBounds.centerX(), ringBounds.centerY(),
                ringBounds.width() / 2f, paint);
        // The clip comes after the ring so the stroke is drawn in full and only the wave is kept
        // inside the circle.
        canvas.clipPath(clippingPath);
        
        drawWaveShape(canvas);
    }
}
