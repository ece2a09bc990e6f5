/*
 * Base view that redraws itself every interval milliseconds while attached to a window, using a
 * Handler message that reschedules itself.
 */
package com.synevia.calbetec.views.myviews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VInterval extends View {

    public Handler handler;
    public int interval = 100;

    public VInterval(Context context) {
        super(context);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // redraw the view every interval milliseconds while attached
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                invalidate();
                sendEmptyMessageDelayed(1,interval);
            }
        };
        handler.sendEmptyMessageDelayed(1,interval);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending message ends the chain, since each message only schedules its
        // successor.
        handler.removeMessages(1);
    }

    public VInterval(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VInterval(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
