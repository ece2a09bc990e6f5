/*
 * When unselected, it fills a disc with the colour stored in maxValue. When selected, it clips to
 * the circle, draws the inherited wave, and, if showBrightIcons is set, the add and subtract
 * bitmaps and the centre icon. With icons hidden and breathCover on, a translucent black band
 * covers the lower third of the circle in either mode. A white ring is stroked last when selected,
 * so it lies above everything else.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.calbetec.wellness.R;

/**
 * 亮度加减控件，选中时以波浪显示进度
 */
public class VBrightAddSub extends VDevCirBaseView {
    
    public int strokeColor;
    public boolean showBrightIcons = true;
    public boolean breathCover = true;
    
    public VBrightAddSub(Context context) {
        super(context);
    }
    
    public VBrightAddSub(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The lower bound of the value range comes from an integer resource.
        minValue = getContext().getResources().getInteger(R.integer.seek_min_bright_value);
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.synevia.calbetec.R.styleable.v_lightaddsub);
        // Index 0 of the styleable is read as a colour and kept in maxValue, which onDraw uses as
        // the disc colour; index 1 gives the centre icon.
        maxValue = typedArray.getColor(0, getResources().getColor(R.color.white));
        iconDrawable = typedArray.getDrawable(1);//中心按钮的图标
        typedArray.recycle();
        padded = true;
        strokeColor = Color.parseColor("#69637D");
    }
    
    @Override public void onDraw(Canvas canvas) {
        float gradientRadius = ringBounds.width() / 2 - strokeWidth;
        if (!selected) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(maxValue);
            canvas.drawCircle(ringBounds.centerX(), ringBounds.centerY(), gradientRadius, paint);
        } else {
            Path clippingPath = new Path();
            clippingPath.addCircle(ringBounds.centerX(), ringBounds.centerY(), ringBounds.width() / 2f,
                    Path.Direction.CCW);
            
            canvas.drawCircle(ringBounds.centerX(), ringBounds.centerY(), gradientRadius, paint);
            // The clip follows the ring draw, so the wave and bitmaps stay inside the circle while
            // the ring itself is not cut.
            canvas.clipPath(clippingPath);
            
            paint.setColor(maxValue);
            
            drawWaveShape(canvas);
            
            
            RectF iconBounds = new RectF(ringBounds.centerX() - iconRadius,
                    ringBounds.centerY() - iconRadius, ringBounds.centerX() + iconRadius,
                    ringBounds.centerY() + iconRadius);
            
            if (showBrightIcons) {
                lowerBounds =
                        new RectF(ringBounds.centerX() - addBitmap.getWidth() / 2,
                                ringBounds.top + ringBounds.height() * 0.08f,
                                ringBounds.centerX() + addBitmap.getWidth() / 2,
                                ringBounds.top + ringBounds.height() * 0.08f + addBitmap.getHeight());
                canvas.drawBitmap(addBitmap, null, lowerBounds, paint);
                
                upperBounds =
                        new RectF(ringBounds.centerX() - subBitmap.getWidth() / 2,
                                ringBounds.bottom - ringBounds.height() * 0.08f - subBitmap.getHeight(),
                                ringBounds.centerX() + subBitmap.getWidth() / 2,
                                ringBounds.bottom - ringBounds.height() * 0.08f);
                canvas.drawBitmap(subBitmap, null, upperBounds, paint);
                
                
                
                // A 12.6% inset per side of the iconRadius box; iconRadius 50 gives an offset of
                // 12.6 and an icon about 75px wide.
                float offset = iconBounds.width() * 0.126f;
                iconDrawable.setBounds(new Rect((int) (iconBounds.left + offset),
                        (int) (iconBounds.top + offset), (int) (iconBounds.right - offset),
                        (int) (iconBounds.bottom - offset)));
                iconDrawable.draw(canvas);
            }
        }
        
        // Runs in both modes, but only when the add/subtract icons are hidden.
        if (!showBrightIcons && breathCover) {
            //在圆的底部三分之一覆盖一层半透明黑色
            paint.setStyle(Paint.Style.FILL);
            // The band covers the bottom third of the size square; the intersection with the
            // circle below keeps only the part inside the ring.
            RectF rectF = new RectF(0, size - size/3, size - 0, size - 0);
            paint.setColor(getContext().getColor(R.color.black));
            paint.setAlpha(100);
            Path clippingPath = new Path();
            clippingPath.addRect(rectF, Path.Direction.CW);
            
            Path clippingPath2 = new Path();
            
            clippingPath2.addCircle(ringBounds.centerX(), ringBounds.centerY(), ringBounds.width() / 2f - 0,
                    Path.Direction.CW);
            clippingPath.op(clippingPath2, Path.Op.INTERSECT);
            canvas.drawPath(clippingPath, paint);
            // Alpha is restored so that later draws with this shared paint are opaque.
            paint.setAlpha(255);
        }
        
        // Drawn last so the white ring sits above the wave, the bitmaps and the cover.
        if (selected) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(ringBounds.centerX(), ringBounds.centerY(),
                    ringBounds.width() / 2f - strokeWidth, paint);
        }
        
    }
    
    @Override public void setProc(int proc) {
        super.setProc(proc);
    }
    
    public void setShowBreathCover(boolean breathCover) {
        this.breathCover = breathCover;
    }
}
