/*
 * Attaches the list, pager and done view of a FragButtonKeyGroupContainer. Done and close both get
 * debounced click listeners that forward to target.onClick, which switches on the view id. The two
 * click views are kept so that unbind can remove their listeners.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragButtonKeyGroupContainer_ViewBinding implements Unbinder {
  public FragButtonKeyGroupContainer target;

  /**
   * Kept so that unbind can remove the click listener from the done view.
   */
  public View doneView;

  public View closeView;

  @UiThread
  public FragButtonKeyGroupContainer_ViewBinding(final FragButtonKeyGroupContainer target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.relabel, "field 'recyclerView'", RecyclerView.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.frag_button_group_vp2, "field 'viewPager2'", ViewPager2.class);
    View view;
    // The done view is both the vDone field and a click source, so it is looked up once and used
    // for both.
    view = Utils.findRequiredView(source, R.id.frag_button_group_done, "field 'vDone' and method 'onClick'");
    target.vDone = view;
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Close is only a click target and has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.frag_button_group_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragButtonKeyGroupContainer target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewPager2 = null;
    target.vDone = null;

    // Removing the listeners stops later clicks from reaching a fragment whose view fields are
    // already null.
    doneView.setOnClickListener(null);
    doneView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
