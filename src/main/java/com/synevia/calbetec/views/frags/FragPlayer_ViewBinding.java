/*
 * Connects FragPlayer's three view fields to the inflated layout and clears them again. The
 * constructor looks up each id in source; findRequiredViewAsType throws if a view is missing or
 * has the wrong type. unbind nulls the fields and drops the target.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.media3.ui.PlayerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class FragPlayer_ViewBinding implements Unbinder {
  public FragPlayer target;

  @UiThread
  public FragPlayer_ViewBinding(FragPlayer target, View source) {
    this.target = target;

    target.frameLayoutPar = Utils.findRequiredViewAsType(source, R.id.frag_player_par, "field 'frameLayoutPar'", FrameLayout.class);
    target.imgWhiteNoisePic = Utils.findRequiredViewAsType(source, R.id.frag_player_bg, "field 'imgWhiteNoisePic'", ImageView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.frag_player_surface, "field 'play'", PlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPlayer target = this.target;
    // A second unbind call throws, because the target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayoutPar = null;
    target.imgWhiteNoisePic = null;
    target.play = null;
  }
}
