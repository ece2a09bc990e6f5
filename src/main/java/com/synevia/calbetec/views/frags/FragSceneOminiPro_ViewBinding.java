/*
 * Connects FragSceneOminiPro to its layout. The list and parent views are looked up by id into the
 * fragment's fields, and clicks on the title edit button go to the fragment's onClick. unbind
 * reverses all three.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class FragSceneOminiPro_ViewBinding implements Unbinder {
  public FragSceneOminiPro target;

  /**
   * The fragment has no field for the edit button, so its view is kept here for unbind to remove
   * the listener.
   */
  public View editView;

  @UiThread
  public FragSceneOminiPro_ViewBinding(final FragSceneOminiPro target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragscenetitle_re, "field 'recyclerView'", RecyclerView.class);
    target.vParent = Utils.findRequiredView(source, R.id.fragscenetitle_par, "field 'vParent'");
    View view;
    view = Utils.findRequiredView(source, R.id.fragscenetitle_edit, "method 'onClick'");
    editView = view;
    // Repeat clicks are filtered before the fragment's onClick is called.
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
    FragSceneOminiPro target = this.target;
    // A second unbind throws, so bindings are cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.vParent = null;

    editView.setOnClickListener(null);
    editView = null;
  }
}
