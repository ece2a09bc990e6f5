/*
 * Extends NestedScrollView so that, when its content is at the top and dragged down, or at the
 * bottom and dragged up, the first child is moved by hand with a damped offset and slides back on
 * release. dispatchTouchEvent records the child's bounds on ACTION_DOWN. On ACTION_MOVE it shifts
 * the child's layout, but only while scrolling that way is impossible. On ACTION_UP or
 * ACTION_CANCEL it starts animateBack and restores the recorded bounds. The fields carry the
 * gesture state between these events, and every event is still passed to the superclass
 * afterwards.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import calbetec.util.Logger;

/**
 *  NestedScrollView with a bounce effect: when the content can't scroll further,
 *  it can be dragged down at the top or up at the bottom and springs back on release
 *
 */
public class BounceNestedScrollView extends NestedScrollView{

    /**
     * previousY is the y of the last move and downY the y of the press, both in view-local pixels
     * from getY.
     */
    public int previousY = 0;
    public int downY = 0;
    public int currentY = 0;
    public int deltaY = 0;
    /**
     * The child's bounds at the press. It is empty outside a gesture, and the release branch
     * checks this before restoring.
     */
    public Rect originalRect = new Rect();
    /**
     * The accumulated drag offset, kept as a float so small scaled deltas add up before the int
     * cast in layout.
     */
    public float offsetY;
    public View contentView;

    public BounceNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public BounceNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the child to at least the viewport height, so short content still fills the
        // view and can be pulled.
        setFillViewport(true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Only the first child is moved. With no child, contentView stays null and every touch
        // goes straight to the superclass.
        if(this.getChildCount() > 0){
            this.contentView = this.getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = previousY = (int) ev.getY();
                // Bounds are captured at the press so each move lays out relative to them, and
                // offsetY restarts from zero for each gesture.
                this.originalRect.set(this.contentView.getLeft(), this.contentView.getTop(), this.contentView.getRight(), this.contentView.getBottom());
                this.offsetY = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int)ev.getY();
                currentY = y;
                deltaY = currentY - previousY;
                previousY = currentY;

                // The direction is taken from the total drag since the press, not from the
                // per-move delta: down past the top, or up past the bottom.
                if ((!this.canScrollVertically(-1) && (currentY - downY) > 0) ||
                    (!this.canScrollVertically(1) && (currentY - downY) < 0)) {
                    Logger.logMessage("BounceNestedScroll toporbottom " + this.contentView.canScrollVertically(-1) + "," + this.contentView.canScrollVertically(1));
                    float topBottom = currentY - downY;
                    if (topBottom < 0) {
                        topBottom = topBottom * -1;
                    }

                    float proportion;
                    float height = this.getHeight();

                    // proportion falls from 1 toward 0 as the drag length nears the view height.
                    // For example, height 1000 and a drag of 200 give 0.8, and a drag longer than
                    // the height gives 0.
                    if (height != 0f) {
                        if (topBottom > height) {
                            proportion = 0;
                        } else {
                            proportion = (height - topBottom) / height;
                        }
                    } else {
                        // A height of 0 before layout would divide by zero, so a middle value of
                        // 0.5 is used instead.
                        proportion = 0.5f;
                    }

                    //Modify elasticity
                    if (currentY - downY < 0) {
                        // For upward drags proportion is flipped, so the same 200 of 1000 gives
                        // 0.2 instead of 0.8.
                        proportion =  1f - proportion;
                    }

                    // The ratio runs from 0.25 to 0.5. Proportion 0.8 gives 0.45, so a 10 px move
                    // shifts the child 4.5 px, while 0.2 gives 0.3 and a 3 px shift.
                    float SCROLL_RATIO = (0.25F + 0.25f*proportion);
                    this.offsetY = this.offsetY + deltaY * SCROLL_RATIO;
                    // Shifts the child's top and bottom by the offset from its recorded bounds,
                    // keeping left and right fixed.
                    this.contentView.layout(
                            this.originalRect.left,
                            (int) (this.originalRect.top + this.offsetY),
                            this.originalRect.right,
                            (int) (this.originalRect.bottom + this.offsetY));
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // An empty rect means no press was recorded, so there is nothing to restore.
                if (!this.originalRect.isEmpty()) {
                    // Must run before the layout reset, because it reads the child's displaced top
                    // to set where the animation starts.
                    animateBack();
                    this.contentView.layout(this.originalRect.left, this.originalRect.top, this.originalRect.right, this.originalRect.bottom);
                }

                // Resets the gesture state so the next press starts from nothing.
                downY = 0;
                currentY = 0;
                this.originalRect.setEmpty();
                break;
            default:
                break;
        }

        // Every event, including moves that shifted the child, still reaches NestedScrollView, so
        // its own scrolling and touch handling still run.
        return super.dispatchTouchEvent(ev);
    }

    public final void animateBack() {
        // The start offset is the child's current displacement. If the child's top sits 90 px
        // below its recorded top, the animation runs from 90 to 0, which matches the restored
        // layout.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, this.contentView.getTop() - this.originalRect.top, 0);
        translateAnimation.setDuration(500);
        //keep the end position after the animation
        translateAnimation.setFillAfter(true);
        //accelerate, then decelerate
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Attaches the animation to the child, where it plays over 500 ms from the child's next
        // drawn frame.
        this.contentView.setAnimation(translateAnimation);
    }
}
