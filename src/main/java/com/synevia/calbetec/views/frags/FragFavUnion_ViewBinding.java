/*
 * Binds FragFavUnion's pager and segmented control by id when its view is inflated and sets both
 * to null in unbind. Both views are required, so a missing id throws, and a second unbind throws
 * IllegalStateException.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.calbetec.wellness.R;

public class FragFavUnion_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  public FragFavUnion target;

  @UiThread
  public FragFavUnion_ViewBinding(FragFavUnion target, View source) {
    this.target = target;

    target.sViewPager = Utils.findRequiredViewAsType(source, R.id.pop_player_store_vp, "field 'sViewPager'", ViewPager2.class);
    target.segmentedButtonGroup = Utils.findRequiredViewAsType(source, R.id.pop_player_store_segment, "field 'segmentedButtonGroup'", SegmentedButtonGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragFavUnion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sViewPager = null;
    target.segmentedButtonGroup = null;
  }
}
