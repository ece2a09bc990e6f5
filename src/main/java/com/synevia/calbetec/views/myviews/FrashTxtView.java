/*
 * Paints a gradient band that sweeps across a text view in a loop. Construction builds the paint
 * and an endless 8-second animator and starts it at once, and the first non-zero size then creates
 * the gradient, its matrix and the draw rectangle. Each animation frame shifts the gradient
 * through that shared matrix and invalidates, and onDraw paints the rectangle over the text.
 * Detaching cancels the animator and clears running, so attaching again restarts it.
 */
package com.synevia.calbetec.views.myviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class FrashTxtView extends androidx.appcompat.widget.AppCompatTextView {

    public long startTime;
    public int viewWidth = 0; //View宽度
    public int viewHeight = 0; //View高度
    public Paint paint; //画笔
    public Shader shader; //为画笔添加颜色渲染
    public Matrix matrix; //矩阵渐变
    public ValueAnimator animator;
    public RectF rect;
    public float translateX = 0; //X轴移动距离
    public float translateY = 0; //Y轴移动距离
    public boolean running = false;
    public boolean autoRun = true;

    public String logTag = "LightingView ";

    public FrashTxtView(Context context) {
        super(context);
        initFields();
    }

    public FrashTxtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    public FrashTxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
    }


    public final void initFields() {
        startTime = System.currentTimeMillis();
        rect = new RectF();
        paint = new Paint();
        initAnimator();
    }

    public final void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1)
                .setDuration(8000);
        animator.setRepeatCount(ValueAnimator.INFINITE);//重复
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // translateX runs from -viewWidth to +viewWidth and translateY from 0 to
                // viewHeight; for a 200 px wide view, value 0.25 gives -100 and 0.5 gives 0.
                float value = (float) animation.getAnimatedValue();
                //这个数值决定动画的范围
                //x轴由左至右
                translateX = viewWidth * 2 * value - viewWidth * 1;
              //y轴由上至下
                translateY = viewHeight * value;
                if (matrix != null) {
                    matrix.setTranslate(translateX, translateY);
                }
                if (shader != null) {
                    shader.setLocalMatrix(matrix);
                }
                invalidate();
            }
        });
        startAnimator();
    }

    public void startAnimator() {
        // Also called on attach, but it does nothing while running is set, so only a detach that
        // cleared the flag lets the animator start again.
        if (!running)
            if (animator != null) {
                running = true;
                animator.start();
            }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimator();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // matrix stays null until onSizeChanged has seen a positive width, so until then only the
        // text from super.onDraw shows.
        if (running) {
            if (matrix != null) {
                canvas.drawRoundRect(rect, 15, 15, paint);
            }
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i(logTag, "onSizeChanged ------------  ==" + viewWidth);

        // Only the first positive size is used; later size changes keep the old gradient,
        // rectangle and sweep range. A zero width leaves viewWidth at 0, so the next call tries
        // again.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (viewWidth > 0) {
                //为画笔添加颜色渲染，LinearGradient线性渐变
                shader = new LinearGradient(0, 0, getMeasuredWidth() / 2, getMeasuredHeight(), new int[]{0x007965FF, 0xFF7965FF, 0xFFD6D8FF},
                        new float[]{0f, 0.4f, 1f}, Shader.TileMode.REPEAT);
                // The gradient spans from the origin to half the width at full height and repeats,
                // so translating it moves repeating bands across the text. DARKEN keeps the darker
                // of the gradient and text pixels.
                paint.setShader(shader);
                //变暗 图像混合模式
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                //定义一个3*3的浮点型矩阵，用来平移渐变
                matrix = new Matrix();
                shader.setLocalMatrix(matrix);
                rect.set(0, 0, w, h);
            }
        }
    }

    public void setAutoRun(boolean flag) {
        autoRun = flag;
    }
}
