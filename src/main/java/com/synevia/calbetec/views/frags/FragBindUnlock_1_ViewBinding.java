/*
 * Binds imgPlan of a FragBindUnlock_1 to the required image view in the inflated layout. unbind
 * clears it again.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class FragBindUnlock_1_ViewBinding implements Unbinder {
  public FragBindUnlock_1 target;

  @UiThread
  public FragBindUnlock_1_ViewBinding(FragBindUnlock_1 target, View source) {
    this.target = target;

    target.imgPlan = Utils.findRequiredViewAsType(source, R.id.fragunlock1_img, "field 'imgPlan'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragBindUnlock_1 target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPlan = null;
  }
}
