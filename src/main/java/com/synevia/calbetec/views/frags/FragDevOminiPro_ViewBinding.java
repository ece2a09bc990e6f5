/*
 * Binds the ViewPager2, the menu RecyclerView and the two timer views into a FragDevOminiPro, and
 * sends taps on the timer image and the adjust button through debouncing listeners to its
 * onClick(View). unbind, allowed once, nulls those fields and detaches both listeners.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

public class FragDevOminiPro_ViewBinding implements Unbinder {
  public FragDevOminiPro target;

  public View viewTimer;

  public View viewAdjust;

  @UiThread
  public FragDevOminiPro_ViewBinding(final FragDevOminiPro target, View source) {
    this.target = target;

    View view;
    target.viewPager2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragdevominipro_vp, "field 'viewPager2'", ViewPager2.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragdevominipro_menu_re, "field 'recyclerView'", RecyclerView.class);
    target.tvTimer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragdevominipro_menu_timer_tv, "field 'tvTimer'", TextView.class);
    // The timer image is both a field and a click target, so one lookup feeds the cast, the unbind
    // field and the listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.fragdevominipro_menu_timer, "field 'imgDowntime' and method 'onClick'");
    target.imgDowntime = butterknife.internal.Utils.castView(view, R.id.fragdevominipro_menu_timer, "field 'imgDowntime'", ImageView.class);
    viewTimer = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The adjust button has no target field; viewAdjust is the only reference used to detach its
    // listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.fragdevominipro_menu_adjust, "method 'onClick'");
    viewAdjust = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragDevOminiPro target = this.target;
    // A second unbind throws because target was already cleared. Both listener fields are
    // dereferenced without checks, so unbind relies on a completed constructor.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager2 = null;
    target.recyclerView = null;
    target.tvTimer = null;
    target.imgDowntime = null;

    viewTimer.setOnClickListener(null);
    viewTimer = null;
    viewAdjust.setOnClickListener(null);
    viewAdjust = null;
  }
}
