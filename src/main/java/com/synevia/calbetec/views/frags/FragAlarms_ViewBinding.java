/*
 * Binds FragAlarms to its layout. The constructor finds the recycler, parent, title and tip views
 * by ID and assigns them to the fragment's fields. The add button is hooked to FragAlarms.onClick.
 * unbind nulls those fields, detaches the click listener and throws if the bindings were already
 * cleared.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** @noinspection ALL*/
public class FragAlarms_ViewBinding implements Unbinder {
  public FragAlarms target;

  public View viewAdd;

  @UiThread
  public FragAlarms_ViewBinding(final FragAlarms target, View source) {
    this.target = target;

    View view;
    // Any ID missing from the source view, or a view of the wrong class, makes construction throw.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.frag_alarms_re, "field 'recyclerView'", RecyclerView.class);
    target.vParent = Utils.findRequiredView(source, R.id.frag_alarms_par, "field 'vParent'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.frag_routine_titletv, "field 'tvTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.frag_alarms_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frag_alarms_add, "method 'onClick'");
    viewAdd = view;
    // Clicks pass through a debouncing listener, which drops one arriving while a previous click
    // is still being handled.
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
    FragAlarms target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.vParent = null;
    target.tvTitle = null;
    target.tvTip = null;

    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
