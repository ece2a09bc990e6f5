/*
 * Binds Fragtest's four view fields by id when constructed and clears them again in unbind, which
 * may run only once per binding.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.calbetec.wellness.R;

import butterknife.internal.Utils;

public class Fragtest_ViewBinding implements Unbinder {
    public Fragtest target;

    @UiThread
    public Fragtest_ViewBinding(Fragtest target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type; the quoted
        // text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.viewPager2 = Utils.findRequiredViewAsType(
                source, R.id.viewpager2, "field 'viewPager2'", ViewPager2.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        Fragtest target = this.target;
        // Clearing target first makes a second unbind fail fast instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tv = null;
        target.viewPager2 = null;
        target.tabLayout = null;
    }
}
