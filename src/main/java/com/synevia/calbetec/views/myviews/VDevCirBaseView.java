/*
 * A square, tappable circular control built on VBallProcBase that sizes itself to fit its space.
 * onMeasure prepares ring bounds and scaled add and subtract bitmaps. The first tap on an
 * unselected view selects it. Later taps step progress down or up by 5 depending on where they
 * land, then reapply the selection through setSelectState, which starts the shift animation and
 * hands the value to setProc. Taps are reported to the CircleProgressListener, and the animation
 * follows attach, detach and selection.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.calbetec.wellness.R;

import listener.CircleProgressListener;

import com.caverock.androidsvg.SVG;

import calbetec.util.DensityUtil;
import calbetec.util.ImageUtils;
import calbetec.util.Logger;

public class VDevCirBaseView extends VBallProcBase {

    public CircleProgressListener callback;
    public int iconRes = R.mipmap.app_icon;
    public Drawable iconDrawable;
    public SVG iconSvg;
    public boolean selected = false;
    public boolean padded;
    public boolean addSubEnabled = true;

    public float strokeWidth;
    public int size;

    public float iconRadius;
    public boolean deleteMode;
    public Bitmap addBitmap, subBitmap;
    public RectF ringBounds, upperBounds, lowerBounds;
    public int minValue,maxValue;
    public Paint paint;
    public VDevCirBaseView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * onMeasure reads back the 4 dp stroke width set here to inset the ring bounds.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(),4.0F));
    }

    /**
     * The styled attributes are obtained and recycled without any value being read.
     */
    public VDevCirBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.synevia.calbetec.R.styleable.v_audio);
        ta.recycle();
        initPaint();

    }


    public void setSelectState(boolean select, int proc) {
        selected = select;
        if(selected) {
            startShiftAnimation();
        }else {
            stopShiftAnimation();
        }
        setProc(proc);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(selected) {
            startShiftAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShiftAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero height spec falls back to the width so the view stays square; 300 by 0 gives size
        // 300, and 300 by 200 gives 200.
        if(height==0){
            size = width;
        }else {
            size = Math.min(width, height);
        }
        // With no size there is nothing to lay out, so the view measures as zero without building
        // bounds or bitmaps.
        if(size==0) {
            setMeasuredDimension(size, size);
            return;
        }
        strokeWidth = paint.getStrokeWidth();
        ringBounds = new RectF(strokeWidth,strokeWidth,size-strokeWidth, size-strokeWidth);
        if(padded) {setmPadding(strokeWidth);}
        if(addSubEnabled) {
            // Bitmaps from an earlier measure pass are recycled before new ones are decoded and
            // scaled to 15% of size. Each decoded original is recycled once it has been scaled.
            if (addBitmap != null && !addBitmap.isRecycled()) {addBitmap.recycle();subBitmap.recycle();}
            try {
                Bitmap addb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_add);
                float iconSize = size * 0.15f;addBitmap = ImageUtils.scaleBitmap(addb, iconSize, iconSize);
                addb.recycle();
                addb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_sub);
                subBitmap = ImageUtils.scaleBitmap(addb, iconSize, iconSize);
                addb.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // iconRadius is half of 37% of the ring width, so a ring width of 184 gives 34.04.
        iconRadius = ringBounds.width() * 0.37f / 2;setMeasuredDimension(size, size);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts, but other events are consumed while a callback is set and
        // add/subtract is on, so the gesture keeps reaching this view.
        if(callback != null && addSubEnabled) {
            if(event.getAction()==MotionEvent.ACTION_UP){
                // In delete mode a tap only reports (false, selected) and changes nothing.
                if(deleteMode){
                    callback.onStateChanged(false, selected);
                    return true;
                }

                boolean newChecked = !selected;
                // newChecked is false only when the view is already selected, so this is the
                // adjust path. A tap outside both regions leaves progress unchanged but is still
                // reported.
                if(!newChecked) {
                    if(selected) {
                        if(upperBounds==null) return false;
                        float y = event.getY();
                        float x = event.getX();
                        // a tap below the upper bounds lowers the value, a tap above the lower bounds raises it
                        RectF rotatedUpper = new RectF(0, upperBounds.top, size, getHeight());
                        if(rotatedUpper.contains(x,y)) {
                            // For example, progress 12 with minValue 10 becomes 7 and is clamped
                            // back to 10; the raise path caps at 100.
                            progress -=5;
                            if(progress < minValue) progress = minValue;
                        } else {
                            RectF rotatedLower = new RectF(0, 0, size, lowerBounds.bottom);
                            if(rotatedLower.contains(x,y)){
                                progress +=5;
                                if(progress > 100) progress = 100;
                            }
                        }
                    }
                    setSelectState(true, progress);
                } else {
                    // An unselected view becomes selected with no adjustment and no animation
                    // start, and the callback then gets (true, true).
                    selected = newChecked;
                }
                callback.onStateChanged(newChecked, selected);
                invalidate();
            }
            return true;

        }else {
            return false;
        }
    }

    public void setAddSubEnable(boolean sub) {
        this.addSubEnabled = sub;
    }

    public void setDelMode(boolean delete) {
        this.deleteMode = delete;
    }

    public void setIViewCir(CircleProgressListener l) {callback = l;}

    /**
     * The drawable is reloaded only when the resource id changes, but the view redraws either way.
     */
    public void setIcon(int icon) {
        if(this.iconRes!=icon) {
            iconRes = icon;
            iconDrawable = getResources().getDrawable(icon);
        }
        invalidate();
    }
    public void setIconSvg(SVG svg){
        this.iconSvg = svg;
    }
    public void setMin(int min) {this.minValue = min;}


    /**
     * Unlike setSelectState, this changes the flag without starting or stopping the animation or
     * touching progress.
     */
    public void setSelect(boolean select) {
        this.selected = select;
        Logger.logMessage("VAudio setselect:"+select);
        invalidate();
    }


}
