/*
 * Connects ActAnnouncement's bound fields and its onClick to the inflated views. The constructor
 * looks up each view by id and fails with the given description if a required one is missing. It
 * gives three views debouncing click listeners that all call target.onClick. unbind undoes this
 * once; a second call throws.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActAnnouncement_ViewBinding implements Unbinder {
  public ActAnnouncement target;

  /**
   * Kept only so unbind can detach the listeners again.
   */
  public View editAllView;

  public View editParView;

  public View backView;

  @UiThread
  public ActAnnouncement_ViewBinding(final ActAnnouncement target, View source) {
    this.target = target;

    View view;
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.mynews_edit_icon, "field 'imgMenu'", ImageView.class);
    // mynews_edit_all is both the tvMenu field and a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.mynews_edit_all, "field 'tvMenu' and method 'onClick'");
    target.tvMenu = Utils.castView(view, R.id.mynews_edit_all, "field 'tvMenu'", TextView.class);
    editAllView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks until its re-enable post runs on the
    // main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutSmart = Utils.findRequiredViewAsType(source, R.id.mynews_smart, "field 'layoutSmart'", SmartRefreshLayout.class);
    target.reNews = Utils.findRequiredViewAsType(source, R.id.mynews_re, "field 'reNews'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mynews_edit_par, "method 'onClick'");
    editParView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mynews_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActAnnouncement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so any later unbind hits the check above.
    this.target = null;

    target.imgMenu = null;
    target.tvMenu = null;
    target.layoutSmart = null;
    target.reNews = null;

    editAllView.setOnClickListener(null);
    editAllView = null;
    editParView.setOnClickListener(null);
    editParView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
