/*
 * Binds FragSearchHistory to its layout. Three views are stored in the fragment's fields. Four
 * views (the trash icon, clear-all, cancel and the search-bar area) each get a listener that
 * forwards to the fragment's single onClick, which branches on the view id. unbind nulls the
 * fields, removes each listener and drops the kept views.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class FragSearchHistory_ViewBinding implements Unbinder {
  public FragSearchHistory target;

  /**
   * These four fields keep the clickable views so unbind can detach their listeners; of the four,
   * only the trash icon also has a field in the fragment.
   */
  public View imgRubishView;

  public View clearAllView;

  public View cancelView;

  public View shView;

  @UiThread
  public FragSearchHistory_ViewBinding(final FragSearchHistory target, View source) {
    this.target = target;

    View view;
    // Looked up once for both the imgRubish field and its listener; castView then checks that the
    // view is an ImageView.
    view = Utils.findRequiredView(source, R.id.frag_searchhistory_del, "field 'imgRubish' and method 'onClick'");
    target.imgRubish = Utils.castView(view, R.id.frag_searchhistory_del, "field 'imgRubish'", ImageView.class);
    imgRubishView = view;
    // Each listener filters rapid repeat clicks and passes the view on, so onClick can tell the
    // buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vClearAllPar = Utils.findRequiredView(source, R.id.frag_searchhistory_clearall_par, "field 'vClearAllPar'");
    target.re = Utils.findRequiredViewAsType(source, R.id.frag_searchhistory_re, "field 're'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.frag_searchhistory_clearall, "method 'onClick'");
    clearAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_searchhistory_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_searchhistory_sh_par, "method 'onClick'");
    shView = view;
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
    FragSearchHistory target = this.target;
    // Throws if the bindings were already cleared, so unbind runs once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRubish = null;
    target.vClearAllPar = null;
    target.re = null;

    // Listeners are removed through the views kept here, because the fragment's fields were nulled
    // above and three of these views never had a fragment field.
    imgRubishView.setOnClickListener(null);
    imgRubishView = null;
    clearAllView.setOnClickListener(null);
    clearAllView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    shView.setOnClickListener(null);
    shView = null;
  }
}
