// Stand-in for addisonelliott's com.addisonelliott.segmentedbutton.SegmentedButtonGroup, not the
// real library: a row of SegmentedButton children with one selected position. A tap asks the
// listener first; setPosition is not animated.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {
    public interface OnPositionChangedListener {
        /** Asked on every tap; false keeps the current position. */
        boolean onPositionChanging(SegmentedButtonGroup group, int currentPosition, int targetPosition);

        /** After each position set, by a tap (byUser true) or by setPosition. */
        void onPositionChanged(boolean byUser, int position);
    }

    private int position;
    private OnPositionChangedListener listener;

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int target = indexOfChild(v);
                if ((listener == null || listener.onPositionChanging(SegmentedButtonGroup.this, position, target)) && target != position) {
                    setPosition(target, true, true);
                }
            }
        });
        showPosition();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position, boolean animate, boolean byUser) {
        this.position = position;
        showPosition();
        if (listener != null) listener.onPositionChanged(byUser, position);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    private void showPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setBackgroundColor(i == position ? Color.argb(64, 128, 128, 128) : Color.TRANSPARENT);
        }
    }
}
