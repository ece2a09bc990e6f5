/*
 * Fills FragOfflineWn's six view fields from the inflated source view by id; a required lookup
 * fails when an id or type does not match. unbind nulls the same fields again.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class FragOfflineWn_ViewBinding implements Unbinder {
  public FragOfflineWn target;

  @UiThread
  public FragOfflineWn_ViewBinding(FragOfflineWn target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.frag_offlinewn_re, "field 'recyclerView'", RecyclerView.class);
    target.sViewPager = Utils.findRequiredViewAsType(source, R.id.frag_offlinewn_sv, "field 'sViewPager'", ViewPager2.class);
    target.vNotConPar = Utils.findRequiredView(source, R.id.frag_offlinewn_conpar, "field 'vNotConPar'");
    target.vMain = Utils.findRequiredView(source, R.id.frag_offlinewn_par, "field 'vMain'");
    target.vLoadRes = Utils.findRequiredView(source, R.id.frag_offlinewn_loadres, "field 'vLoadRes'");
    // The progress bar is looked up in the same source view as the others, so its view has to be
    // part of this fragment's layout.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pop_loaddevres_pro, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragOfflineWn target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sViewPager = null;
    target.vNotConPar = null;
    target.vMain = null;
    target.vLoadRes = null;
    target.progressBar = null;
  }
}
