/*
 * Connects a FragLogin to its inflated layout under ButterKnife's Unbinder contract. The
 * constructor looks up each required view by id, stores the four views the fragment reads into its
 * fields, and sends clicks from six views to the fragment's single onClick(View). The clickable
 * views are also kept in this object's fields so unbind() can detach their listeners later. The
 * constructor must run on the UI thread once the layout exists, and unbind() may be called only
 * once.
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

public class FragLogin_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null is how a second unbind() call is detected.
   */
  public FragLogin target;

  public View eyeView;

  public View createAccountView;

  public View loginView;

  public View forgetPasswordView;

  public View closeView;

  public View googleView;

  @UiThread
  public FragLogin_ViewBinding(final FragLogin target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and puts the quoted description in the message.
    // The eye icon is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.frag_login_eye, "field 'imgEye' and method 'onClick'");
    // castView fails if the found view is not an ImageView.
    target.imgEye = Utils.castView(view, R.id.frag_login_eye, "field 'imgEye'", ImageView.class);
    eyeView = view;
    // Each listener is ButterKnife's debouncing type, so a rapid double tap dispatches only one
    // onClick. The fragment tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.frag_login_et_password, "field 'etPsd'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.frag_login_et_email, "field 'etAccount'", EditText.class);
    target.tvPri = Utils.findRequiredViewAsType(source, R.id.frag_login_pri_tv, "field 'tvPri'", TextView.class);
    // Google, create-account, login, forgot-password and close only take clicks: the fragment gets
    // no field for them, only the listener.
    view = Utils.findRequiredView(source, R.id.frag_login_third_google, "method 'onClick'");
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_login_create_acc, "method 'onClick'");
    createAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_login_login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_login_fgpsd, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_login_close, "method 'onClick'");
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
    FragLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the field resets, so any later unbind() hits the guard above.
    this.target = null;

    target.imgEye = null;
    target.etPsd = null;
    target.etAccount = null;
    target.tvPri = null;

    // Removing the listeners drops the anonymous listener objects, which hold the final target
    // reference.
    eyeView.setOnClickListener(null);
    eyeView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
