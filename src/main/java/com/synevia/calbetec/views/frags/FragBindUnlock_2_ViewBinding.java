/*
 * Binds the two image fields of a FragBindUnlock_2 to required views in its layout. unbind nulls
 * them and refuses to run twice.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class FragBindUnlock_2_ViewBinding implements Unbinder {
  public FragBindUnlock_2 target;

  @UiThread
  public FragBindUnlock_2_ViewBinding(FragBindUnlock_2 target, View source) {
    this.target = target;

    target.imgTmp1 = Utils.findRequiredViewAsType(source, R.id.tmp1, "field 'imgTmp1'", ImageView.class);
    // findRequiredViewAsType checks the view's type, so the view under frag_conclass_teach1 in
    // this layout must be an ImageView.
    target.imgTmp2 = Utils.findRequiredViewAsType(source, R.id.frag_conclass_teach1, "field 'imgTmp2'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragBindUnlock_2 target = this.target;
    // The target reference is set to null on the first unbind, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTmp1 = null;
    target.imgTmp2 = null;
  }
}
