/*
 * Animates a shine across the text by sliding a narrow linear gradient shader on the text paint.
 * onSizeChanged builds the gradient and Matrix at the first nonzero width; until then matrix is
 * null and onDraw only draws the text. Each onDraw shifts the gradient and schedules another draw
 * 100 ms later, so the loop keeps itself running.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShineTextView extends AppCompatTextView
{
    public LinearGradient gradient;// 渐变颜色（线性渐变）
    public Matrix matrix;// 渐变背景矩阵
    public Paint paint;// 画笔
    public int viewWidth = 0;// 文本框的宽度
    public int shineOffset = 0;// 渐变背景移动距离值
    public ShineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (matrix != null) {
            // For width 200 the step is 20, and the offset wraps from past 300 back to -100.
            shineOffset += viewWidth / 10;// 移动
            // 屏幕外移动恢复到初始位置
            if (shineOffset > viewWidth * 1.5) {
                shineOffset = -viewWidth / 2;
            }
            matrix.setTranslate(shineOffset, 0);// 移动渐变背景（深浅色过度区域）
            gradient.setLocalMatrix(matrix);

            postInvalidateDelayed(100);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            if (viewWidth > 0) {
                paint = getPaint();
                // The gradient spans only width/8, and CLAMP extends its end color beyond that, so
                // the light band is the only lighter area.
                gradient=new LinearGradient(0,0, viewWidth/8,0,
                        new int[]{0xffff5997,0xffffe5ee,0xffff5997},null, Shader.TileMode.CLAMP);
                paint.setShader(gradient);
                matrix=new Matrix();
            }
        }
    }
}
