/*
 * Binds FragLabels' container, back, skip and loading views, and sends clicks on the close, skip
 * and finish views through debounced listeners into the fragment's onClick. The close and skip
 * views also fill vBack and vSkip, so one lookup serves both the field and the listener. unbind
 * nulls the four fields, removes the three listeners and throws on a second call.
 */
package com.synevia.calbetec.views.frags.users;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class FragLabels_ViewBinding implements Unbinder {
  public FragLabels target;

  public View viewClose;

  public View viewSkip;

  public View viewFinish;

  @UiThread
  public FragLabels_ViewBinding(final FragLabels target, View source) {
    this.target = target;

    View view;
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.frag_lables_container, "field 'vContainer'", LinearLayout.class);
    // The fragment's vBack is the frag_labels_close view, which onClick handles the same way as
    // skip.
    view = Utils.findRequiredView(source, R.id.frag_labels_close, "field 'vBack' and method 'onClick'");
    target.vBack = view;
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_labels_skip, "field 'vSkip' and method 'onClick'");
    target.vSkip = view;
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // vLoading gets no listener, so unbind only nulls its field.
    target.vLoading = Utils.findRequiredView(source, R.id.frag_lables_loading, "field 'vLoading'");
    view = Utils.findRequiredView(source, R.id.frag_labels_finish, "method 'onClick'");
    viewFinish = view;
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
    FragLabels target = this.target;
    // target is null after the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
    target.vBack = null;
    target.vSkip = null;
    target.vLoading = null;

    // Listeners are removed before the references are dropped, so the views stop holding listeners
    // that capture the fragment.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
