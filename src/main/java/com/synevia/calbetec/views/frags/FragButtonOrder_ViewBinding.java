/*
 * Finds the fragment's recycleview by id and stores it in the recyclerView field. Clicks on the
 * close and done views go to onClick through debouncing listeners.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

public class FragButtonOrder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second call finds null and throws IllegalStateException.
   */
  public FragButtonOrder target;

  public View closeView;

  public View doneView;

  @UiThread
  public FragButtonOrder_ViewBinding(final FragButtonOrder target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the view tree, and the message names the field.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.frag_button_order_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.frag_button_order_done, "method 'onClick'");
    doneView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragButtonOrder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Both listeners are detached and the references dropped, so no click reaches the fragment
    // after unbind.
    closeView.setOnClickListener(null);
    closeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
