/*
 * Fills the whole view with a linear gradient from startColor at the top-left corner to endColor
 * at the bottom-right, transparent to black by default.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class VCover extends View {
    public Paint paint;
    public int startColor = Color.TRANSPARENT, endColor = Color.BLACK;
    public VCover(Context context) {
        super(context);
        paint= new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The gradient is rebuilt on each draw so it follows the current size. Afterwards the
        // shader is cleared, so the paint carries no gradient between draws.
        LinearGradient gradient = new LinearGradient(0, 0,getWidth(),getHeight(), new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
        paint.setShader(null);
    }


    public VCover(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint= new Paint();
        paint.setAntiAlias(true);
    }

}
