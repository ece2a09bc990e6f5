// Stand-in for addisonelliott's com.addisonelliott.segmentedbutton.SegmentedButton, not the real
// library: a text button inside a SegmentedButtonGroup (label from android:text or setText).
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SegmentedButton extends TextView {
    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
