/*
 * Connects FragDrawlayButton's fields and click handler to the views of its inflated layout
 * through Butter Knife, and clears them again. The constructor looks up each bound view by id,
 * keeps the two clickable views so unbind can detach their listeners, and routes their clicks to
 * target.onClick. unbind may run once; a second call throws.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.calbetec.wellness.R;

public class FragDrawlayButton_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  public FragDrawlayButton target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  public View replaceByamView;

  public View replaceSingleView;

  @UiThread
  public FragDrawlayButton_ViewBinding(FragDrawlayButton target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id throws, with the quoted field name in the message, so
    // layout ids and fields must match.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.frag_drawlay_buttonkey_vp2, "field 'viewPager2'", ViewPager2.class);
    target.btDone = Utils.findRequiredView(source, R.id.frag_drawlay_buttonkey_replace, "field 'btDone'");
    target.tvSelBt = Utils.findRequiredViewAsType(source, R.id.frag_drawlay_buttonkey_se_bt_tv, "field 'tvSelBt'", TextView.class);
    target.tvWnName = Utils.findRequiredViewAsType(source, R.id.frag_drawlay_buttonkey_sel_wn_name, "field 'tvWnName'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.tmp1, "field 'vLine'");
    target.imgWn = Utils.findRequiredViewAsType(source, R.id.frag_drawlay_buttonkey_sel_wn_img, "field 'imgWn'", ImageView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.frag_drawlay_buttonkey_nestscroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.segmentedButtonGroup = Utils.findRequiredViewAsType(source, R.id.frag_drawlay_buttonkey_segment, "field 'segmentedButtonGroup'", SegmentedButtonGroup.class);
    view = Utils.findRequiredView(source, R.id.frag_drawlay_buttonkey_replace_byam, "method 'onClick'");
    replaceByamView = view;
    // The debouncing listener ignores further clicks until its posted reset runs, so a quick
    // double tap starts ActButtonKey once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frag_drawlay_buttonkey_replace_single, "method 'onClick'");
    replaceSingleView = view;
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
    FragDrawlayButton target = this.target;
    // Guards against a second unbind, which would otherwise act on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view tree once the view is destroyed.
    target.viewPager2 = null;
    target.btDone = null;
    target.tvSelBt = null;
    target.tvWnName = null;
    target.vLine = null;
    target.imgWn = null;
    target.nestedScrollView = null;
    target.segmentedButtonGroup = null;

    // Listeners are removed so the views no longer hold the fragment through them.
    replaceByamView.setOnClickListener(null);
    replaceByamView = null;
    replaceSingleView.setOnClickListener(null);
    replaceSingleView = null;
  }
}
