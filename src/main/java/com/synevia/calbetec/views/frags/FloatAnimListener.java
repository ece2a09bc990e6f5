/*
 * Moves the floating view along the renderer's path and, when the animation ends, starts playback
 * of the item in the fragment and schedules removal of the view.
 */
package com.synevia.calbetec.views.frags;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import app.render.LightCasterRenderer;

import com.chends.opengl.view.light.LightCastersDirectionalView;

public class FloatAnimListener implements LightCasterRenderer.AnimationListener {
    public final BitmapFloatAction action;
    public final LightCastersDirectionalView floatView;
    public final FrameLayout container;
    public final FrameLayout.LayoutParams params;
    public final int size;

    public FloatAnimListener(BitmapFloatAction action, LightCastersDirectionalView view, FrameLayout container, FrameLayout.LayoutParams params, int size) {
        this.action = action;
        this.floatView = view;
        this.container = container;
        this.params = params;
        this.size = size;
    }

    @Override
    public void onPositionChanged(int x, int y) {
        // The margins put the view's center at (x, y): with size 164 and x 500 the left margin is
        // 418.
        params.leftMargin = x - size / 2;
        params.topMargin = y - size / 2;
        floatView.setLayoutParams(params);
    }

    @Override
    public void end() {
        FragWhiteNoise.playWhiteNoiseSafe(action.fragment, action.item, action.position);
        FragWhiteNoise.releaseFloat(action.fragment, floatView);
        // The removal is posted 100 ms later on the main looper, so it runs on the UI thread
        // whichever thread calls end().
        new Handler(Looper.getMainLooper()).postDelayed(new RemoveFloatTask(this), 100);
    }
}
