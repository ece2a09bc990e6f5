/*
 * Connects ActControlNew to its layout. The constructor looks up each view by id, stores it in the
 * matching field of the target, and routes clicks on five views to target.onClick through
 * DebouncingOnClickListener. The five clickable views are also kept in view1 to view5 so that
 * unbind can detach their listeners later. unbind must run at most once. It nulls every field it
 * set and removes the listeners, and a second call throws because target is cleared first.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class ActControlNew_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also makes it the marker that the bindings are gone.
   */
  public ActControlNew target;

  /**
   * view1 to view5 hold the back icon, favourite, right-menu text, settings icon and back views.
   * They are kept only so unbind can remove their click listeners.
   */
  public View view1;

  public View view2;

  public View view3;

  public View view4;

  public View view5;

  @UiThread
  public ActControlNew_ViewBinding(final ActControlNew target, View source) {
    this.target = target;

    target.vMainPar = Utils.findRequiredView(source, R.id.act_control_main_li, "field 'vMainPar'");
    target.vWatting = Utils.findRequiredView(source, R.id.act_control_waitting, "field 'vWatting'");
    View view;
    view = Utils.findRequiredView(source, R.id.act_control_back_icon, "field 'vBackIcon' and method 'onClick'");
    // castView checks that the found view is an ImageView before the assignment.
    target.vBackIcon = Utils.castView(view, R.id.act_control_back_icon, "field 'vBackIcon'", ImageView.class);
    view1 = view;
    // The debouncing listener lets only one click through within a short window, so a double tap
    // calls target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDevName = Utils.findRequiredViewAsType(source, R.id.act_control_devname, "field 'tvDevName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_control_faststore, "field 'imgTopFav' and method 'onClick'");
    target.imgTopFav = Utils.castView(view, R.id.act_control_faststore, "field 'imgTopFav'", ImageView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.frameLayouControlPar = Utils.findRequiredViewAsType(source, R.id.act_control_corverpar, "field 'frameLayouControlPar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.act_control_rightmenu_tv, "field 'tvRightMenu' and method 'onClick'");
    target.tvRightMenu = Utils.castView(view, R.id.act_control_rightmenu_tv, "field 'tvRightMenu'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_control_setting, "field 'imgRightMenu' and method 'onClick'");
    target.imgRightMenu = Utils.castView(view, R.id.act_control_setting, "field 'imgRightMenu'", ImageView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // vIconGas has no listener, so it is looked up and stored without being kept for unbind.
    target.vIconGas = Utils.findRequiredView(source, R.id.act_control_back_gas_v, "field 'vIconGas'");
    target.vParent = Utils.findRequiredViewAsType(source, R.id.act_control_back_par, "field 'vParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.act_control_back, "field 'vBack' and method 'onClick'");
    // vBack is declared as a plain View, so no cast is needed even though it also receives clicks.
    target.vBack = view;
    view5 = view;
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
    ActControlNew target = this.target;
    // Calling unbind a second time throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding onto the views once it no longer uses
    // them.
    target.vMainPar = null;
    target.vWatting = null;
    target.vBackIcon = null;
    target.tvDevName = null;
    target.imgTopFav = null;
    target.frameLayouControlPar = null;
    target.tvRightMenu = null;
    target.imgRightMenu = null;
    target.vIconGas = null;
    target.vParent = null;
    target.vBack = null;

    // Removing the listeners drops the anonymous listeners, each of which holds a reference to the
    // target.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
