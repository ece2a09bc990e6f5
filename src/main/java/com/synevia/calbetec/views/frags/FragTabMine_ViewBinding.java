/*
 * Connects FragTabMine to its layout: it looks up the required views, assigns them to the
 * fragment's fields and sends clicks from ten views to FragTabMine.onClick. unbind reverses this
 * by clearing the fields and removing the listeners, and it may be called only once.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragTabMine_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the binding as cleared and makes a second unbind throw.
   */
  public FragTabMine target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener, including the
   * views that have no field in the fragment.
   */
  public View imgIconView;

  public View vDebugView;

  public View secView;

  public View likeUsView;

  public View mynewsView;

  public View headParView;

  public View favoView;

  public View feedbackView;

  public View helpView;

  public View aboutUsView;

  @UiThread
  public FragTabMine_ViewBinding(final FragTabMine target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has the wrong type. The
    // description string names the field or method in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.frag_tab_mine_name, "field 'tvName'", TextView.class);
    View view;
    // A single lookup serves both the imgIcon field and the click handler. The cast checks the
    // type separately, so the same View object can be stored untyped for unbinding.
    view = Utils.findRequiredView(source, R.id.frag_tab_mine_img, "field 'imgIcon' and method 'onClick'");
    target.imgIcon = Utils.castView(view, R.id.frag_tab_mine_img, "field 'imgIcon'", ImageView.class);
    imgIconView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs the re-enable it
    // posts after the first click. A fast double tap therefore calls onClick once, and the guard
    // applies across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.frag_tab_mine_des, "field 'tvDes'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.frag_tab_mine_smart, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // vRead is stored as a plain View with no cast and no click handler.
    target.vRead = Utils.findRequiredView(source, R.id.tab_mine_read, "field 'vRead'");
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.frag_tab_mine_vip, "field 'imgVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_mine_debug, "field 'vDebug' and method 'onClick'");
    target.vDebug = view;
    vDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row has no field in the fragment and exists only as a click target. From here on, each
    // of these views is kept in this class so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tab_mine_sec, "method 'onClick'");
    secView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_likeus, "method 'onClick'");
    likeUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_mynews, "method 'onClick'");
    mynewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_tab_mine_head_par, "method 'onClick'");
    headParView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_favo, "method 'onClick'");
    favoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_aboutus, "method 'onClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragTabMine target = this.target;
    // A second unbind, or one after the target is gone, fails here instead of clearing the fields
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields keeps destroyed views from being held. refreshReadBadge
    // checks vRead for null for this reason.
    target.tvName = null;
    target.imgIcon = null;
    target.tvDes = null;
    target.smartRefreshLayout = null;
    target.vRead = null;
    target.imgVip = null;
    target.vDebug = null;

    // The listeners are removed so the views no longer reference the fragment through
    // target.onClick.
    imgIconView.setOnClickListener(null);
    imgIconView = null;
    vDebugView.setOnClickListener(null);
    vDebugView = null;
    secView.setOnClickListener(null);
    secView = null;
    likeUsView.setOnClickListener(null);
    likeUsView = null;
    mynewsView.setOnClickListener(null);
    mynewsView = null;
    headParView.setOnClickListener(null);
    headParView = null;
    favoView.setOnClickListener(null);
    favoView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}
