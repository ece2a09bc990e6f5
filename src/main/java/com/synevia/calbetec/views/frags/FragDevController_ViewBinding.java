/*
 * Binds the views of the device-control layout into fields of a FragDevController and routes taps
 * on sixteen of them to its onClick(View). The constructor looks up each view by id in the given
 * source view and casts it to the field's declared type. Clickable views also get a debouncing
 * listener that forwards the clicked view to the target. Those views are kept in this binding's
 * own fields so that unbind, allowed once and only after construction, can detach every listener
 * and null out each target field the constructor assigned.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.UMExpandLayout;

/**
 * Implements ButterKnife's Unbinder: the constructor does all of the binding at once, and the
 * object's only later job is unbind.
 */
public class FragDevController_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null and uses that null to detect a second unbind
   * call.
   */
  public FragDevController target;

  /**
   * Each of these sixteen fields holds a view that received a click listener, so unbind can call
   * setOnClickListener(null) on exactly those views; seven of them, from the light-mode image on,
   * are not stored on the target at all.
   */
  public View viewSoundSwitch;

  public View viewLightSwitch;

  public View viewLightModeText;

  public View viewLightModeSwitch;

  public View viewDeviceMode;

  public View viewPowerSwitch;

  public View viewColor;

  public View viewWhite;

  public View viewSoundMore;

  public View viewLightModeImg;

  public View viewFavPar;

  public View viewDevModeWenhao;

  public View viewScenePar;

  public View viewSclPar;

  public View viewDownTimePar;

  public View viewLightMore;

  @UiThread
  public FragDevController_ViewBinding(final FragDevController target, View source) {
    this.target = target;

    // Scratch variable for clickable views: each one is fetched untyped, cast separately for its
    // field, then given its listener.
    View view;
    // The quoted description appears only in the error message ButterKnife builds when the id is
    // missing or the type does not match.
    target.seekColor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_seek_color, "field 'seekColor'", SeekBar.class);
    target.flexboxLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_flow, "field 'flexboxLayout'", FlexboxLayout.class);
    target.reWn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_wn_re, "field 'reWn'", RecyclerView.class);
    target.nestedScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_nestscroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.seekBright = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_seek_bright, "field 'seekBright'", SeekBar.class);
    target.seekVolume = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_seek_volume, "field 'seekVolume'", SeekBar.class);
    target.tvBright = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_bright_tv, "field 'tvBright'", TextView.class);
    target.tvVolume = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_volume_tv, "field 'tvVolume'", TextView.class);
    target.imgDownTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_dt_img, "field 'imgDownTime'", ImageView.class);
    target.tvTimedown = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_dt_tv, "field 'tvTimedown'", TextView.class);
    // For views that are both a field and a click target, the untyped lookup comes first, so the
    // same View instance can be cast for the field, remembered for unbind and given the listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_sound_switch, "field 'imgAudioSwitch' and method 'onClick'");
    // castView throws IllegalStateException, naming the field from the description, if the view
    // under this id is not an ImageView.
    target.imgAudioSwitch = butterknife.internal.Utils.castView(view, R.id.act_control_sound_switch, "field 'imgAudioSwitch'", ImageView.class);
    viewSoundSwitch = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables it after the current click is handled, so a rapid double tap reaches onClick
    // once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so the view holds a reference to the fragment
        // until unbind clears the listener. All sixteen listeners call the same onClick(View) and
        // pass the clicked view.
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_light_switch, "field 'imgLightSwitch' and method 'onClick'");
    target.imgLightSwitch = butterknife.internal.Utils.castView(view, R.id.act_control_light_switch, "field 'imgLightSwitch'", ImageView.class);
    viewLightSwitch = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_light_mod_tv, "field 'tvLightMode' and method 'onClick'");
    target.tvLightMode = butterknife.internal.Utils.castView(view, R.id.act_control_light_mod_tv, "field 'tvLightMode'", TextView.class);
    viewLightModeText = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_light_mod_sw, "field 'imgLightModeSwitch' and method 'onClick'");
    target.imgLightModeSwitch = butterknife.internal.Utils.castView(view, R.id.act_control_light_mod_sw, "field 'imgLightModeSwitch'", ImageView.class);
    viewLightModeSwitch = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_devmode, "field 'tvDeviceMode' and method 'onClick'");
    target.tvDeviceMode = butterknife.internal.Utils.castView(view, R.id.act_control_devmode, "field 'tvDeviceMode'", TextView.class);
    viewDeviceMode = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imgBattery = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_battery, "field 'imgBattery'", ImageView.class);
    // The cast is to ShapeableImageView, so a plain ImageView under this id would make the binding
    // fail.
    target.imgTopImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_top_img, "field 'imgTopImg'", ShapeableImageView.class);
    target.frameTopimgPar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_topimg_par, "field 'frameTopimgPar'", FrameLayout.class);
    target.imgBTAudio = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_bt_audio, "field 'imgBTAudio'", ImageView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_power_switch, "field 'imgAllPower' and method 'onClick'");
    target.imgAllPower = butterknife.internal.Utils.castView(view, R.id.act_control_power_switch, "field 'imgAllPower'", ImageView.class);
    viewPowerSwitch = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_color_tv, "field 'tvColor' and method 'onClick'");
    target.tvColor = butterknife.internal.Utils.castView(view, R.id.act_control_color_tv, "field 'tvColor'", TextView.class);
    viewColor = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_white_tv, "field 'tvWhite' and method 'onClick'");
    target.tvWhite = butterknife.internal.Utils.castView(view, R.id.act_control_white_tv, "field 'tvWhite'", TextView.class);
    viewWhite = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAudioState = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_state, "field 'tvAudioState'", TextView.class);
    target.segmentedButtonGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_segment, "field 'segmentedButtonGroup'", SegmentedButtonGroup.class);
    // UMExpandLayout is a project view class; if the layout changes the class under these ids,
    // binding fails at runtime, not at compile time.
    target.umExpandLayoutSound = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_sound_um, "field 'umExpandLayoutSound'", UMExpandLayout.class);
    target.umExpandLayoutLight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_light_um, "field 'umExpandLayoutLight'", UMExpandLayout.class);
    // Bound as plain View, like vSoundPar, vSoundBarPar, vSoundContent and vTopPar below, so no
    // cast is made and any view class under the id is accepted.
    target.vLightPar = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_new_light_par, "field 'vLightPar'");
    target.vSoundPar = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_new_sound_par, "field 'vSoundPar'");
    target.vgContent_1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_new_content_1, "field 'vgContent_1'", ViewGroup.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_sound_more, "field 'tvSoundMore' and method 'onClick'");
    target.tvSoundMore = butterknife.internal.Utils.castView(view, R.id.act_control_sound_more, "field 'tvSoundMore'", TextView.class);
    viewSoundMore = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vgSound2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_content_sound2, "field 'vgSound2'", ViewGroup.class);
    target.vSoundBarPar = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_volume_par, "field 'vSoundBarPar'");
    target.vSoundContent = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_sound_content, "field 'vSoundContent'");
    target.imgFav = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_fav_icon, "field 'imgFav'", ImageView.class);
    target.tvFav = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_fav_text, "field 'tvFav'", TextView.class);
    target.vTopPar = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_top_par, "field 'vTopPar'");
    target.umTopPar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_toppar_um, "field 'umTopPar'", UMExpandLayout.class);
    target.imgScene = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.act_control_sce_img, "field 'imgScene'", ImageView.class);
    // From here on the views are click targets only: no target field is assigned, so this
    // binding's field is the only reference used to detach the listener later.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_light_mod_img, "method 'onClick'");
    viewLightModeImg = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_fav_par, "method 'onClick'");
    viewFavPar = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_devmode_wenhao, "method 'onClick'");
    viewDevModeWenhao = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_sce_par, "method 'onClick'");
    viewScenePar = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_scl_par, "method 'onClick'");
    viewSclPar = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_dt_par, "method 'onClick'");
    viewDownTimePar = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.act_control_light_more, "method 'onClick'");
    viewLightMore = view;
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
    // The target is copied to a local and the field is cleared before any other work, so a
    // repeated call fails at the null check instead of clearing the fields twice.
    FragDevController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the layout, so the views can be
    // collected while the fragment object lives on.
    target.seekColor = null;
    target.flexboxLayout = null;
    target.reWn = null;
    target.nestedScrollView = null;
    target.seekBright = null;
    target.seekVolume = null;
    target.tvBright = null;
    target.tvVolume = null;
    target.imgDownTime = null;
    target.tvTimedown = null;
    target.imgAudioSwitch = null;
    target.imgLightSwitch = null;
    target.tvLightMode = null;
    target.imgLightModeSwitch = null;
    target.tvDeviceMode = null;
    target.imgBattery = null;
    target.imgTopImg = null;
    target.frameTopimgPar = null;
    target.imgBTAudio = null;
    target.imgAllPower = null;
    target.tvColor = null;
    target.tvWhite = null;
    target.tvAudioState = null;
    target.segmentedButtonGroup = null;
    target.umExpandLayoutSound = null;
    target.umExpandLayoutLight = null;
    target.vLightPar = null;
    target.vSoundPar = null;
    target.vgContent_1 = null;
    target.tvSoundMore = null;
    target.vgSound2 = null;
    target.vSoundBarPar = null;
    target.vSoundContent = null;
    target.imgFav = null;
    target.tvFav = null;
    target.vTopPar = null;
    target.umTopPar = null;
    target.imgScene = null;

    // Detaching each listener removes the view-to-fragment reference captured in the constructor.
    // These fields are dereferenced without null checks, so unbind relies on a constructor that
    // ran to completion.
    viewSoundSwitch.setOnClickListener(null);
    viewSoundSwitch = null;
    viewLightSwitch.setOnClickListener(null);
    viewLightSwitch = null;
    viewLightModeText.setOnClickListener(null);
    viewLightModeText = null;
    viewLightModeSwitch.setOnClickListener(null);
    viewLightModeSwitch = null;
    viewDeviceMode.setOnClickListener(null);
    viewDeviceMode = null;
    viewPowerSwitch.setOnClickListener(null);
    viewPowerSwitch = null;
    viewColor.setOnClickListener(null);
    viewColor = null;
    viewWhite.setOnClickListener(null);
    viewWhite = null;
    viewSoundMore.setOnClickListener(null);
    viewSoundMore = null;
    viewLightModeImg.setOnClickListener(null);
    viewLightModeImg = null;
    viewFavPar.setOnClickListener(null);
    viewFavPar = null;
    viewDevModeWenhao.setOnClickListener(null);
    viewDevModeWenhao = null;
    viewScenePar.setOnClickListener(null);
    viewScenePar = null;
    viewSclPar.setOnClickListener(null);
    viewSclPar = null;
    viewDownTimePar.setOnClickListener(null);
    viewDownTimePar = null;
    viewLightMore.setOnClickListener(null);
    viewLightMore = null;
  }
}
