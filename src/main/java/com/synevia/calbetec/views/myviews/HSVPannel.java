/*
 * Draws a square colour wheel where hue follows the angle around the centre and saturation the
 * distance from it, at full value. onMeasure sizes the view and paints the wheel into a bitmap,
 * which onDraw copies and tops with the thumb after the first touch. Each touch event reads the
 * colour under the finger, tints the thumb and reports the colour to the listener. It then moves
 * the thumb, clamped to the rim when the finger is outside the wheel.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calbetec.wellness.R;

import calbetec.util.DensityUtil;

public class HSVPannel extends View {

    public interface OnColorChangedListener {
        //isUp是否是手指抬起,isFromBottomPanel是否是底部原色盘点触发的颜色改变
        void onColorChanged(int color, boolean isUp, boolean isFromBottomPanel);
    }

    public OnColorChangedListener listener;

    public int centerX, centerY, thumbX, thumbY, radius, thumbRadius;
    public Paint huePaint, strokePaint, thumbPaint;
    public Canvas bitmapCanvas;
    public Bitmap bitmap;
    public boolean touched;
    public RectF bounds;

    public HSVPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = DensityUtil.dp2px(context,20);

        huePaint = new Paint();
        huePaint.setAntiAlias(true);
        huePaint.setDither(true);

        thumbPaint = new Paint();
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setShadowLayer(thumbRadius/2, 0, 0, Color.BLACK);

        strokePaint = new Paint();
        strokePaint.setColor(context.getColor(R.color.svg_white));
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DensityUtil.dp2px(context,2));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * With the centre as origin and screen y growing downward, a point to the right gives hue 360,
     * below 270, left 180 and above 90. Saturation is distance over radius clamped to 0..1, so
     * points beyond the rim read fully saturated.
     */
    public final int colorAt(float x, float y) {
        float tempX = x - centerX;
        float tempY = y - centerY;
        double length = Math.sqrt(tempX * tempX + tempY * tempY);

        float[] hsv = new float[]{0f, 0f, 1f};

        // atan2 returns -PI..PI; converted to degrees and shifted by 180 to get 0..360
        hsv[0] = (float) (Math.atan2(tempY, -tempX) / Math.PI * 180f) + 180;

        hsv[1] = Math.max(0f,Math.min(1f,(float)(length / radius)));

        return Color.HSVToColor(hsv);
    }

    //颜色值是调用HSVToColor()方法的结果，该方法允许您从HSV颜色空间指定一种颜色，并将颜色返回到相应的RGB值。
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null );
        if (touched) {
            bounds = new RectF (thumbX - thumbRadius, thumbY - thumbRadius,
                    thumbX + thumbRadius, thumbY + thumbRadius);
            canvas.drawOval(bounds, thumbPaint);
            // The ring radius is inset by half the stroke width, so the stroke's outer edge lines
            // up with the filled thumb.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                    bounds.width() / 2  - strokePaint.getStrokeWidth() / 2,
                    strokePaint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int px = MeasureSpec.getSize(widthMeasureSpec);
        int py = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(px, py);
        if (size == 0) {
            size = Math.max(px, py);
        }
        centerX = size / 2;
        thumbX = size / 2;
        thumbY = size / 2;
        centerY = size / 2;
        // The wheel is inset by thumbRadius, so a thumb clamped to the rim still fits inside the
        // bitmap.
        radius = size / 2 - thumbRadius;

        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int[] hue = new int[13];//hue as h in HSV
        float[] hsv = new float[] {0f, 1f, 1f};
        for (int i = 0; i < hue.length; i++) {
            // Hues run 360, 330, ... 30, and i = 12 wraps to 360. The descending order matches
            // colorAt because the sweep turns clockwise on screen from the right, so straight down
            // at 90 degrees gets 270.
            hsv[0] = 360 - (i * 30 % 360);
            hue[i] = Color.HSVToColor(hsv);
        }
        hue[hue.length-1] = hue[0];
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, hue, null);
        RadialGradient radialGradient = new RadialGradient(centerX, centerY, radius,
                0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        // White at the centre fading to transparent at the radius, drawn over the sweep, gives the
        // pale-to-saturated falloff that colorAt reads back from distance.
        ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);
        huePaint.setShader(composeShader);

        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawCircle(centerX,centerY,radius,huePaint);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        touched = true;

        int color = colorAt(x, y);
        thumbPaint.setColor(color);

        // Sent for down, move and up alike; only ACTION_UP sets isUp, and this panel always passes
        // true for the last flag.
        listener.onColorChanged(color, event.getAction() == MotionEvent.ACTION_UP, true);

        int x2 = Math.abs(centerX - x);
        int y2 = Math.abs(centerY - y);
        int rr2 = (int) Math.sqrt(Math.pow(x2, 2) + Math.pow(y2, 2));
        // rr2 is the distance truncated to an int. Outside the wheel the thumb keeps the touch
        // angle on the rim: atan2(dx, -dy) - PI/2 equals atan2(dy, dx), so a touch straight right
        // of centre lands at (centerX + radius, centerY).
        if (rr2 < radius)
        {
            thumbX = x;
            thumbY = y;
            invalidate();
        }
        else if (rr2 >= radius)
        {
            // 触点在圆外时，把指示点限制在圆周上
            thumbX = (int) (centerX + radius * Math.cos(Math.atan2(x-centerX, centerY-y) - Math.PI/2));
            thumbY = (int) (centerY + radius * Math.sin(Math.atan2(x-centerX, centerY-y) - Math.PI/2));
            invalidate();
        }

        return true;
    }

    public void setIHSVSelect(OnColorChangedListener listener) {
        this.listener = listener;
    }
}
