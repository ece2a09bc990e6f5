/*
 * Wires ActFindAndBindDev's seven view fields and its three click targets from the inflated layout
 * through ButterKnife. unbind reverses both: it nulls the fields and detaches the listeners. The
 * views are looked up as required, so a missing id fails when the activity is bound.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.RadarView;
import com.synevia.calbetec.views.myviews.VConStep;

/**
 * Binds ActFindAndBindDev's views. Back, skip and next forward to target.onClick.
 */
public class ActFindAndBindDev_ViewBinding implements Unbinder {
    public ActFindAndBindDev target;

    /**
     * Kept only so unbind can detach the listeners; the back button has no field on the activity.
     */
    public View backView;

    public View skipView;

    public View nextView;

    @UiThread
    public ActFindAndBindDev_ViewBinding(final ActFindAndBindDev target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the given description when the id is missing or has
        // the wrong type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.act_findbind_title, "field 'tvTitle'", TextView.class);
        // Skip is both a field and a click target, so it is found once, cast, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.act_findbind_skip, "field 'tvSkip' and method 'onClick'");
        target.tvSkip = Utils.castView(view, R.id.act_findbind_skip, "field 'tvSkip'", TextView.class);
        skipView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.vStep = Utils.findRequiredViewAsType(source, R.id.act_findbind_step, "field 'vStep'", VConStep.class);
        target.vScanPar = Utils.findRequiredView(source, R.id.act_findbind_scan_par, "field 'vScanPar'");
        target.radarView = Utils.findRequiredViewAsType(source, R.id.act_findbind_radar, "field 'radarView'", RadarView.class);
        target.reDevs = Utils.findRequiredViewAsType(source, R.id.act_findbind_re, "field 'reDevs'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.act_findbind_next, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.act_findbind_next, "field 'tvNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Back is only a click target and is never stored on the activity.
        view = Utils.findRequiredView(source, R.id.act_findbind_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * A second call throws, because target is cleared first.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActFindAndBindDev target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the bound view references are cleared; the activity's other fields are left alone.
        target.tvTitle = null;
        target.tvSkip = null;
        target.vStep = null;
        target.vScanPar = null;
        target.radarView = null;
        target.reDevs = null;
        target.tvNext = null;

        skipView.setOnClickListener(null);
        skipView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
