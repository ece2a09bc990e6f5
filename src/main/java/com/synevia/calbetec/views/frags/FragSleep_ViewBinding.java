/*
 * Looks up eleven views in a FragSleep layout by id and stores them in the fragment's fields when
 * constructed, then nulls those same fields in unbind. The constructor must run before the
 * fragment touches any of these fields. unbind may run only once per instance, because the cleared
 * target makes a second call throw.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.VStars;

import butterknife.internal.Utils;

public class FragSleep_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards is how unbind detects a repeated
   * call.
   */
  public FragSleep target;

  @UiThread
  public FragSleep_ViewBinding(FragSleep target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the quoted text names the field in
    // that error.
    target.vMoon = Utils.findRequiredView(source, R.id.frag_home_moon, "field 'vMoon'");
    // The AsType form also casts the found view to the given class, so a view of another type in
    // the layout fails here rather than later.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.frag_sleep_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragsleep_viewpager, "field 'viewPager'", ViewPager2.class);
    target.vStars = Utils.findRequiredViewAsType(source, R.id.frag_home_stars, "field 'vStars'", VStars.class);
    target.frameLayoutMoonPar = Utils.findRequiredViewAsType(source, R.id.frag_home_moon_par, "field 'frameLayoutMoonPar'", FrameLayout.class);
    target.vTitlePar = Utils.findRequiredView(source, R.id.frag_home_titlepng_par, "field 'vTitlePar'");
    target.vBar = Utils.findRequiredView(source, R.id.frag_home_moon_collbar, "field 'vBar'");
    target.vParent = Utils.findRequiredView(source, R.id.frag_home_par, "field 'vParent'");
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.frag_home_bg, "field 'imgBg'", ImageView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.frag_sleep_nestscroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.imgGif = Utils.findRequiredViewAsType(source, R.id.frag_home_gif, "field 'imgGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragSleep target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment drop its references to the view hierarchy after
    // unbind.
    target.vMoon = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.vStars = null;
    target.frameLayoutMoonPar = null;
    target.vTitlePar = null;
    target.vBar = null;
    target.vParent = null;
    target.imgBg = null;
    target.nestedScrollView = null;
    target.imgGif = null;
  }
}
