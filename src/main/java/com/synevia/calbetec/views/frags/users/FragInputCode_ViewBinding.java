/*
 * Wires a FragInputCode to its layout. The constructor finds four code EditTexts, a message
 * TextView and a resend TextView by id and assigns them into the fragment's fields. It then sends
 * clicks on the resend text, header close and header back views through debounced listeners into
 * the fragment's single onClick. The three clickable views are kept in fields so unbind can detach
 * their listeners; after unbind the fragment's view fields are null.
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

public class FragInputCode_ViewBinding implements Unbinder {
  public FragInputCode target;

  public View viewResendMsg;

  public View viewHeaderClose;

  public View viewHeaderBack;

  @UiThread
  public FragInputCode_ViewBinding(final FragInputCode target, View source) {
    this.target = target;

    View view;
    target.etCode1 = Utils.findRequiredViewAsType(source, R.id.frag_email_verify_et1, "field 'etCode1'", EditText.class);
    target.etCode2 = Utils.findRequiredViewAsType(source, R.id.frag_email_verify_et2, "field 'etCode2'", EditText.class);
    target.etCode3 = Utils.findRequiredViewAsType(source, R.id.frag_email_verify_et3, "field 'etCode3'", EditText.class);
    target.etCode4 = Utils.findRequiredViewAsType(source, R.id.frag_email_verify_et4, "field 'etCode4'", EditText.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.frag_email_verify_msg, "field 'tvMsg'", TextView.class);
    // The resend view is both a field and a click source, so it is fetched once as a plain View,
    // cast for the field, and the same reference is kept for later listener removal.
    view = Utils.findRequiredView(source, R.id.frag_email_verify_resend_msg, "field 'tvResendMsg' and method 'onClick'");
    target.tvResendMsg = Utils.castView(view, R.id.frag_email_verify_resend_msg, "field 'tvResendMsg'", TextView.class);
    viewResendMsg = view;
    // DebouncingOnClickListener filters taps that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_close, "method 'onClick'");
    viewHeaderClose = view;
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
    FragInputCode target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode1 = null;
    target.etCode2 = null;
    target.etCode3 = null;
    target.etCode4 = null;
    target.tvMsg = null;
    target.tvResendMsg = null;

    // Listeners are cleared before the references are dropped, so the views stop holding anonymous
    // listeners that capture the fragment.
    viewResendMsg.setOnClickListener(null);
    viewResendMsg = null;
    viewHeaderClose.setOnClickListener(null);
    viewHeaderClose = null;
    viewHeaderBack.setOnClickListener(null);
    viewHeaderBack = null;
  }
}
