/*
 * Connects the three views that FragSubjectList marks with @BindView to the inflated layout, and
 * clears them again on unbind. The constructor looks each view up by id, and
 * findRequiredViewAsType throws when a view is missing or has another type.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class FragSubjectList_ViewBinding implements Unbinder {
    public FragSubjectList target;

    @UiThread
    public FragSubjectList_ViewBinding(FragSubjectList target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.smartbound_re, "field 'recyclerView'", RecyclerView.class);
        target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartbound_re_smart, "field 'smartLayout'", SmartRefreshLayout.class);
        target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.smartbound_re_smart_head, "field 'classicsHeader'", ClassicsHeader.class);
    }

    @Override
    public void unbind() {
        FragSubjectList target = this.target;
        // target is nulled first, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartLayout = null;
        target.classicsHeader = null;
    }
}
