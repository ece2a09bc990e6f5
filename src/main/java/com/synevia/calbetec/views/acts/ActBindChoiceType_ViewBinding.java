/*
 * ButterKnife binding for ActBindChoiceType: the constructor looks up the refresh view, recycler
 * view and back view in source and stores them in the target's fields. Clicks on refresh and back
 * go to target.onClick through debouncing listeners. unbind clears those fields and listeners and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.DebouncingOnClickListener;

public class ActBindChoiceType_ViewBinding implements Unbinder {
  public ActBindChoiceType target;

  public View viewRefresh;

  public View viewBack;

  @UiThread
  public ActBindChoiceType_ViewBinding(final ActBindChoiceType target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing, so the layout
    // must contain all three ids.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_bind_choicetype_refresh, "field 'imgRefresh' and method 'onClick'");
    target.imgRefresh = butterknife.internal.Utils.castView(view, R.id.act_bind_choicetype_refresh, "field 'imgRefresh'", ImageView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_bind_choicetype_re, "field 'recyclerView'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_bind_choicetype_back, "method 'onClick'");
    viewBack = view;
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
    ActBindChoiceType target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRefresh = null;
    target.recyclerView = null;

    // The click views are kept only so their listeners can be removed here.
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
