/*
 * Wires FragSetPsd2Comfirn to its layout under ButterKnife's Unbinder contract. Both password
 * fields and both eye icons are assigned into the fragment, and five views (two eyes, continue,
 * back, close) forward debounced clicks to the fragment's onClick(View). Each clickable view is
 * also held here so unbind() can remove its listener. unbind() clears the fragment's fields, then
 * the listeners, and throws if called a second time.
 */
package com.synevia.calbetec.views.frags.users;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragSetPsd2Comfirn_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null marks a second unbind() as an error.
   */
  public FragSetPsd2Comfirn target;

  public View eye1View;

  public View eye2View;

  public View continueView;

  public View backView;

  public View closeView;

  @UiThread
  public FragSetPsd2Comfirn_ViewBinding(final FragSetPsd2Comfirn target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredViewAsType throw, so the layout must contain all of these
    // views; the quoted text names the field in that error.
    target.etPsd1 = Utils.findRequiredViewAsType(source, R.id.frag_login_et_password1, "field 'etPsd1'", EditText.class);
    target.etPsd2 = Utils.findRequiredViewAsType(source, R.id.frag_login_et_password2, "field 'etPsd2'", EditText.class);
    // Each eye icon is looked up once and used both as the typed field and as the click source.
    view = Utils.findRequiredView(source, R.id.frag_login_eye1, "field 'imgEye1' and method 'onClick'");
    target.imgEye1 = Utils.castView(view, R.id.frag_login_eye1, "field 'imgEye1'", ImageView.class);
    eye1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_login_eye2, "field 'imgEye2' and method 'onClick'");
    target.imgEye2 = Utils.castView(view, R.id.frag_login_eye2, "field 'imgEye2'", ImageView.class);
    eye2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Continue, back and close get no field in the fragment; their ids are what onClick switches
    // on.
    view = Utils.findRequiredView(source, R.id.frag_inputemail_continue, "method 'onClick'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FragSetPsd2Comfirn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPsd1 = null;
    target.etPsd2 = null;
    target.imgEye1 = null;
    target.imgEye2 = null;

    // Detaching the listeners drops the anonymous listener objects, which hold the final target
    // reference.
    eye1View.setOnClickListener(null);
    eye1View = null;
    eye2View.setOnClickListener(null);
    eye2View = null;
    continueView.setOnClickListener(null);
    continueView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
