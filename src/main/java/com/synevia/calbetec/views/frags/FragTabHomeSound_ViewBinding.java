/*
 * Binds the fragment's annotated view fields. The constructor looks up each id in source, casts
 * where a type is given and assigns the result into target. unbind clears every field and the
 * target reference, so the fragment must not use these views afterwards.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class FragTabHomeSound_ViewBinding implements Unbinder {
  public FragTabHomeSound target;

  @UiThread
  public FragTabHomeSound_ViewBinding(FragTabHomeSound target, View source) {
    this.target = target;

    // Each lookup is required. A missing id throws with the quoted field name in the message.
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartbound_re_smart, "field 'smartLayout'", SmartRefreshLayout.class);
    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.smartbound_re_smart_head, "field 'classicsHeader'", ClassicsHeader.class);
    target.vPlanAllPar = Utils.findRequiredView(source, R.id.frag_home_rec_par, "field 'vPlanAllPar'");
    target.vSubPar = Utils.findRequiredView(source, R.id.frag_home_resub_par, "field 'vSubPar'");
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestscroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.rePlanGroups = Utils.findRequiredViewAsType(source, R.id.frag_home_ad_plangroup_re, "field 'rePlanGroups'", RecyclerView.class);
    target.vLoading = Utils.findRequiredView(source, R.id.empty_loading_dot_par, "field 'vLoading'");
  }

  @Override
  public void unbind() {
    FragTabHomeSound target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartLayout = null;
    target.classicsHeader = null;
    target.vPlanAllPar = null;
    target.vSubPar = null;
    target.nestedScrollView = null;
    target.rePlanGroups = null;
    target.vLoading = null;
  }
}
