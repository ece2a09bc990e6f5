/*
 * Connects the back and confirm buttons of FragDestroyAccMsg to its onClick and detaches them in
 * unbind, which may run only once.
 */
package com.synevia.calbetec.views.frags.users;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragDestroyAccMsg_ViewBinding implements Unbinder {
  public FragDestroyAccMsg target;

  /**
   * These references are kept so that unbind can remove the listeners installed here.
   */
  public View backButton;
  public View okButton;

  @UiThread
  public FragDestroyAccMsg_ViewBinding(final FragDestroyAccMsg target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.destroyaccount_back, "method 'onClick'");
    backButton = view;
    // DebouncingOnClickListener ignores a further click until the main thread has handled the
    // current one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.destroyaccount_ok, "method 'onClick'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragDestroyAccMsg target = this.target;
    // Nulling target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    backButton.setOnClickListener(null);
    backButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
