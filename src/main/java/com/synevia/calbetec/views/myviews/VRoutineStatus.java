/*
 * Draws routine progress. Each entry is a rectangle, filled in track colour when done, and the
 * selected entry is partly filled in progress colour from the top. A circle for each dot is drawn
 * above the rectangles. setData replaces the entries and dots, and setProgress picks the selected
 * index and percentage; both trigger a redraw.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.calbetec.wellness.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calbetec.util.DensityUtil;

public class VRoutineStatus extends View {
    public int selectedColor;
    public int trackColor;
    public int progressColor;
    public int idleColor;
    public Paint paint;
    public List<Rect> dots = new ArrayList<>();
    /**
     * One index shared by the entry loop and the dot list; -1 selects nothing.
     */
    public int selectedIndex = -1;
    public int progress;
    public Map<Integer, RoutineEntry> entries;

    public VRoutineStatus(Context context) {
        super(context);
        initPaint();
    }

    public VRoutineStatus(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint() {
        selectedColor = getContext().getColor(R.color.save);
        idleColor = getContext().getColor(R.color.routine_0);
        trackColor = getContext().getColor(R.color.routine_0);
        progressColor = getContext().getColor(R.color.save);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        entries = new HashMap<>();
    }

    public void setProgress(int index, int progress) {
        selectedIndex = index;
        this.progress = progress;
        invalidate();
    }

    public void setData(List<Rect> dots, Map<Integer, RoutineEntry> pos) {
        // A null dot list leaves everything unchanged. Otherwise entries and dots are replaced,
        // and the Rect objects are shared rather than copied.
        if (dots == null) {
            return;
        }
        entries.clear();
        entries.putAll(pos);
        this.dots.clear();
        this.dots.addAll(dots);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int index;
        Rect bounds;

        index = 0;
        // index counts the iteration position over the map, not its key, so HashMap iteration
        // order decides which entry matches selectedIndex.
        for (Map.Entry<Integer, RoutineEntry> entry : entries.entrySet()) {
            paint.setColor(trackColor);
            bounds = entry.getValue().bounds;

            if (entry.getValue().done) {
                canvas.drawRect(bounds, paint);
            }
            if (index == selectedIndex) {
                paint.setColor(progressColor);
                // The fill height is height*progress/100 measured from the top edge. For example,
                // a 200 px entry at 30 percent fills 60 px.
                canvas.drawRect(new Rect(bounds.left, bounds.top, bounds.right, bounds.top + bounds.height() * progress / 100), paint);
            }
            index++;
        }

        // Dots are drawn last so they sit on top. The dot at selectedIndex uses selectedColor, and
        // each dot's radius is half its Rect's width.
        for (int i = 0; i < dots.size(); i++) {
            Rect dot = dots.get(i);
            paint.setColor(selectedIndex == i ? selectedColor : idleColor);
            canvas.drawCircle(dot.centerX(), dot.centerY(), dot.width() / 2, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Bounds of one entry's rectangle, and whether it is drawn as done.
     */
    public static class RoutineEntry {
        public Rect bounds;
        public boolean done;
    }
}
