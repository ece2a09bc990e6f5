/*
 * Connects FragOfflineRe's recycler view by resource id, failing at once if it is missing or not a
 * RecyclerView. unbind nulls the field and the target, so a second call throws
 * IllegalStateException.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class FragOfflineRe_ViewBinding implements Unbinder {
  public FragOfflineRe target;

  @UiThread
  public FragOfflineRe_ViewBinding(FragOfflineRe target, View source) {
    this.target = target;

    // The quoted field name appears only in the error message raised when the lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.frag_offline_re_par, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragOfflineRe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
