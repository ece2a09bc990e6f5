/*
 * Wires an H5Act to its layout by looking up the title text, web view and loading view by ID and
 * writing them into the activity's fields. Clicks on the close view are forwarded to
 * H5Act.onClick. unbind clears the fields and the listener and throws if called twice.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** @noinspection ALL*/
public class H5Act_ViewBinding implements Unbinder {
  public H5Act target;

  public View viewClose;

  @UiThread
  public H5Act_ViewBinding(final H5Act target, View source) {
    this.target = target;

    View view;
    // A missing ID or a view of the wrong class makes the lookup throw during construction.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.h5act_titletv, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.h5act_web, "field 'webView'", WebView.class);
    target.vLoading = Utils.findRequiredView(source, R.id.h5act_loading, "field 'vLoading'");
    view = Utils.findRequiredView(source, R.id.h5act_close, "method 'onClick'");
    viewClose = view;
    // Repeated clicks in quick succession are filtered by the debouncing listener before onClick
    // is called.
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
    H5Act target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webView = null;
    target.vLoading = null;

    // Removing the listener drops the close view's reference to the activity held through the
    // anonymous class.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
