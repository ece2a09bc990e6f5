/*
 * Connects FragTabDevice's device tab layout to its fields and to its bindClick handler, and
 * undoes both on unbind. The constructor first assigns the status, banner, app bar and list views,
 * then attaches debounced listeners to four entry views and keeps them in its own fields. unbind
 * clears the target's fields and then detaches those four listeners. It can run once per binding.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the device tab's views onto FragTabDevice. Most views are only looked up and assigned. The
 * FAQ, user guide, add device and favourite entries all forward to target.bindClick through a
 * DebouncingOnClickListener, so bindClick must branch on the clicked view's id.
 */
public class FragTabDevice_ViewBinding implements Unbinder {
    public FragTabDevice target;

    /**
     * The four click sources have no field on the target, so these references are what unbind uses
     * to remove their listeners.
     */
    public View faqView;

    public View userGuideView;

    public View addDeviceView;

    public View favView;

    @UiThread
    public FragTabDevice_ViewBinding(final FragTabDevice target, View source) {
        this.target = target;

        View view;
        // Typed lookups check the view's class; for example, the banner must be a Banner and the
        // list a RecyclerView.
        target.reDevs = Utils.findRequiredViewAsType(source, R.id.frag_device_re_devs, "field 'reDevs'", RecyclerView.class);
        // No listener is attached here to smartRefreshLayout or reDevs; they are only assigned.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.frag_findbind_smart, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // vStatusPar, vStatusLoadding and vFaqUserPar are plain View fields, so they use the
        // untyped lookup.
        target.vStatusPar = Utils.findRequiredView(source, R.id.frag_device_status_par, "field 'vStatusPar'");
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.frag_device_status_tv, "field 'tvStatus'", TextView.class);
        target.vStatusLoadding = Utils.findRequiredView(source, R.id.frag_device_status_loadding, "field 'vStatusLoadding'");
        target.imgStatus = Utils.findRequiredViewAsType(source, R.id.frag_device_status_img, "field 'imgStatus'", ImageView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.frag_device_banner, "field 'banner'", Banner.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
        target.tvHello = Utils.findRequiredViewAsType(source, R.id.frag_dev_hello, "field 'tvHello'", TextView.class);
        target.tvDevTv = Utils.findRequiredViewAsType(source, R.id.frag_device_devtv, "field 'tvDevTv'", TextView.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collaps, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.tvUserguide = Utils.findRequiredViewAsType(source, R.id.frag_device_userguide_tv, "field 'tvUserguide'", TextView.class);
        target.tvFaq = Utils.findRequiredViewAsType(source, R.id.frag_device_faq_tv, "field 'tvFaq'", TextView.class);
        target.vFaqUserPar = Utils.findRequiredView(source, R.id.frag_device_faquser_par, "field 'vFaqUserPar'");
        // Found by id only for its listener. The description names the method, so a missing id
        // reports which handler needed it.
        view = Utils.findRequiredView(source, R.id.frag_device_faq, "method 'bindClick'");
        faqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.bindClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_device_userguide, "method 'bindClick'");
        userGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.bindClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_device_adddev, "method 'bindClick'");
        addDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.bindClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_dev_fav, "method 'bindClick'");
        favView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.bindClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FragTabDevice target = this.target;
        // target is nulled before any field is cleared, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the tab's views be released while the fragment object
        // stays alive.
        target.reDevs = null;
        target.smartRefreshLayout = null;
        target.vStatusPar = null;
        target.tvStatus = null;
        target.vStatusLoadding = null;
        target.imgStatus = null;
        target.banner = null;
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.tvHello = null;
        target.tvDevTv = null;
        target.collapsingToolbarLayout = null;
        target.tvUserguide = null;
        target.tvFaq = null;
        target.vFaqUserPar = null;

        // Each listener captures target; removing it stops the views from holding the fragment.
        faqView.setOnClickListener(null);
        faqView = null;
        userGuideView.setOnClickListener(null);
        userGuideView = null;
        addDeviceView.setOnClickListener(null);
        addDeviceView = null;
        favView.setOnClickListener(null);
        favView = null;
    }
}
