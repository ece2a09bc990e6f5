/*
 * A row of nine numbered circles joined by short lines, acting as a touch slider from 0 to 8. The
 * cell rectangles are computed once, from the view size at the first draw, and cached in cells.
 * Touches then map the finger position to a cell and set process, which brightens every circle up
 * to and including it. The listener hears about changes during a drag and about the end of one,
 * with the last argument true only on release or cancel.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import calbetec.util.DensityUtil;
import calbetec.util.Logger;

public class VLedSegment extends View {

    public Paint paint;
    public int process, segmentGap;
    public boolean enabled;
    public int viewWidth;
    public int viewHeight;

    public final int segmentCount = 9, minValue = 1;
    public List<Rect> cells;

    public ProcessListener listener;
    public VLedSegment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        enabled = true;
        initPaint(context);
    }

    public final void initPaint(Context context) {
        cells = new ArrayList<>();
        paint = new Paint();
        paint.setTextSize(DensityUtil.sp(context, 10.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 1.0F));
        paint.setAntiAlias(true);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if(cells.isEmpty()) {
            int viewWidth = getWidth(), viewHeight = getHeight();
            // Each cell is a fifteenth of the width, capped at the height, and the remaining width
            // is split over eight gaps. Width 300 and height 30 give cellSize 20 and gap
            // (300-180)/8 = 15, so cell i starts at 35*i.
            int cellSize = viewWidth/15;
            if(cellSize>viewHeight) cellSize = viewHeight;
            segmentGap = (viewWidth-segmentCount*cellSize)/(segmentCount-1);
            for(int i=0; i<segmentCount; i++) {
                Rect r = new Rect(i*cellSize+segmentGap*i,0,i*cellSize+segmentGap*i+cellSize,viewHeight);
                cells.add(r);
            }
        }
        for(int i=0; i<cells.size(); i++) {
            Rect r = cells.get(i);
            if(i != cells.size()-1) {
                paint.setColor(lineColor);
                paint.setAlpha(i<process ? 255: 100);
                canvas.drawLine(r.right,r.centerY(),r.right+segmentGap,r.centerY(),paint);
            }
            paint.setColor(lineColor);
            paint.setAlpha(i<=process ? 255: 100);
            canvas.drawCircle(r.centerX(),r.centerY(),r.width()/2, paint);
            paint.setColor(textColor);
            paint.setAlpha(i<=process ? 255: 100);
            Rect bounds = new Rect();
            // The label is the 0-based index, and measuring one character suffices because the
            // index is at most 8.
            paint.getTextBounds(""+i,0,1,bounds);
            canvas.drawText(""+i,r.centerX(),r.centerY()+bounds.height()/2, paint);
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vWidth = MeasureSpec.getSize(widthMeasureSpec);
        int vHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = vWidth;
        viewHeight = vHeight;
        setMeasuredDimension(vWidth, vHeight);
        Logger.logMessage("得到宽高:"+vWidth+" x "+vHeight);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!enabled) return false;
        // Down and move update the value without marking the end, while up and cancel pass
        // finished so the listener gets a final call.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:{
                handleTouchAt((int)event.getX(), (int)event.getY(), false);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                handleTouchAt((int)event.getX(), (int)event.getY(), true);
                return true;
            }
        }
        return true;
    }

    /**
     * Before the first draw cells is empty, so a touch leaves process unchanged but is still
     * reported on release.
     */
    public final void handleTouchAt(int x, int y, boolean finished) {
        Rect viewBounds = new Rect(0,0,getWidth(),getHeight());
        int originProc = process;

        for(int i=0; i<cells.size(); i++) {
            Rect r = cells.get(i);
            // Inside the view, a cell-sized square centred on the touch must overlap a cell. The
            // lowest-indexed overlapping cell wins because the loop stops at the first match.
            if(viewBounds.contains(x,y)) {
                Rect touchRect = new Rect(x - r.width()/2,y - r.height()/2, x+r.width()/2, y + r.height()/2);
                if(touchRect.intersect(r)){
                    setProcess(i);
                    break;
                }
            }else {
                // outside the view only the horizontal position decides the cell
                if(r.contains(x,r.centerY())) {
                    setProcess(i);
                    break;
                }
            }
        }
        if(listener!=null){
            // Unchanged values during a drag are not reported. On release the listener is called
            // even if nothing changed, with finished passed as fromUser.
            if(originProc != process || finished){
                listener.onProcessChanged(this, process, finished);
            }
        }
    }

    public void setiCallback(ProcessListener iCallback) {
        this.listener = iCallback;
    }

    public int getProcess() {
        return process;
    }

    /**
     * Does not notify the listener; only touches do.
     */
    public void setProcess(int process) {
        this.process = process;
        invalidate();
    }

    public final int textColor = Color.parseColor("#000000");
    public final int lineColor = Color.parseColor("#CACACA");
    public final int[] gradientColors = new int[]{Color.parseColor("#8E8E8E"),Color.parseColor("#ffffff")};
    public interface ProcessListener {
        void onProcessChanged(VLedSegment segmentBar, int process, boolean fromUser);
    }
}
