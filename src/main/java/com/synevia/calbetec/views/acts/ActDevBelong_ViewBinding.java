/*
 * Connects ActDevBelong to its layout. The constructor stores vContent, vDone and tvTitle in the
 * target. It also sends clicks on the done and back views to target.onClick through debouncing
 * listeners. Those two views are kept in view1 and view2 so that unbind can remove their
 * listeners. unbind clears the fields, and a second call throws.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bumptech.glide.R;

public class ActDevBelong_ViewBinding implements Unbinder {
  public ActDevBelong target;

  public View view1;

  public View view2;

  @UiThread
  public ActDevBelong_ViewBinding(final ActDevBelong target, View source) {
    this.target = target;

    target.vContent = Utils.findRequiredView(source, R.id.content, "field 'vContent'");
    View view;
    view = Utils.findRequiredView(source, com.calbetec.wellness.R.id.act_devbelong_done, "field 'vDone' and method 'onClick'");
    target.vDone = view;
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, com.calbetec.wellness.R.id.act_devbelong_title, "field 'tvTitle'", TextView.class);
    // The back view has no field in the target; view2 is its only reference, and it is needed so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, com.calbetec.wellness.R.id.act_devbelong_back, "method 'onClick'");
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
    ActDevBelong target = this.target;
    // A repeated unbind fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContent = null;
    target.vDone = null;
    target.tvTitle = null;

    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
