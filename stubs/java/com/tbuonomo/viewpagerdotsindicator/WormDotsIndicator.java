// Stand-in for tbuonomo's com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator, not the real
// library: one dot per page of the attached ViewPager2 and a "worm" that stretches from the current
// dot towards the next while the pager scrolls.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class WormDotsIndicator extends View {
    private final float dot = 8 * getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager2 pager;
    private int position;
    private float offset;

    /**
     * The styled attributes in attrs are not read here. The library takes dot colour, size,
     * spacing and stroke from them, while this stub always draws 8 dp dots: translucent white ones
     * with a white worm.
     */
    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(ViewPager2 viewPager) {
        pager = viewPager;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                WormDotsIndicator.this.position = position;
                offset = positionOffset;
                invalidate();
            }
        });
        viewPager.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                requestLayout();
                invalidate();
            }
        });
        requestLayout();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (Math.max(0, count() * 2 - 1) * dot) + getPaddingLeft() + getPaddingRight();
        int height = (int) dot + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = dot / 2, left = getPaddingLeft(), cy = getPaddingTop() + r;
        paint.setColor(Color.argb(128, 255, 255, 255));
        for (int i = 0; i < count(); i++) {
            canvas.drawCircle(left + i * 2 * dot + r, cy, r, paint);
        }
        if (count() == 0) return;
        // The worm's head runs ahead in the first half of a scroll, its tail catches up in the second.
        float start = left + (position + Math.max(0, offset * 2 - 1)) * 2 * dot;
        float end = left + (position + Math.min(1, offset * 2)) * 2 * dot + dot;
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(start, cy - r, end, cy + r, r, r, paint);
    }
}
