/*
 * Connects ActDrawlayout to its layout. The constructor stores tvDone and tvTitle in the target.
 * It also sends clicks on the done and back views to target.onClick through debouncing listeners,
 * keeping those views in view1 and view2. unbind clears the fields and listeners, and throws if it
 * is called again.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class ActDrawlayout_ViewBinding implements Unbinder {
  public ActDrawlayout target;

  public View view1;

  public View view2;

  @UiThread
  public ActDrawlayout_ViewBinding(final ActDrawlayout target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lay_frag_content_done, "field 'tvDone' and method 'onClick'");
    // castView checks that the done view is a TextView, because the activity changes its
    // visibility.
    target.tvDone = Utils.castView(view, R.id.lay_frag_content_done, "field 'tvDone'", TextView.class);
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.lay_frag_content_title, "field 'tvTitle'", TextView.class);
    // The back view only needs a click listener, so view2 is its only reference.
    view = Utils.findRequiredView(source, R.id.lay_frag_content_back, "method 'onClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActDrawlayout target = this.target;
    // A repeated unbind fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDone = null;
    target.tvTitle = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
