/*
 * Binds ActMax's annotated view fields from the inflated layout and routes back and search clicks
 * to its onClick through debounced listeners. unbind reverses all of this and may only be called
 * once.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.calbetec.wellness.R;

/**
 * Keeps the target and both click views so unbind can detach the listeners later.
 */
public class ActMax_ViewBinding implements Unbinder {
  public ActMax target;

  public View backView;

  public View searchView;

  @UiThread
  public ActMax_ViewBinding(ActMax target, View source) {
    this.target = target;

    // Butter Knife throws if the view is missing or has the wrong type, and the quoted name
    // identifies the field in that error.
    target.re = Utils.findRequiredViewAsType(source, R.id.act_max_re, "field 're'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.act_max_vp, "field 'viewPager'", ViewPager2.class);
    target.vGplayer = Utils.findRequiredView(source, R.id.gplayer_par, "field 'vGplayer'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.act_max_title, "field 'tvTitle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.act_max_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.act_max_bg_img, "field 'imgBg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.act_max_back, "method 'onClick'");
    backView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // cannot finish the screen or open search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_max_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActMax target = this.target;
    // The target is nulled on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the bound views.
    target.re = null;
    target.viewPager = null;
    target.vGplayer = null;
    target.tvTitle = null;
    target.appBarLayout = null;
    target.imgBg = null;

    // Listeners are removed before the view references are dropped, since they capture the target.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
