/*
 * Draws a light-bulb icon: an outlined circle with its bottom fifth cut away, two narrowing base
 * bars under it, and a filled filament disc in the current color. When color is neither
 * transparent nor black, five rays are drawn around the bulb at a pulsing alpha. While color is
 * not transparent, each draw steps the alpha and schedules the next draw 50 ms later, so the view
 * animates itself without a timer. onDraw reads bounds, which onMeasure sets.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import calbetec.util.DensityUtil;

public class VFavoLight extends View {
    public Paint paint;
    public Rect bounds;
    public int color;
    public int alpha;
    public boolean fadingIn;

    public VFavoLight(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(),1.0F));
        paint.setStrokeCap(Paint.Cap.ROUND);
        alpha = 255;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public VFavoLight(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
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
        int w = getWidth(), h = getHeight();
        int stroke =(int) paint.getStrokeWidth();
        // Sizes scale with the width. With w 100 and a 2 px stroke, shade is 10, bright 3 and pad
        // 15, so the bulb circle is inset 15 from bounds and its box ends at bounds.top + w.
        int shade =w/10, bright=shade/3, pad = (int)(bright +shade+ paint.getStrokeWidth());

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // 灯泡
        RectF bulbBounds = new RectF(bounds.left+pad, bounds.top+pad, bounds.right-pad, bounds.top+w);
        RectF bulbClipBounds = new RectF(bulbBounds.left, bulbBounds.bottom - bulbBounds.height()/5, bulbBounds.right, bulbBounds.bottom);
        Path bulbPath = new Path();
        bulbPath.addCircle(bulbBounds.centerX(), bulbBounds.centerY(), bulbBounds.width()/2, Path.Direction.CW);

        RectF inBulbBounds = new RectF(bulbBounds.centerX()-bulbBounds.width()/2,bulbBounds.centerY()-bulbBounds.width()/2,bulbBounds.centerX()+bulbBounds.width()/2,bulbBounds.centerY()+bulbBounds.width()/2);
        Path clipPath = new Path();
        clipPath.addRect(bulbClipBounds, Path.Direction.CW);
        // Subtracting the clip rectangle removes the bottom fifth of the circle's box, leaving an
        // open bulb outline.
        bulbPath.op(clipPath, Path.Op.DIFFERENCE);
        canvas.drawPath(bulbPath, paint);


        paint.setStyle(Paint.Style.FILL);
        // Each base bar is (h-w)/5 tall. The first starts that far below the cut and spans 60% of
        // the bulb width; the second starts three steps below and spans 70% of that. With h 150
        // and w 100 each step is 10.
        RectF lowerMiddleBounds = new RectF(inBulbBounds.centerX()- inBulbBounds.width()*0.6f/2, bulbClipBounds.top + (h-w)/5f, inBulbBounds.centerX()+ inBulbBounds.width()*0.6f/2, bulbClipBounds.top + (h-w)/5f+ (h-w)/5f);
        RectF lowerBottomBounds = new RectF(inBulbBounds.centerX()- inBulbBounds.width()*0.6f*0.7f/2, bulbClipBounds.top + (h-w)/5f+(h-w)/5f+(h-w)/5f, inBulbBounds.centerX()+ inBulbBounds.width()*0.6f*0.7f/2, bulbClipBounds.top + (h-w)/5f+(h-w)/5f +(h-w)/5f+(h-w)/5f);
        canvas.drawRect(lowerMiddleBounds, paint);
        canvas.drawRect(lowerBottomBounds, paint);

        // 绘制点光源


        paint.setColor(color);
        RectF lightBounds = inBulbBounds;
        // Rays and the enlarged light box apply only to a visible color. Otherwise lightBounds
        // stays the bulb circle's box, which makes the filament smaller.
        if(color!=Color.TRANSPARENT && color!=Color.BLACK) {
            paint.setAlpha(alpha);
            // lunmo equals shade plus the stroke width, so the light box extends bright beyond the
            // bulb circle on each side. Each ray is one stroke wide and shade long, starting
            // bright below that box.
            int lunmo = pad -bright;
            lightBounds = new RectF(bounds.left+lunmo, bounds.top+lunmo, bounds.right-lunmo, bounds.top+w);
            RectF lightTopBounds = new RectF(lightBounds.centerX() -stroke/2, lightBounds.bottom +bright, lightBounds.centerX() +stroke/2, lightBounds.bottom +bright+shade);
            int rotateDegree  = 60;
            // Rotations of 60 to 300 degrees about the light centre place five rays, leaving the
            // straight-down position where the base bars sit.
            for(int i = 0;i<5;i++) {
                canvas.save();
                canvas.rotate(rotateDegree + i * 60, lightBounds.centerX(), lightBounds.centerY());
                canvas.drawRoundRect(lightTopBounds, lightTopBounds.height() / 2, lightTopBounds.height() / 2, paint);
                canvas.restore();
            }
        }

        // Alpha is reset to full, so the filament is drawn in color at full opacity. setAlpha
        // keeps the RGB, so a transparent color draws black here.
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.FILL);
        float intPad = bright *3;
        RectF filamentBounds = new RectF(lightBounds.left + intPad, lightBounds.top + intPad, lightBounds.right - intPad, lightBounds.bottom - intPad);
        // The cover box runs from one sixth above the filament's bottom down to the bulb's bottom
        // and is cut from the filament disc, flattening its base.
        RectF filamentCoverBounds = new RectF(filamentBounds.left, filamentBounds.bottom-filamentBounds.height()/6, filamentBounds.right, bulbBounds.bottom);
        clipPath = new Path();
        clipPath.addCircle(bulbBounds.centerX(), bulbBounds.centerY(), filamentBounds.width()/2, Path.Direction.CW);
        Path filamentCirclePath = new Path();
        filamentCirclePath.addRect(filamentCoverBounds, Path.Direction.CW);
        clipPath.op(filamentCirclePath, Path.Op.DIFFERENCE);
        canvas.drawPath(clipPath, paint);

        // pulse the light's alpha between 55 and 250 while a color is set
        if(color !=Color.TRANSPARENT) {
            // Starting from 255 the alpha falls 245, 235 … 55, then climbs 65 … 255. That is 40
            // frames, or about two seconds per cycle at 50 ms each.
            if(fadingIn) {
                alpha += 10;
                if(alpha>=250) fadingIn = false;
            }else {
                alpha -= 10;
                if(alpha<=55) fadingIn = true;
            }
            postInvalidateDelayed(50);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height =MeasureSpec.getSize(heightMeasureSpec);
        int stroke = (int)paint.getStrokeWidth();
        // onDraw measures everything from bounds, the view inset by the stroke width on each side.
        bounds = new Rect(stroke, stroke, width-stroke, height-stroke);
        setMeasuredDimension(width, height);
    }
}
