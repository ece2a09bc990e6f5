/*
 * Binds FragFavo's RecyclerView by id when its view is inflated and sets it to null on unbind; the
 * id is required, and a second unbind throws IllegalStateException.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class FragFavo_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the binding as cleared.
   */
  public FragFavo target;

  @UiThread
  public FragFavo_ViewBinding(FragFavo target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.frag_favo_re, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragFavo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
