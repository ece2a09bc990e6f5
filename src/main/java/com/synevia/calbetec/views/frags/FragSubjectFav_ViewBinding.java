/*
 * Puts the RecyclerView, the SmartRefreshLayout and the ClassicsHeader of a FragSubjectFav layout
 * into its fields when constructed, and nulls them in unbind.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

/**
 * Binds the list, the refresh layout and its header; initView uses all three without null
 * checks.
 */
public class FragSubjectFav_ViewBinding implements Unbinder {
  public FragSubjectFav target;

  @UiThread
  public FragSubjectFav_ViewBinding(FragSubjectFav target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is not of the named class,
    // so a layout mismatch fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.smartbound_re, "field 'recyclerView'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartbound_re_smart, "field 'smartLayout'", SmartRefreshLayout.class);
    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.smartbound_re_smart_head, "field 'classicsHeader'", ClassicsHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragSubjectFav target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartLayout = null;
    target.classicsHeader = null;
  }
}
