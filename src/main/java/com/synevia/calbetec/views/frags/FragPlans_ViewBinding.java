/*
 * Fills FragPlans' recycler view, refresh layout and header from the inflated view by id, and
 * unbind nulls them again. A required lookup fails when an id or type does not match.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragPlans_ViewBinding implements Unbinder {
  public FragPlans target;

  @UiThread
  public FragPlans_ViewBinding(FragPlans target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.smartbound_re, "field 'recyclerView'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartbound_re_smart, "field 'smartLayout'", SmartRefreshLayout.class);
    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.smartbound_re_smart_head, "field 'classicsHeader'", ClassicsHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPlans target = this.target;
    // target is cleared on the first call, so any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartLayout = null;
    target.classicsHeader = null;
  }
}
