/*
 * Draws a rounded outline with up to progress vertical bars inside it. onMeasure derives the
 * bounds, corner radius and bar spacing from the given size, and onDraw uses them. setProc stores
 * the bar count and redraws.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import calbetec.util.DensityUtil;

/**
 * 自定义进度指示：圆角外框内绘制进度列格，满格有10格
 */
public class VAlarmPro extends View {

    public Paint paint;//画笔
    public int width, height;
    public RectF bounds;
    public final int tickCount = 10; //列格 数量
    public float cornerRadius, strokeWidth, padding, tickSpacing;
    
    public VAlarmPro(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();    //获得画笔对象
        paint.setColor(Color.WHITE);    //画笔颜色

        this.strokeWidth = DensityUtil.dp2px(context, 1.5F);
        // Padding equals the stroke width, so the outline inset by it is not clipped at the view
        // edges.
        this.padding = this.strokeWidth;

        paint.setStrokeWidth(strokeWidth);  //画笔宽度

    }
    public int progress;

    @Override
    public void onDraw(Canvas canvas) {
        // The style is reset on each draw because the bar loop leaves it set to FILL.
        paint.setStyle(Paint.Style.STROKE);//空芯 (圆角形)
        //绘制 圆角外框
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        if (progress == 0) {
            return;
        }
        //绘制 能量列格
        float startX = bounds.left + padding + tickSpacing;
        paint.setStyle(Paint.Style.FILL);//实心 (矩形的)
        paint.setStrokeCap(Paint.Cap.ROUND);//圆帽子. 就是线边缘 看着更圆点
        for (int i = 0; i < progress; i++) {
            // Each bar is offset by one more padding than the one before, on top of the gap step.
            canvas.drawLine(startX + (i + 1) * padding - strokeWidth / 2, padding * 4, startX + (i + 1) * padding - strokeWidth / 2, height - padding * 4, paint);
            startX += tickSpacing; //每显示一列 X 轴右移一格
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division happens before widening, so a height of 40 gives a radius of 6.
        cornerRadius = height / 6;
        bounds = new RectF(padding, padding, width - padding, height - padding);
        // Ten bars of padding width plus eleven equal gaps fill the inner width. For a width of
        // 200 and padding of 3, the gap is (194 - 6 - 30) / 11 ≈ 14.36.
        tickSpacing = (bounds.width() - 2 * padding - (float) tickCount * padding) / ((float) tickCount + 1F);
        setMeasuredDimension(width, height);
    }
    public void setProc(int value) {
        this.progress = value;
        invalidate();//手动触发一次OnDraw()重新绘
    }
}
