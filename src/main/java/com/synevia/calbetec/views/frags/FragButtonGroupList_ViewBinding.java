/*
 * Binds the list view of a FragButtonGroupList from its layout and clears it again on unbind.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class FragButtonGroupList_ViewBinding implements Unbinder {
  public FragButtonGroupList target;

  @UiThread
  public FragButtonGroupList_ViewBinding(FragButtonGroupList target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragButtonGroupList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second call throws, because the first one set target to null before clearing the field.
    this.target = null;

    target.recyclerView = null;
  }
}
