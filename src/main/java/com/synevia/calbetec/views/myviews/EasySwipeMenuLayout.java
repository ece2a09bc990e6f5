/*
 * Lays out the content at the row's padded left edge, with the left menu just off the left side
 * and the right menu just off the right side, so scrolling this group sideways reveals one of
 * them. onInterceptTouchEvent and onTouchEvent share the down position, the last x and the
 * dragging and closeOnUp flags. A down records them, and a mostly horizontal move past the touch
 * slop starts a drag that follows the finger within minScroll..maxScroll. Up or cancel then
 * settles the row through smoothScrollTo, whose Scroller computeScroll advances frame by frame.
 * Row size comes from the content alone, and the menus are then stretched to the row's height.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.calbetec.wellness.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.popup.MenuPopupWindow;

/**
 * Row layout with a content view and optional menus beside it: swiping left reveals the right
 * menu, swiping right the left menu. A release past fraction of the menu width opens it fully,
 * otherwise it springs back. getScrollX is 0 while closed, positive while the right menu shows and
 * negative while the left menu shows. The views come from the contentView, leftMenuView and
 * rightMenuView attributes; without contentView the first child is the content.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    /**
     * Ids are View.NO_ID when the attribute is unset; onFinishInflate turns them into the views
     * below, which stay null when an id is unset or not found.
     */
    public int contentViewId, leftMenuViewId, rightMenuViewId;
    public View contentView, leftMenuView, rightMenuView;
    /**
     * A left swipe opens the right menu and a right swipe the left one; both default to true, and
     * turning one off sets that scroll limit to 0.
     */
    public boolean canLeftSwipe, canRightSwipe;
    /**
     * Share of a menu's width the row must be open at release to snap fully open; defaults to 0.3.
     */
    public float fraction;
    public Scroller scroller;
    public int touchSlop;
    /**
     * downX and downY are where the touch began, for the slop test; lastX is the x of the previous
     * applied move, so each move scrolls only by the change since then.
     */
    public float downX, downY, lastX;
    /**
     * True from the move that passes startDrag's test until up or cancel.
     */
    public boolean dragging;
    /**
     * Set when a tap on the content of an open row only closes the menu.
     */
    public boolean closeOnUp;

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasySwipeMenuLayout);
        contentViewId = a.getResourceId(R.styleable.EasySwipeMenuLayout_contentView, View.NO_ID);
        leftMenuViewId = a.getResourceId(R.styleable.EasySwipeMenuLayout_leftMenuView, View.NO_ID);
        rightMenuViewId = a.getResourceId(R.styleable.EasySwipeMenuLayout_rightMenuView, View.NO_ID);
        canLeftSwipe = a.getBoolean(R.styleable.EasySwipeMenuLayout_canLeftSwipe, true);
        canRightSwipe = a.getBoolean(R.styleable.EasySwipeMenuLayout_canRightSwipe, true);
        fraction = a.getFloat(R.styleable.EasySwipeMenuLayout_fraction, 0.3f);
        a.recycle();
        scroller = new Scroller(context);
        // touchSlop is how far a finger must travel before a move can count as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = contentViewId != View.NO_ID ? findViewById(contentViewId) : getChildAt(0);
        leftMenuView = leftMenuViewId != View.NO_ID ? findViewById(leftMenuViewId) : null;
        rightMenuView = rightMenuViewId != View.NO_ID ? findViewById(rightMenuViewId) : null;
    }

    /**
     * These overrides give every child MarginLayoutParams, which the casts in onMeasure, onLayout
     * and menuWidth rely on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        int contentWidth = 0;
        // Every visible child is measured with its margins, but only the content's size, margins
        // included, sets the row size.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == contentView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                contentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        // resolveSize fits content plus padding into the parent's spec, e.g. content 120 high
        // under an AT_MOST 100 spec gives 100.
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // Menus match the row height.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (View menu : new View[]{leftMenuView, rightMenuView}) {
            if (menu != null && menu.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
                // Width follows the menu's own layout width within the parent's spec; height is
                // exactly the row's inner height less the menu's vertical margins, never below 0,
                // e.g. row 100, padding 0, margins 5 and 5 gives 90.
                menu.measure(getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width),
                        MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(menuHeightSpec) - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            contentView.layout(left, top + lp.topMargin, left + contentView.getMeasuredWidth(), top + lp.topMargin + contentView.getMeasuredHeight());
        }
        if (leftMenuView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) leftMenuView.getLayoutParams();
            // The left menu's right edge sits at the left padding less its right margin, so it
            // lies outside the view and needs negative scroll to show.
            int right = getPaddingLeft() - lp.rightMargin;
            leftMenuView.layout(right - leftMenuView.getMeasuredWidth(), top + lp.topMargin, right, top + lp.topMargin + leftMenuView.getMeasuredHeight());
        }
        if (rightMenuView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) rightMenuView.getLayoutParams();
            // The right menu starts at the right padding edge plus its left margin, just past the
            // visible area.
            int left = getMeasuredWidth() - getPaddingRight() + lp.leftMargin;
            rightMenuView.layout(left, top + lp.topMargin, left + rightMenuView.getMeasuredWidth(), top + lp.topMargin + rightMenuView.getMeasuredHeight());
        }
    }

    /**
     * How far the row must scroll to show a menu fully: e.g. 240 wide with 10 px margins each side
     * gives 260; a missing or GONE menu gives 0.
     */
    public final int menuWidth(View menu) {
        if (menu == null || menu.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
        return menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    public final int minScroll() {
        // E.g. a 260-wide left menu gives -260; with canRightSwipe off it is 0, so drags cannot go
        // negative.
        return canRightSwipe ? -menuWidth(leftMenuView) : 0;
    }

    public final int maxScroll() {
        return canLeftSwipe ? menuWidth(rightMenuView) : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Cancels a running settle animation so later computeScroll calls no longer move
                // the row.
                scroller.abortAnimation();
                // A touch on the content of an open row is taken here and closes the menu.
                int scrollX = getScrollX();
                // With the right menu open the content shows from 0 to width minus scrollX: width
                // 1000 and scrollX 200 make a tap at 700 close the row, while one at 900 reaches
                // the menu.
                closeOnUp = (scrollX > 0 && downX < getWidth() - scrollX) || (scrollX < 0 && downX > -scrollX);
                // Returning true on the down sends this and later events to onTouchEvent rather
                // than the children, so the tapped content gets no click.
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts, intercepting cancels the child's touch and later moves come
                // to onTouchEvent.
                if (startDrag(ev)) {
                    return true;
                }
                break;
        }
        return false;
    }

    public final boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // No drag starts without some scroll range, so a row whose limits are both 0 passes
        // touches through.
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY) && minScroll() != maxScroll()) {
            dragging = true;
            closeOnUp = false;
            // Resetting lastX keeps the row from jumping by the slop distance; clearing closeOnUp
            // makes a drag on an open row settle by fraction instead of closing.
            lastX = ev.getX();
            // Stops a scrolling parent, such as a list, from taking the gesture mid-drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Returning true keeps this view receiving the gesture when no child took the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    // A finger moving left lowers x, so target grows and the right menu comes in,
                    // e.g. scrollX 100, lastX 500, x 470 gives 130 before clamping.
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(minScroll(), Math.min(maxScroll(), target)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (closeOnUp) {
                    smoothScrollTo(0);
                } else if (dragging) {
                    int scrollX = getScrollX();
                    if (scrollX > 0) {
                        // E.g. maxScroll 300 and fraction 0.3 give a threshold of 90: release at
                        // 120 opens to 300, at 60 closes; the left side mirrors this with its
                        // width.
                        smoothScrollTo(scrollX > maxScroll() * fraction ? maxScroll() : 0);
                    } else if (scrollX < 0) {
                        smoothScrollTo(-scrollX > -minScroll() * fraction ? minScroll() : 0);
                    }
                }
                dragging = false;
                closeOnUp = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public final void smoothScrollTo(int x) {
        // The 250 ms animation starts from the current scroll; invalidate brings a redraw, which
        // calls computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current x and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Closes the menu at once, for rows that are rebound.
     */
    public void resetMenu() {
        // Aborting first keeps a running settle animation from scrolling the row again after the
        // jump.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    public void setCanLeftSwipe(boolean canLeftSwipe) {
        // minScroll and maxScroll read the flags on every call, so a change applies from the next
        // move or release.
        this.canLeftSwipe = canLeftSwipe;
    }

    /**
     * Offers the menu buttons as a popup list: the keys are ids of views inside this layout, the
     * values their labels, in map order. Picking a label clicks that view.
     */
    public void showMenu(String title, Map<Integer, String> items) {
        // LinkedHashMap keeps the items' order; ids not found in this layout are dropped.
        Map<View, String> views = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> entry : items.entrySet()) {
            View view = findViewById(entry.getKey());
            if (view != null) {
                views.put(view, entry.getValue());
            }
        }
        new MenuPopupWindow(getContext(), title, views).show2();
    }
}
