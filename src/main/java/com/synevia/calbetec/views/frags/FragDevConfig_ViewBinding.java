/*
 * Binds FragDevConfig's views from its layout and wires its two buttons. The constructor looks up
 * the pager, menu list, menu parent, timer text and timer image by id. The timer image and the
 * adjust view also get debounced click listeners that forward to FragDevConfig.onClick, which
 * tells them apart by id. References to those two clickable views are kept so unbind can remove
 * their listeners and clear every bound field.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class FragDevConfig_ViewBinding implements Unbinder {
    public FragDevConfig target;
    public View timerView;
    public View adjustView;

    @UiThread
    public FragDevConfig_ViewBinding(final FragDevConfig target, View source) {
        this.target = target;
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.frag_config_vp, "field 'viewPager2'", ViewPager2.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.frag_config_menu_re, "field 'recyclerView'", RecyclerView.class);
        target.vMenuPar = Utils.findRequiredView(source, R.id.frag_config_menu_par, "field 'vMenuPar'");
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.frag_config_menu_timer_tv, "field 'tvTimer'", TextView.class);
        View view;
        // The timer image is both a bound field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.frag_config_menu_timer, "field 'imgDowntime' and method 'onClick'");
        target.imgDowntime = Utils.castView(view, R.id.frag_config_menu_timer, "field 'imgDowntime'", ImageView.class);
        timerView = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The adjust button has no field of its own; it is looked up only for its click.
        view = Utils.findRequiredView(source, R.id.frag_config_menu_adjust, "method 'onClick'");
        adjustView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FragDevConfig target = this.target;
        this.target = null;

        target.viewPager2 = null;
        target.recyclerView = null;
        target.vMenuPar = null;
        target.tvTimer = null;
        target.imgDowntime = null;
        // Removing the listeners keeps the views from holding the fragment through them after
        // unbind.
        timerView.setOnClickListener(null);
        timerView = null;
        adjustView.setOnClickListener(null);
        adjustView = null;
    }
}
