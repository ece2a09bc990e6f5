/*
 * Draws one of two pictures chosen by state. SELECTED or PLAYING shows a grid of four
 * gradient-filled bar columns with random heights. LOADDING shows a circular progress ring around
 * a down arrow. setState switches the paint between fill and stroke, stores percent and
 * invalidates. onMeasure derives every cell, bar, stroke and arm size that onDraw reads.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.calbetec.wellness.R;
import com.synevia.calbetec.enums.ENWNSTATE;

import java.util.Random;

import calbetec.util.DensityUtil;

public class VMuiscPlaying extends VInterval {

    public final int textColor = getResources().getColor(R.color.txtwhite);
    public final int loadColor = getResources().getColor(R.color.load_color);
    public Paint paint;
    public int width;
    public int height;
    public float strokeWidth;
    public float loadingStrokeWidth;
    /**
     * hsv holds loadColor in HSV form. s keeps its original saturation so the arrow colour can be
     * rescaled from it on every draw.
     */
    public float[] hsv = new float[3];
    public float s;
    public final int[] colors = new int[]{Color.parseColor("#4E41DF"), Color.parseColor("#BB43A7"), Color.parseColor("#84A5C5")};
    public Random random = new Random();
    public ENWNSTATE state = ENWNSTATE.SELECTED;
    public int columns = 4;
    public int maxBars = 5;
    public int barWidth;
    public int barHeight;
    public int cellWidth;
    public int cellHeight;
    /**
     * Number of segments in each column. All are zero until the first bar draw fills them.
     */
    public int[] bars = new int[columns];
    public int percent = 90;
    public float arm;
    public boolean flip = true;

    public VMuiscPlaying(Context context) {
        super(context);
        initPaint();
    }

    public VMuiscPlaying(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    public final void initPaint() {
        random = new Random();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        loadingStrokeWidth = DensityUtil.dp2px(getContext(), 2f);
        strokeWidth = DensityUtil.dp2px(getContext(), 1f);
        // state still holds its initial SELECTED here, so the paint starts as a thin fill.
        paint.setStrokeWidth(state == ENWNSTATE.LOADDING ? loadingStrokeWidth : strokeWidth);
        paint.setStyle(state == ENWNSTATE.LOADDING ? Paint.Style.STROKE : Paint.Style.FILL);
        Color.colorToHSV(loadColor, hsv);
        s = hsv[1];
    }

    public void setState(ENWNSTATE state, int percent) {
        // The stroke width is read here, so a width that onMeasure sets later reaches the paint
        // only on the next setState call.
        paint.setStrokeWidth(state == ENWNSTATE.LOADDING ? loadingStrokeWidth : strokeWidth);
        paint.setStyle(state == ENWNSTATE.LOADDING ? Paint.Style.STROKE : Paint.Style.FILL);
        this.state = state;
        this.percent = percent;
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == ENWNSTATE.SELECTED || state == ENWNSTATE.PLAYING) {
            paint.setAlpha(255);
            // The gradient runs from the bottom up, with the first colour at the base.
            Shader shader = new LinearGradient(width / 2, height, width / 2, 0, colors, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            Rect rect;
            // PLAYING re-rolls the heights on every draw. SELECTED rolls only while bars[0] is
            // still 0, so its heights stay fixed after the first draw, and that first SELECTED
            // draw shows no bars.
            boolean rand = state == ENWNSTATE.SELECTED && bars[0] == 0 || state == ENWNSTATE.PLAYING;
            for (int i = 0; i < bars.length; i++) {
                // j starts at 1, so a column of height n shows n-1 segments above one empty bottom
                // slot. Example at 80x90: cells are 10x5 and bars 12x14, so segment 1 of column 0
                // spans y 57 to 71 and x 0 to 12.
                for (int j = 1; j < bars[i]; j++) {
                    rect = new Rect((barWidth + cellWidth) * i, height - (barHeight + cellHeight) * j - barHeight, (barWidth + cellWidth) * i + barWidth, height - (barHeight + cellHeight) * j);
                    canvas.drawRect(rect, paint);
                }
            }
            if (rand) {
                for (int i = 0; i < bars.length; i++) {
                    // nextInt(4) + 2 gives heights from 2 to 5 inclusive.
                    bars[i] = random.nextInt(maxBars - 2 + 1) + 2;
                }
            }
            // Sets the inherited interval field to 250.
            interval = 250;
        } else if (state == ENWNSTATE.LOADDING) {
            paint.setShader(null);

            // The radius leaves one loading stroke width of margin on each side of the shorter
            // side.
            float radius = (Math.min(width, height) - loadingStrokeWidth * 2) / 2;
            RectF rect = new RectF(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
            paint.setColor(textColor);
            canvas.drawArc(rect, 0, 360, false, paint);
            // The arrow colour is loadColor with its saturation scaled by percent, so 50 percent
            // halves it. hsv[1] is recomputed from s each time, so the scaling does not compound.
            hsv[1] = s * percent / 100;
            paint.setColor(Color.HSVToColor(hsv));
            // Draws a vertical shaft from a quarter above centre to a quarter below. Two arms of
            // length arm then rise left and right from its lower end.
            canvas.drawLine(rect.centerX(), rect.centerY() - rect.height() / 4, rect.centerX(), rect.centerY() + rect.height() / 4, paint);
            canvas.drawLine(rect.centerX(), rect.centerY() + rect.height() / 4, rect.centerX() - arm, rect.centerY() + rect.height() / 4 - arm, paint);
            canvas.drawLine(rect.centerX(), rect.centerY() + rect.height() / 4, rect.centerX() + arm, rect.centerY() + rect.height() / 4 - arm, paint);
            paint.setColor(loadColor);
            // The progress arc starts at 270 degrees (the top) and sweeps 360*percent/100 with
            // integer division. For example, 33 percent gives 118 degrees.
            canvas.drawArc(rect, 270, 360 * percent / 100, false, paint);
            flip = !flip;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        cellWidth = width / 8;
        cellHeight = height / 18;
        // Four columns share the width with three gaps of width/8. Five segments share the height
        // with four gaps of height/18.
        barWidth = (width - (columns - 1) * cellWidth) / columns;
        barHeight = (height - (maxBars - 1) * cellHeight) / maxBars;
        loadingStrokeWidth = Math.min(width, height) / 10;
        arm = width / 12;
        setMeasuredDimension(width, height);
    }
}
