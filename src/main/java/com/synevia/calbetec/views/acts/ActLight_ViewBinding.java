/*
 * Runs on the UI thread when ActLight is bound. Three required views are looked up and assigned,
 * the back view gets a debounced click listener, and unbind undoes both.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

/**
 * Binds ActLight's light summary and player bar; back forwards to target.onClick.
 */
public class ActLight_ViewBinding implements Unbinder {
    public ActLight target;

    public View backView;

    @UiThread
    public ActLight_ViewBinding(final ActLight target, View source) {
        this.target = target;

        View view;
        // A missing or mistyped id throws here with the field's description.
        target.tvMode = Utils.findRequiredViewAsType(source, R.id.act_light_mode, "field 'tvMode'", TextView.class);
        target.vColor = Utils.findRequiredView(source, R.id.act_light_color, "field 'vColor'");
        target.vPlayer = Utils.findRequiredView(source, R.id.gplayer_par, "field 'vPlayer'");
        // Stored in backView only so that unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.act_light_back, "method 'onClick'");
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
        ActLight target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMode = null;
        target.vColor = null;
        target.vPlayer = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
