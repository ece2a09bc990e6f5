/*
 * Binds FragRoutineAlarms to its inflated layout: the constructor looks up the required scroll
 * view by id and stores it in the fragment, and unbind clears that field again.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class FragRoutineAlarms_ViewBinding implements Unbinder {
  public FragRoutineAlarms target;

  @UiThread
  public FragRoutineAlarms_ViewBinding(FragRoutineAlarms target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.frag_routine_alarms_par, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragRoutineAlarms target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
  }
}
