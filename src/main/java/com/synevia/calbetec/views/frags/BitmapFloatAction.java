/*
 * Takes the snapshot bitmap of a white-noise item on the main thread and launches a floating
 * OpenGL view that flies from the item's image to a fixed target on screen. It adds a
 * LightCastersDirectionalView to the activity's decor view and gives its renderer a
 * FloatAnimListener that moves the view on each frame. The fragment, row view, item and position
 * it holds are read back by that listener when the flight ends.
 */
package com.synevia.calbetec.views.frags;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.chends.opengl.view.light.LightCastersDirectionalView;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.net.WhiteNoise;

import io.reactivex.functions.Consumer;

import calbetec.util.GlobalState;

public class BitmapFloatAction implements Consumer<Bitmap> {
    public final FragWhiteNoise fragment;
    public final View itemView;
    public final WhiteNoise item;
    public final int position;

    public BitmapFloatAction(FragWhiteNoise fragment, View itemView, WhiteNoise item, int position) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.item = item;
        this.position = position;
    }

    @Override
    public void accept(Bitmap bitmap) throws Exception {
        final LightCastersDirectionalView floatView = new LightCastersDirectionalView(fragment.getContext(), bitmap);
        final int size = GlobalState.counters[2];
        // The view is 1.64 times counters[2] on each side: for counters[2] = 100 it is 164 px
        // square, and the listener uses this diameter to center it.
        final int diameter = (int) (size * 1.64f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diameter, diameter);
        FrameLayout container = (FrameLayout) fragment.getActivity().getWindow().getDecorView();
        container.addView(floatView, params);
        floatView.onResume();
        View imageView = itemView.findViewById(R.id.item_home_wn_img);
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int startX = location[0] + imageView.getWidth() / 2;
        int startY = location[1] + imageView.getHeight() / 2;
        // The end point is the center of a square of side counters[2] whose top-left corner is
        // (counters[0], counters[1]).
        int endX = GlobalState.counters[0] + size / 2;
        int endY = GlobalState.counters[1] + size / 2;
        floatView.getLightCastersDirectionalRenderer().setListener(new FloatAnimListener(this, floatView, container, params, diameter));
        floatView.getLightCastersDirectionalRenderer().setDuration(1500);
        floatView.getLightCastersDirectionalRenderer().setScaleRange(0.3F, 5.5F);
        // The last argument is startY less a quarter of the container height: a start at y 1200 in
        // a 2000 px container gives 700.
        floatView.getLightCastersDirectionalRenderer().startAnimation(startX, startY, endX, endY, startY - container.getHeight() / 4);
    }
}
