/*
 * Finds the RecyclerView by ID and stores it in FragAudioGroup's field; unbind clears that field
 * and throws if called a second time.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.Utils;

/** @noinspection ALL*/
public class FragAudioGroup_ViewBinding implements Unbinder {
  public FragAudioGroup target;

  @UiThread
  public FragAudioGroup_ViewBinding(FragAudioGroup target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks this ID or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragaudiogroup_re, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragAudioGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
