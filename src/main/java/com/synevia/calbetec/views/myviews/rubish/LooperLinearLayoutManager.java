package com.synevia.calbetec.views.myviews.rubish;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout that loops: after the last item comes the first again, in both directions, so the
 * list can be scrolled without end. Each item shows at most once at a time. Smooth scrolls take the
 * shorter way round and stop with the target in the middle. reverseLayout is not supported.
 */
public class LooperLinearLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public int orientation;
    /**
     * Milliseconds per dp for smooth scrolls.
     */
    public float scrollSpeed = 4f;
    public int pendingPosition = RecyclerView.NO_POSITION;

    public LooperLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public final boolean horizontal() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !horizontal();
    }

    public final int startLimit() {
        return horizontal() ? getPaddingLeft() : getPaddingTop();
    }

    public final int endLimit() {
        return horizontal() ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom();
    }

    public final int startOf(View view) {
        return horizontal() ? getDecoratedLeft(view) : getDecoratedTop(view);
    }

    public final int endOf(View view) {
        return horizontal() ? getDecoratedRight(view) : getDecoratedBottom(view);
    }

    /**
     * Adds the view of position with its start at start (or its end at start when before is
     * true), at the front or the back of the children.
     */
    public final void addAt(RecyclerView.Recycler recycler, int position, int start, boolean before) {
        View view = recycler.getViewForPosition(position);
        if (before) {
            addView(view, 0);
        } else {
            addView(view);
        }
        measureChildWithMargins(view, 0, 0);
        int size = horizontal() ? getDecoratedMeasuredWidth(view) : getDecoratedMeasuredHeight(view);
        int cross = horizontal() ? getDecoratedMeasuredHeight(view) : getDecoratedMeasuredWidth(view);
        int from = before ? start - size : start;
        if (horizontal()) {
            layoutDecoratedWithMargins(view, from, getPaddingTop(), from + size, getPaddingTop() + cross);
        } else {
            layoutDecoratedWithMargins(view, getPaddingLeft(), from, getPaddingLeft() + cross, from + size);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // The first shown item keeps its place across layouts unless scrollToPosition asked for
        // another.
        int position = 0;
        int start = startLimit();
        if (pendingPosition != RecyclerView.NO_POSITION) {
            position = pendingPosition;
            pendingPosition = RecyclerView.NO_POSITION;
        } else if (getChildCount() > 0) {
            position = getPosition(getChildAt(0));
            start = startOf(getChildAt(0));
        }
        position = Math.floorMod(position, count);
        detachAndScrapAttachedViews(recycler);
        addAt(recycler, position, start, false);
        fill(recycler);
    }

    /**
     * Adds items after the last and before the first child until the space is full or every item
     * is shown.
     */
    public final void fill(RecyclerView.Recycler recycler) {
        int count = getItemCount();
        while (getChildCount() < count && endOf(getChildAt(getChildCount() - 1)) < endLimit()) {
            View last = getChildAt(getChildCount() - 1);
            addAt(recycler, (getPosition(last) + 1) % count, endOf(last), false);
        }
        while (getChildCount() < count && startOf(getChildAt(0)) > startLimit()) {
            View first = getChildAt(0);
            addAt(recycler, (getPosition(first) - 1 + count) % count, startOf(first), true);
        }
    }

    public final int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        if (horizontal()) {
            offsetChildrenHorizontal(-delta);
        } else {
            offsetChildrenVertical(-delta);
        }
        // Children wholly outside go back to the pool before the gap is filled, so they can come
        // round again on the other side.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (getChildCount() > 1 && (endOf(child) <= startLimit() || startOf(child) >= endLimit())) {
                removeAndRecycleView(child, recycler);
            }
        }
        fill(recycler);
        return delta;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        int count = getItemCount();
        int forward = Math.floorMod(targetPosition - getPosition(getChildAt(0)), count);
        int direction = forward <= count - forward ? 1 : -1;
        return horizontal() ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The speed is read now, so a setScrollSpeed right after this call does not change it.
        final float speed = scrollSpeed;
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speed / displayMetrics.density;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
