/*
 * Binds FragSearchResult's pager, tab strip and tab-strip parent by id into the fragment's fields,
 * and clears them in unbind. The required-view lookups throw if an id is absent from the layout.
 * There are no click listeners to detach.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.calbetec.wellness.R;

public class FragSearchResult_ViewBinding implements Unbinder {
  public FragSearchResult target;

  @UiThread
  public FragSearchResult_ViewBinding(FragSearchResult target, View source) {
    this.target = target;

    target.sViewPager = Utils.findRequiredViewAsType(source, R.id.act_search_vp, "field 'sViewPager'", ViewPager2.class);
    target.scrollIndicatorView = Utils.findRequiredViewAsType(source, R.id.act_search_indi, "field 'scrollIndicatorView'", TabLayout.class);
    target.vIndiPar = Utils.findRequiredView(source, R.id.act_search_indi_par, "field 'vIndiPar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragSearchResult target = this.target;
    // Throwing on a repeat call means unbind must be invoked once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sViewPager = null;
    target.scrollIndicatorView = null;
    target.vIndiPar = null;
  }
}
