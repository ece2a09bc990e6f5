/*
 * Finds FragTreeWn's tree RecyclerView and ViewPager2 by id in the inflated layout and stores them
 * in its fields; unbind sets both back to null.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class FragTreeWn_ViewBinding implements Unbinder {
    public FragTreeWn target;

    @UiThread
    public FragTreeWn_ViewBinding(FragTreeWn target, View source) {
        this.target = target;
        target.reTree = Utils.findRequiredViewAsType(source, R.id.fragtree_re, "field 'reTree'", RecyclerView.class);
        target.sViewPager = Utils.findRequiredViewAsType(source, R.id.fragtree_svp, "field 'sViewPager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        FragTreeWn target = this.target;
        // The target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reTree = null;
        target.sViewPager = null;
    }
}
