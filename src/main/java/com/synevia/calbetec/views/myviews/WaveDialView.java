/*
 * Draws a square dial of tick marks around the view's centre, with a numeric readout, a unit and a
 * bottom label. Ticks inside the swept angle are green and the rest white. setChange stores an
 * angle and derives the shown value as angle * maxValue / 360, then redraws. onMeasure makes the
 * view square and sets the center and radius that onDraw relies on. Each frame draws the ticks
 * first, then the text. An optional listener is notified once for every green tick drawn.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calbetec.wellness.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class WaveDialView extends View {
    public int displayMode = 0;
    public Paint arcPaint;
    public float maxValue = 100;//最大值  默认 100
    public float value;  //当前表盘分割线的值
    public String unit = "%"; //单位
    public String label = "";//文字标签
    public int size;//表盘大小
    public int radius;//半径
    public float startAngle = 120;//起始角度
    public float fullAngle = 360;//最大角度
    public Paint tickPaint;//绘制分割线画笔
    public float center;//中点
    public float angle = 0;//扫过的角度
    public Paint textPaint;//绘制文字的画笔
    public int precision = 2;//小数点精度
    public float[] pointsX;
    public float[] pointsY;
    public int[] ascendingWidths = {2, 2, 4, 4, 6, 6, 8, 8, 10};
    public int[] descendingWidths = {10, 10, 8, 8, 6, 6, 4, 4, 2};
    public int extraOffsetX = 0;
    public int extraOffsetY = 0;
    public RectF bounds;//外接矩形边界
    public Paint defaultPaint;//默认画笔
    public int arcIndex = 0;
    public Timer measureTimer;
    /**
     * Degrees between neighbouring ticks, 3.6, so 100 steps make a full turn.
     */
    public float tickAngle = 360.0f / 100;

    public WaveDialView(Context context) {
        this(context, null);
    }

    public WaveDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint = new Paint();
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(context.getColor(R.color.svg_white));
        textPaint.setAntiAlias(true);

        defaultPaint = new Paint();
        defaultPaint.setAntiAlias(true);

    }

    /**
     * Static helpers that the timer task in setChange calls on the enclosing view.
     */
    public static void refreshArc(WaveDialView view) {
        view.computeArcIndex();
    }

    public static int getRadius(WaveDialView view) {
        return view.radius;
    }

    public final void computeValue() {
        // Example: angle 180 with maxValue 100 gives value 50.
        this.value = this.angle * this.maxValue / 360.0f;
    }

    public final void computeArcIndex() {
        // Scales the swept fraction of a full turn by the diameter, e.g. angle 90 with radius 200
        // gives 100.
        this.arcIndex = (int) (this.angle / 360.0f * (float) this.radius * 2.0f);
    }

    /**
     * 绘制表盘上的刻度线，并判断哪部分要变色
     */
    public final void drawTicks(Canvas canvas) {
        canvas.save();
        // Moves the origin to the dial centre so every rotation pivots there; each tick runs from
        // the bottom edge 20 px inward before rotating.
        canvas.translate(center, center);
        tickPaint = new Paint();
        tickPaint.setStrokeWidth(3);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setAntiAlias(true);
        float drawnAngle = 0;
        for (int i = 0; i <= 100; i++) {
            // Tick 0 is never green, and no tick is green when angle is 0; tick 100 lands on tick
            // 0's position and is green for any non-zero angle. Example: angle 20 makes ticks 1 to
            // 5 green (up to about 18°), and tick 6 at 21.6° white.
            if ((drawnAngle <= angle || i == 100) && !(i == 0 || angle == 0)) {

                // The listener always receives the fixed pair 0, 200 for each green tick.
                savedColor = tickPaint.getColor();
                if (angleColorListener != null) {
                    angleColorListener.onAngleColor(0, 200);
                }
                tickPaint.setARGB(255, 0, 200, 0);
                canvas.drawLine(0, center, 0, center - 20, tickPaint);
            } else {
                tickPaint.setColor(Color.WHITE);
                canvas.drawLine(0, center, 0, center - 20, tickPaint);
            }

            drawnAngle += tickAngle;
            canvas.rotate(tickAngle);
        }
        // Undoes the translation and the accumulated rotation so drawLabel works in unrotated
        // coordinates.
        canvas.restore();
    }

    public int savedColor;

    public float maxLabelX;

    public final void drawLabel(Canvas canvas) {

        Paint labelPaint = new Paint();
        labelPaint.setAlpha(50);
        labelPaint.setARGB(50, 0xEC, 0xF1, 0xF3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize((float) radius * 0.7f);
        // Mode 1 rounds to one decimal (42.37 gives "42.4"). Mode 2 always shows two decimals (5
        // gives "5.00"). Any other mode truncates to an integer and adds the unit.
        switch (displayMode) {
            case 1:
                String allInfo = "" + Math.round(value * 10f) / 10f;
                canvas.drawText(allInfo, center, center, textPaint);
                break;
            case 2:

                DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                String format = decimalFormat.format(value);
                canvas.drawText(format, center, center, textPaint);
                break;

            default:
                String info = "" + (int) value;
                Rect rect = new Rect();
                textPaint.getTextBounds(info, 0, info.length(), rect);
                // Lowers the baseline by half the text height so the number is vertically centred.
                canvas.drawText(info, center, center + rect.height() / 2, textPaint);

                textPaint.setTextSize((float) (radius / 6));
                Rect unitRect = new Rect();
                textPaint.getTextBounds("%", 0, 1, unitRect);
                // Offset is half the number width plus stroke width plus half a "%" width,
                // measured at the smaller size set just above, whatever the unit is.
                float v = (rect.width() / 2) + textPaint.getStrokeWidth() + unitRect.width() / 2;
                float maxLabelX1 = center + (v) * 1.1f;
                // maxLabelX only grows, so the unit holds its place when the number gets narrower.
                if (maxLabelX1 > maxLabelX) {
                    maxLabelX = maxLabelX1;
                }
                //+右半个字符长+半个单位长

                canvas.drawText(unit, maxLabelX, center + radius / 4, textPaint);//单位文字
        }

        //底部标签
        textPaint.setTextSize((float) (radius / 6));
        // The bottom label sits 0.8 radius below the centre, centred by the CENTER alignment set
        // earlier.
        canvas.drawText(label, center, center + (float) radius * 0.8f, textPaint);
    }

    public void setLabelAndUnit(String label1, String unit1) {
        this.label = label1;
        this.unit = unit1;
    }


    @Override
    public void onDraw(Canvas canvas) {
        drawTicks(canvas);
        drawLabel(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller spec size, e.g. 600x800 gives size 600, center 300, radius 255.
        size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        bounds =
                new RectF(
                        0,
                        0,
                        size,
                        size);
        center = (size / 2);
        radius = (size / 2 - 45);
        pointsX = new float[size];
        pointsY = new float[size];

        setMeasuredDimension(size, size);
    }

    public void setChange(float angle) {
        this.angle = angle;
        computeValue();
        // Before the first measure radius is 0, so a background timer polls every 10 ms and only
        // refreshes and cancels once radius is non-zero, a later call replaces it or the dial is
        // detached; postInvalidate is used because the timer thread is not the UI thread.
        if (radius == 0) {//尚未测量时 radius 为 0，无法绘制，在此等待测量完成
            if (measureTimer != null) measureTimer.cancel();
            final Timer timer = measureTimer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getRadius(WaveDialView.this) != 0) {
                        refreshArc(WaveDialView.this);
                        postInvalidate();
                        timer.cancel();
                    }
                }
            }, 0, 10);

        } else {
            // Once measured, the dial updates at once on the calling thread.
            computeArcIndex();
            invalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending measure-polling timer so it no longer runs after detachment.
        if (measureTimer != null) measureTimer.cancel();
    }

    public interface AngleColorListener {
        void onAngleColor(int leftAngle, int rightAngle);
    }

    public AngleColorListener angleColorListener;

    public void setOnAngleColorListener(AngleColorListener listener) {
        angleColorListener = listener;
    }

}
