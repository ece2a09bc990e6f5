/*
 * Binds FragInputEmail's email field, close view and two TextViews from the layout. It sends
 * clicks on the continue button and the header back view through debounced listeners into the
 * fragment's onClick. unbind clears those four fields, detaches both listeners and throws if
 * called a second time.
 */
package com.synevia.calbetec.views.frags.users;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class FragInputEmail_ViewBinding implements Unbinder {
  public FragInputEmail target;

  public View viewContinue;

  public View viewHeaderBack;

  @UiThread
  public FragInputEmail_ViewBinding(final FragInputEmail target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.frag_inputemail_et_email, "field 'etEmail'", EditText.class);
    // vClose is bound as a plain View. The fragment only changes its visibility, so no cast is
    // needed.
    target.vClose = Utils.findRequiredView(source, R.id.header_close, "field 'vClose'");
    target.tvMidelMsg = Utils.findRequiredViewAsType(source, R.id.frag_input_email_mideltv, "field 'tvMidelMsg'", TextView.class);
    target.tvTeamPolicy = Utils.findRequiredViewAsType(source, R.id.frag_inputemail_pri_tv, "field 'tvTeamPolicy'", TextView.class);
    // The continue button has no field in the fragment; this class keeps the only reference, so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.frag_inputemail_continue, "method 'onClick'");
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    viewHeaderBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragInputEmail target = this.target;
    // target was nulled by the first call, so repeated unbinding fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.vClose = null;
    target.tvMidelMsg = null;
    target.tvTeamPolicy = null;

    // Listeners are removed before nulling, so the views no longer reach the fragment through the
    // anonymous listeners.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
