/*
 * Finds FragWhiteNoise's RecyclerView, SmartRefreshLayout, ClassicsHeader and parent FrameLayout
 * by id in the inflated view and stores them in its fields; unbind sets all four back to null and
 * drops the target.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class FragWhiteNoise_ViewBinding implements Unbinder {

    public FragWhiteNoise target;

    @UiThread
    public FragWhiteNoise_ViewBinding(FragWhiteNoise target, View view) {
        this.target = target;
        // findRequiredViewAsType throws when an id is missing from the layout or the view has
        // another type, naming the field in its message.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.smartbound_re, "field 'recyclerView'", RecyclerView.class);
        target.smartLayout = Utils.findRequiredViewAsType(view, R.id.smartbound_re_smart, "field 'smartLayout'", SmartRefreshLayout.class);
        target.classicsHeader = Utils.findRequiredViewAsType(view, R.id.smartbound_re_smart_head, "field 'classicsHeader'", ClassicsHeader.class);
        target.frameLayout = Utils.findRequiredViewAsType(view, R.id.frag_whitenoise_par, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FragWhiteNoise target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartLayout = null;
        target.classicsHeader = null;
        target.frameLayout = null;
    }
}
