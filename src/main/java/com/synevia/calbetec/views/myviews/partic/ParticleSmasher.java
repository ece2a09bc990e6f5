package com.synevia.calbetec.views.myviews.partic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import particle.ParticleAnimator;

/**
 * Breaks a view's picture into particles. It lays a transparent view over the whole activity, on
 * which every animator made by with() draws; release removes that layer again.
 */
public class ParticleSmasher {

    public ViewGroup rootView;
    public SmashView smashView;
    public List<ParticleAnimator> animators = new ArrayList<>();

    public ParticleSmasher(Activity activity) {
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        smashView = new SmashView(activity);
        rootView.addView(smashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The particles take their colours from bitmap, laid over the place of view.
     */
    public ParticleAnimator with(View view, Bitmap bitmap) {
        int[] viewLocation = new int[2];
        int[] layerLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        smashView.getLocationOnScreen(layerLocation);
        ParticleAnimator animator = new ParticleAnimator(smashView, bitmap,
                viewLocation[0] - layerLocation[0], viewLocation[1] - layerLocation[1], view.getWidth(), view.getHeight());
        animators.add(animator);
        return animator;
    }

    public void release() {
        animators.clear();
        rootView.removeView(smashView);
    }

    public class SmashView extends View {
        public SmashView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            for (ParticleAnimator animator : animators) {
                animator.draw(canvas);
            }
        }
    }
}
