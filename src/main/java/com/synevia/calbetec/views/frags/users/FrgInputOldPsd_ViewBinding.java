/*
 * Binds FrgInputOldPsd to its layout under ButterKnife's Unbinder contract. It assigns the close
 * button, password field, eye icon and two message texts into the fragment, and forwards debounced
 * clicks from close, eye, back and continue to the fragment's onClick(View). The clickable views
 * are held here so unbind() can detach them. unbind() clears the fragment fields and listeners,
 * and throws if called twice.
 */
package com.synevia.calbetec.views.frags.users;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FrgInputOldPsd_ViewBinding implements Unbinder {
  public FrgInputOldPsd target;

  public View closeView;

  public View eyeView;

  public View backView;

  public View continueView;

  @UiThread
  public FrgInputOldPsd_ViewBinding(final FrgInputOldPsd target, View source) {
    this.target = target;

    View view;
    // Close is both a field, so initView can hide it, and a click source; a single lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.header_close, "field 'vClose' and method 'onClick'");
    target.vClose = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etOldPsd = Utils.findRequiredViewAsType(source, R.id.frag_input_oldpsd_et_password1, "field 'etOldPsd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.frag_input_oldpsd_eye, "field 'vImgEye' and method 'onClick'");
    // castView fails unless the eye view is an ImageView, which toggleEye needs in order to swap
    // its icon.
    target.vImgEye = Utils.castView(view, R.id.frag_input_oldpsd_eye, "field 'vImgEye'", ImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tmp1 id backs tvForgetPsdMsg; if that id is missing, the lookup throws with this field
    // name in the message.
    target.tvForgetPsdMsg = Utils.findRequiredViewAsType(source, R.id.tmp1, "field 'tvForgetPsdMsg'", TextView.class);
    target.tvMMsg = Utils.findRequiredViewAsType(source, R.id.frag_input_oldpsd_m_msg, "field 'tvMMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The continue view has no field; onClick tells it apart by id.
    view = Utils.findRequiredView(source, R.id.frag_input_oldpsd_continue, "method 'onClick'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FrgInputOldPsd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vClose = null;
    target.etOldPsd = null;
    target.vImgEye = null;
    target.tvForgetPsdMsg = null;
    target.tvMMsg = null;

    // Removing the listeners releases the anonymous objects that hold the fragment reference.
    closeView.setOnClickListener(null);
    closeView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    backView.setOnClickListener(null);
    backView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
