/*
 * Binds ActSubjectCatoy's RecyclerView and SmartRefreshLayout to its fields and sends clicks on
 * the back view to its onClick through a debouncing listener. unbind clears those fields and that
 * listener and throws if called a second time.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActSubjectCatoy_ViewBinding implements Unbinder {

    public ActSubjectCatoy target;

    public View viewBack;

    @UiThread
    public ActSubjectCatoy_ViewBinding(final ActSubjectCatoy target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.smartbound_re, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartbound_re_smart, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // Only the back view gets a click listener, so it is the only view kept here for unbind to
        // detach.
        view = Utils.findRequiredView(source, R.id.act_subjectcato_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActSubjectCatoy target = this.target;
        // unbind nulls target on its first run, so this guard catches a repeated unbind before any
        // field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
