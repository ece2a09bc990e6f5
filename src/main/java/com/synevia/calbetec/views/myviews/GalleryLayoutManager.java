/*
 * Makes smooth scrolls in a linear list stop with the target item centred, and move more slowly
 * than the default scroller. smoothScrollToPosition hands each request to a new
 * CenterSmoothScroller aimed at that position.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {

    public GalleryLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public GalleryLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        //把View的中心移到ViewGroup的中心所需的距离
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart,
                                    int boxEnd, int snapPreference) {
            // Returns the box centre minus the view centre, which is how far the view must move.
            // For a box of 0..1000 and a view at 100..300 that is 500 - 200 = 300 pixels.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {//滚动速度放慢为原来的十分之一
            // The base value is time per pixel, so multiplying it by 10 makes the scroll take ten
            // times as long.
            return super.calculateSpeedPerPixel(displayMetrics) * 10 ;
        }
    }

}
