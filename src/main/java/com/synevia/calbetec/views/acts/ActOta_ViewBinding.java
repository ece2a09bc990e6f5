package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.WaveDialView;

import e.b_2;

public class ActOta_ViewBinding implements Unbinder {
  public ActOta target;

  public View startView;

  public View backView;

  @UiThread
  public ActOta_ViewBinding(final ActOta target, View source) {
    this.target = target;

    View view;
    target.tvErrorInfo = e.c.c(source, R.id.pop_ota_errorinfo, "field 'tvErrorInfo'", TextView.class);
    target.tvUpdateInfo = e.c.c(source, R.id.pop_ota_updateinfo, "field 'tvUpdateInfo'", TextView.class);
    view = e.c.b(source, R.id.pop_ota_start, "field 'tvStart' and method 'onClick'");
    target.tvStart = e.c.a(view, R.id.pop_ota_start, "field 'tvStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onClick(p0);
      }
    });
    target.waveDialView = e.c.c(source, R.id.pop_ota_proc, "field 'waveDialView'", WaveDialView.class);
    target.vErrorInfoPar = e.c.b(source, R.id.pop_ota_errorinfo_par, "field 'vErrorInfoPar'");
    view = e.c.b(source, R.id.frag_accsec_back, "field 'vBack' and method 'onClick'");
    target.vBack = view;
    backView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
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

    startView.setOnClickListener(null);
    startView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
