/*
 * Binds the player screen's views by ID into ActPlayer fields and routes taps on nine views to
 * ActPlayer.onClick. Views that only carry a click handler, such as the list, switch, downtime,
 * light and seek controls, are not stored on ActPlayer; they are kept here so unbind can remove
 * their listeners. unbind clears the target first, nulls every bound field, detaches all nine
 * listeners, and throws if run a second time.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.synevia.calbetec.views.myviews.VStars;

import butterknife.internal.DebouncingOnClickListener;

public class ActPlayer_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses this to detect a second call.
   */
  public ActPlayer target;

  /**
   * These nine fields hold clickable views only so unbind can detach them; nothing else in this
   * class reads them.
   */
  public View loadingCloseView;

  public View closeView;

  public View recoveryView;

  public View storeView;

  public View listView;

  public View switchView;

  public View downtimeView;

  public View lightView;

  public View seekView;

  /**
   * Every lookup is required: a missing ID, or a view of the wrong type for findRequiredViewAsType
   * and castView, fails with the quoted description. Fields are set in lookup order, so a failure
   * leaves earlier fields set and later ones null.
   */
  @UiThread
  public ActPlayer_ViewBinding(final ActPlayer target, View source) {
    this.target = target;

    // Reused for each clickable lookup; each value is copied to its own field before the next
    // lookup replaces it.
    View view;
    target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_vpager, "field 'viewPager'", ViewPager2.class);
    target.dotsIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_indicator, "field 'dotsIndicator'", WormDotsIndicator.class);
    target.tvDownTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_downtime_tv, "field 'tvDownTime'", TextView.class);
    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_plan_name, "field 'tvTitle'", TextView.class);
    target.tvNoise1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_plan_des2, "field 'tvNoise1'", TextView.class);
    target.tvDes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_plan_des, "field 'tvDes'", TextView.class);
    target.vLayoutMenu = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_layout_menu, "field 'vLayoutMenu'");
    target.vLayoutCtr = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_layout_ctr, "field 'vLayoutCtr'");
    // Plain View lookups such as this one skip the type check.
    target.vLoaddingPar = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_loading_par, "field 'vLoaddingPar'");
    target.imgPause = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_paue, "field 'imgPause'", ImageView.class);
    target.imgPreviewBlur = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_loading_img, "field 'imgPreviewBlur'", ImageView.class);
    target.vLoadding = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_loading, "field 'vLoadding'");
    // Stored both on ActPlayer as vLoadingClose and here for unbinding.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_loading_close, "field 'vLoadingClose' and method 'onClick'");
    target.vLoadingClose = view;
    loadingCloseView = view;
    // Each clickable view gets its own debouncing wrapper that passes the tapped view on, so
    // ActPlayer.onClick must tell the controls apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLoadProc = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_loading_proc, "field 'tvLoadProc'", TextView.class);
    target.vStars = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_layout_stars, "field 'vStars'", VStars.class);
    // imgSwitch comes from act_player_switch while taps come from the separate
    // act_player_switch_par view further down; the light, 3seek, downtime and list images likewise
    // use IDs that differ from their click IDs.
    target.imgSwitch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_switch, "field 'imgSwitch'", ImageView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_close, "field 'imgClose' and method 'onClick'");
    // castView checks that the found view is an ImageView before it is assigned to imgClose.
    target.imgClose = butterknife.internal.Utils.castView(view, R.id.act_player_close, "field 'imgClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_recory, "field 'imgRecovery' and method 'onClick'");
    target.imgRecovery = butterknife.internal.Utils.castView(view, R.id.act_player_recory, "field 'imgRecovery'", ImageView.class);
    recoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_add, "field 'imgStore' and method 'onClick'");
    target.imgStore = butterknife.internal.Utils.castView(view, R.id.act_player_add, "field 'imgStore'", ImageView.class);
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgIconLight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_light_img, "field 'imgIconLight'", ImageView.class);
    target.imgIcon3Seek = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_3seek_img, "field 'imgIcon3Seek'", ImageView.class);
    target.imgDowntime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_downtime_img, "field 'imgDowntime'", ImageView.class);
    target.imgIconList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_player_list_img, "field 'imgIconList'", ImageView.class);
    target.vBlackCover = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_blackcover, "field 'vBlackCover'");
    // Click-only binding: no ActPlayer field receives this view.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_list, "method 'onClick'");
    listView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_switch_par, "method 'onClick'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_downtime, "method 'onClick'");
    downtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_light, "method 'onClick'");
    lightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_player_3seek, "method 'onClick'");
    seekView = view;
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
    // A local copy is taken before the field is cleared so the lines below can still null
    // ActPlayer's fields.
    ActPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, including vLoadingClose, which was also
    // kept locally.
    target.viewPager = null;
    target.dotsIndicator = null;
    target.tvDownTime = null;
    target.tvTitle = null;
    target.tvNoise1 = null;
    target.tvDes = null;
    target.vLayoutMenu = null;
    target.vLayoutCtr = null;
    target.vLoaddingPar = null;
    target.imgPause = null;
    target.imgPreviewBlur = null;
    target.vLoadding = null;
    target.vLoadingClose = null;
    target.tvLoadProc = null;
    target.vStars = null;
    target.imgSwitch = null;
    target.imgClose = null;
    target.imgRecovery = null;
    target.imgStore = null;
    target.imgIconLight = null;
    target.imgIcon3Seek = null;
    target.imgDowntime = null;
    target.imgIconList = null;
    target.vBlackCover = null;

    // Each stored clickable view loses its listener before its reference is dropped; a clickable
    // view added to the constructor needs a matching pair here, or its listener keeps pointing at
    // the old target.
    loadingCloseView.setOnClickListener(null);
    loadingCloseView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    recoveryView.setOnClickListener(null);
    recoveryView = null;
    storeView.setOnClickListener(null);
    storeView = null;
    listView.setOnClickListener(null);
    listView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    downtimeView.setOnClickListener(null);
    downtimeView = null;
    lightView.setOnClickListener(null);
    lightView = null;
    seekView.setOnClickListener(null);
    seekView = null;
  }
}
