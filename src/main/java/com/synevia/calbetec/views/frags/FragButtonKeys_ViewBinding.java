/*
 * Looks up the fragment's grid, title bar, parent and title views by id and stores them in its
 * fields. Clicks on the close and done views go to the fragment's onClick through debouncing
 * listeners. unbind clears those fields and listeners.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

public class FragButtonKeys_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected and rejected with
   * IllegalStateException.
   */
  public FragButtonKeys target;

  public View closeView;

  public View doneView;

  @UiThread
  public FragButtonKeys_ViewBinding(final FragButtonKeys target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the view tree, and the message names
    // the field or method it was for.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.frag_buttonkeys_re, "field 'recyclerView'", RecyclerView.class);
    target.vTitlePar = butterknife.internal.Utils.findRequiredView(source, R.id.frag_buttonkeys_titlepar, "field 'vTitlePar'");
    target.vPar = butterknife.internal.Utils.findRequiredView(source, R.id.frag_buttonkeys_par, "field 'vPar'");
    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.frag_buttonkeys_title, "field 'tvTitle'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.frag_buttonkeys_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.frag_buttonkeys_done, "method 'onClick'");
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
    FragButtonKeys target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.vTitlePar = null;
    target.vPar = null;
    target.tvTitle = null;

    // Detaching the listeners stops the views from calling back into a fragment that has been
    // unbound.
    closeView.setOnClickListener(null);
    closeView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
