/*
 * Stores the pager and tab layout of a FragSoundAndLightSegments layout in its fields when
 * constructed, throwing if either id is missing or has the wrong type, and nulls both fields in
 * unbind.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class FragSoundAndLightSegments_ViewBinding implements Unbinder {
  public FragSoundAndLightSegments target;

  @UiThread
  public FragSoundAndLightSegments_ViewBinding(FragSoundAndLightSegments target, View source) {
    this.target = target;

    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.frag_toplabelfrags_vp2, "field 'viewPager2'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.frag_toplabelfrags_tab, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragSoundAndLightSegments target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager2 = null;
    target.tabLayout = null;
  }
}
