/*
 * Connects an H5ActFixVideo to its inflated layout. The constructor finds the title, web and
 * loading views by ID, stores them in the activity's fields and sends clicks on the close view to
 * the activity's onClick. unbind undoes all of this and may run only once.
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
public class H5ActFixVideo_ViewBinding implements Unbinder {
  public H5ActFixVideo target;

  public View viewClose;

  @UiThread
  public H5ActFixVideo_ViewBinding(final H5ActFixVideo target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is absent from the source view or has the wrong type,
    // so the layout must contain all four IDs.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.h5act_titletv, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.h5act_web, "field 'webView'", WebView.class);
    target.vLoading = Utils.findRequiredView(source, R.id.h5act_loading, "field 'vLoading'");
    view = Utils.findRequiredView(source, R.id.h5act_close, "method 'onClick'");
    viewClose = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once.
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
    H5ActFixVideo target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webView = null;
    target.vLoading = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
