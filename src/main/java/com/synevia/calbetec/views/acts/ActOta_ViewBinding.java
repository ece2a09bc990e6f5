/*
 * Binds the OTA screen's views by ID into ActOta's public fields and routes taps on the start
 * button and back view to ActOta.onClick. unbind reverses this: it clears the fields, detaches
 * both listeners and can run only once.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.WaveDialView;

import butterknife.internal.DebouncingOnClickListener;

public class ActOta_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, which makes a second call throw.
   */
  public ActOta target;

  /**
   * startView and backView are kept only so unbind can remove their click listeners.
   */
  public View startView;

  public View backView;

  @UiThread
  public ActOta_ViewBinding(final ActOta target, View source) {
    this.target = target;

    View view;
    target.tvErrorInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pop_ota_errorinfo, "field 'tvErrorInfo'", TextView.class);
    target.tvUpdateInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pop_ota_updateinfo, "field 'tvUpdateInfo'", TextView.class);
    // The description names both the field and onClick and is part of the error if the ID is
    // missing from source.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.pop_ota_start, "field 'tvStart' and method 'onClick'");
    target.tvStart = butterknife.internal.Utils.castView(view, R.id.pop_ota_start, "field 'tvStart'", TextView.class);
    startView = view;
    // The debouncing listener filters rapid repeat taps before onClick, whose start branch also
    // ignores taps during an update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.waveDialView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pop_ota_proc, "field 'waveDialView'", WaveDialView.class);
    // Bound as a plain View, so no type cast is checked.
    target.vErrorInfoPar = butterknife.internal.Utils.findRequiredView(source, R.id.pop_ota_errorinfo_par, "field 'vErrorInfoPar'");
    view = butterknife.internal.Utils.findRequiredView(source, R.id.frag_accsec_back, "field 'vBack' and method 'onClick'");
    target.vBack = view;
    backView = view;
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
    ActOta target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvErrorInfo = null;
    target.tvUpdateInfo = null;
    target.tvStart = null;
    target.waveDialView = null;
    target.vErrorInfoPar = null;
    target.vBack = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // cleared target.
    startView.setOnClickListener(null);
    startView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
