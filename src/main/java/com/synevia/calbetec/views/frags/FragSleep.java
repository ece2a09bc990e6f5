/*
 * Hosts the sleep sound page: a collapsing app bar with a moon area and a background image, above
 * a ViewPager2 holding a single FragTabHomeSound. The pager is built in onResume rather than
 * initView, and the initialized flag, reset in onDestroyView, makes that happen once per view. As
 * the app bar collapses, the moon area and background fade out. After layout, the moon area and
 * its collapsing bar are sized to a third of the parent height.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import adapter.FragmentAdapter;

import base.BaseFragment;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.VStars;

import app.presenter.BasePresenter;

import calbetec.util.Logger;

import view.BaseView;

import java.util.Arrays;

public class FragSleep extends TabFragment {
    @BindView(R.id.frag_home_moon_par)
    public FrameLayout frameLayoutMoonPar;
    @BindView(R.id.frag_home_moon)
    public View vMoon;
    @BindView(R.id.frag_sleep_appbar)
    public AppBarLayout appBarLayout;
    @BindView(R.id.fragsleep_viewpager)
    public ViewPager2 viewPager;
    @BindView(R.id.frag_home_bg)
    public ImageView imgGif, imgBg;
    @BindView(R.id.frag_home_stars)
    public VStars vStars;
    @BindView(R.id.frag_home_moon_collbar)
    public View vBar;
    @BindView(R.id.frag_sleep_nestscroll)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.frag_home_par)
    public View vParent;
    @BindView(R.id.frag_home_titlepng_par)
    public View vTitlePar;

    
    /**
     * Set at the start of initSoundPager so onResume builds the pager only once per fragment
     * view.
     */
    public boolean initialized;


    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public BaseView getBaseView() {
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!initialized)
            initSoundPager();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view, with freshly bound views, gets its pager built again
        // on the next onResume.
        initialized = false;
    }


    @Override
    public void initView() {
    }


    public final void initSoundPager() {
        // Set first so a later onResume on the same view skips rebuilding.
        initialized = true;
        FragTabHomeSound fragSleep = new FragTabHomeSound();
        fragSleep.setBackToTopListener(new FragTabHomeSound.OnBackToTopListener() {
            @Override
            public void onBackToTop() {
                // Scrolling the child back to the top also re-expands the app bar so the header is
                // visible again.
                appBarLayout.setExpanded(true);
            }
        });


        // The child receives the background image for its parallax effect.
        fragSleep.setParallaxView(imgBg);
        //禁止滚动
        viewPager.setUserInputEnabled(false);
        // A one-page adapter; the pager only hosts the sound fragment.
        FragmentAdapter adapter = new FragmentAdapter(getActivity(), Arrays.asList(fragSleep));
        viewPager.setAdapter(adapter);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed, so alpha goes from 1 to 0. For example, offset -150 with range 300
                // gives alpha 0.5.
                float totalRange = Math.abs(verticalOffset * 1f / appBarLayout.getTotalScrollRange());
                float alpha = 1 - totalRange;
                frameLayoutMoonPar.setAlpha(alpha);
                imgBg.setAlpha(alpha);
            }
        });

        // Posted so it runs after layout, when getHeight returns the measured height rather than
        // 0.
        vParent.post(new Runnable() {
            @Override
            public void run() {
                int parentHeight = vParent.getHeight();
                Logger.logMessage("控件高度:" + parentHeight);


                ViewGroup.LayoutParams layoutParams = frameLayoutMoonPar.getLayoutParams();
                // For example, a 1800 px parent gives a 594 px moon area. The bar gets the same
                // height so the collapse distance matches the moon area.
                int h = (int) (parentHeight * .33f);
                layoutParams.height = h;
                frameLayoutMoonPar.setLayoutParams(layoutParams);
                // The moon area is made visible only once it has its computed height.
                frameLayoutMoonPar.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams barLayoutParams = vBar.getLayoutParams();
                barLayoutParams.height = h;
                vBar.setLayoutParams(barLayoutParams);
            }
        });
    }


    @Override
    public boolean useEventBus() {
        // Returns false for useEventBus; this class declares no subscriber methods.
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_sleep;
    }
}
