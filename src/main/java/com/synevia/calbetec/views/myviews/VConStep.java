/*
 * Draws a horizontal row of numbered step icons joined by connector bars. Each icon's drawable
 * depends on where the step sits relative to curStep and on its state. The redraw timer comes from
 * VInterval, which initPaint sets to 1200 ms, and each draw that reaches the current step flips
 * blinkState, so that step alternates between shown and blank. setStepBList triggers onMeasure,
 * which turns the label widths into column width and spacing that onDraw then uses to place icon
 * i. Labels only size the columns; the text drawn is the 1-based step number.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.calbetec.wellness.R;

import java.util.ArrayList;
import java.util.List;

import calbetec.util.DensityUtil;

public class VConStep extends VInterval {


    /**
     * onDraw compares state with 2 and 3 to pick a drawable, and maxTextWidth fills bounds with
     * the label's measured text bounds.
     */
    public static class StepItem {
        public String label;
        public int state;
        public Rect bounds;
        public StepItem(String s, int state) {
            this.label = s;
            this.state = state;
        }
    }

    public Drawable activeDrawable, finishDrawable, warnDrawable, idleDrawable;
    public float lineWidth;
    public float cornerRadius;
    public int stepWidth;
    public int stepSpacing;
    public Paint paint;
    public int iconSize;
    public boolean blinkState;
    public int curStep;
    public List<StepItem> steps = new ArrayList<>();
    public int lineMargin;


    public VConStep(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Both constructors call this. The 1200 ms interval replaces the inherited 100, which sets the
     * blink pace. iconSize is the finish drawable's intrinsic width, and lineMargin is a fifth of
     * it.
     */
    public final void initPaint() {
        paint =new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil.sp(getContext(),12.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        finishDrawable = getContext().getDrawable(R.drawable.con_step_finish);
        iconSize = finishDrawable.getIntrinsicWidth();
        lineWidth = DensityUtil.dp2px(getContext(), 2.0F);
        cornerRadius = lineWidth/2;
        lineMargin = iconSize/5;
        interval = 1200;
    }
    /**
     * Measures each label with the current paint text size and caches the result in item.bounds,
     * which onMeasure then reads for the height. Returns Integer.MIN_VALUE when steps is empty.
     */
    public final int maxTextWidth() {
        int maxWid = Integer.MIN_VALUE;
        for(StepItem item:steps) {
            Rect bounds = new Rect();
            paint.getTextBounds(item.label, 0, item.label.length(), bounds);
            item.bounds = bounds;
            if(bounds.width()>maxWid) {
                maxWid = bounds.width();
            }
        }
        return maxWid;
    }
    @Override
    public void onDraw(Canvas canvas) {
        for(int i=0; i<steps.size(); i++) {
            StepItem item = steps.get(i);
            // The icon square is centred on column i, whose centre is i*stepSpacing +
            // stepWidth*(i+0.5); with stepWidth 40 and spacing 50, step 2 centres at 100 + 100 =
            // 200.
            Rect bounds = new Rect((int)(i*this.stepSpacing + this.stepWidth*(0.5f+i)-iconSize/2),0,(int)(i*this.stepSpacing + this.stepWidth*(0.5f+i) + iconSize/2),iconSize);
            if(i==this.curStep) {
                // the current step blinks on every interval tick
                blinkState = !blinkState;
                // A current step with state 2 or more is drawn steadily, finish for exactly 2 and
                // warn above that; below 2 the active icon shows only on alternate draws.
                if(item.state>=2) {
                    if(item.state==2) {
                        finishDrawable.setBounds(bounds);
                        finishDrawable.draw(canvas);
                    } else {
                        warnDrawable.setBounds(bounds);
                        warnDrawable.draw(canvas);
                    }
                }else if(blinkState){
                    activeDrawable.setBounds(bounds);
                    activeDrawable.draw(canvas);
                }
            }else if(i<this.curStep) {
                if(item.state==3) {
                    warnDrawable.setBounds(bounds);
                    warnDrawable.draw(canvas);
                }else {
                    finishDrawable.setBounds(bounds);
                    finishDrawable.draw(canvas);
                }
            }else if(i>this.curStep) {
                idleDrawable.setBounds(bounds);
                idleDrawable.draw(canvas);
            }
            this.paint.setColor(i<=this.curStep ? Color.WHITE: Color.GRAY);
            if(i<steps.size()-1) {
                Rect nextBounds = new Rect((int)((i+1)*this.stepSpacing + this.stepWidth*(i+1+0.5f)-iconSize/2),0,(int)((i+1)*this.stepSpacing + this.stepWidth*(i+1+0.5f) + iconSize/2),iconSize);
                this.paint.setColor(i<this.curStep ? Color.WHITE: Color.GRAY);
                // The connector runs from lineMargin past this icon's right edge to lineMargin
                // before the next icon's left edge, lineWidth tall at the icon centre. It is white
                // only for segments before curStep.
                RectF lineBounds = new RectF(bounds.right+lineMargin, bounds.centerY() - lineWidth/2,nextBounds.left-lineMargin,  bounds.centerY() + lineWidth/2);
                canvas.drawRoundRect(lineBounds, cornerRadius, cornerRadius, this.paint);
            }
            this.paint.setColor(Color.WHITE);
            // The number hides together with the current step's icon on its blank phase. Adding
            // half the text height to the centre baseline centres the digits vertically.
            if(i==this.curStep && blinkState || i!=this.curStep) {
                String idx = (i + 1) + "";
                Rect textBounds = new Rect();
                paint.getTextBounds(idx, 0, idx.length(), textBounds);
                canvas.drawText(idx, bounds.centerX(), bounds.centerY()+textBounds.height()/2, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.stepWidth = maxTextWidth();
        // The width left after the columns is split into size-1 gaps, at least one. For example,
        // width 400 with 5 steps of 40 gives (400-200)/4 = 50.
        this.stepSpacing = (width-steps.size()*this.stepWidth)/Math.max(1, steps.size()-1);
        // Height is the first label's text height plus 1.9 icon heights, and it relies on
        // maxTextWidth having just filled bounds.
        int textHeight = steps.isEmpty() ? 0: steps.get(0).bounds.height();
        int measureHeight = (int) (textHeight+1.9f*iconSize);
        setMeasuredDimension(width, measureHeight);
    }

    /**
     * Reads drawables from styled attribute indexes 1 to 4 and the starting step from index 0. The
     * one-argument constructor sets only finishDrawable, so the other drawables stay null there
     * until assigned.
     */
    public VConStep(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.synevia.calbetec.R.styleable.VConStep);
        this.finishDrawable = ta.getDrawable(3);
        this.activeDrawable = ta.getDrawable(1);
        this.warnDrawable = ta.getDrawable(2);
        this.idleDrawable = ta.getDrawable(4);
        this.curStep = ta.getInt(0, 0);
        // initPaint replaces finishDrawable with the default resource
        initPaint();
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
        invalidate();
    }
    /**
     * requestLayout is needed because column width and spacing are computed only in onMeasure.
     */
    public void setStepBList(List<StepItem> stepBList) {
        this.steps = stepBList;
        requestLayout();
        invalidate();
    }
}
