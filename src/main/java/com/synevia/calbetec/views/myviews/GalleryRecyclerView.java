/*
 * Lays out and draws its children like a plain RecyclerView. For each child, drawChild first works
 * out the child's content width and how far its left edge sits from the left edge that would
 * centre it, then draws the child through the default path. It also keeps an interval distance
 * field that a getter exposes.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryRecyclerView extends RecyclerView {
    public int intervalDistance = 0;//两个icon中点间的距离
    public float scaleFactor = 0.8f;

    public GalleryRecyclerView(@NonNull Context context) {
        super(context);
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int childWidth = child.getWidth() - child.getPaddingLeft() - child.getPaddingRight();
        int childHeight = child.getHeight() - child.getPaddingTop() - child.getPaddingBottom();
        int recyclerViewWidth = getWidth();
        // A child at least as wide as the list has no centred position to measure against, so it
        // is drawn straight away.
        if(recyclerViewWidth <= child.getWidth()){
            return super.drawChild(canvas, child, drawingTime);
        }
        // This is the left edge a child of content width would have if centred: a 1000 px list and
        // a 200 px child give 400.
        int recyclerViewCenter = (recyclerViewWidth - childWidth) / 2;
        int childLeft = child.getLeft();
        int offset = Math.abs(childLeft - recyclerViewCenter);
        return super.drawChild(canvas, child, drawingTime);
    }
    /**
     * Returns the field as it stands; it starts at 0.
     */
    public int getIntervalDistance() {
        return intervalDistance;
    }
}
