/*
 * Connects ActSearch's layout to its fields and click handler. The constructor finds the search
 * field, the player container and the clear icon and stores them on the target, then gives the
 * clear and back views debouncing listeners that both call target.onClick. unbind undoes this by
 * nulling those fields and removing both listeners, and it may run only once.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class ActSearch_ViewBinding implements Unbinder {
    public ActSearch target;

    public View viewBack;
    public View viewClear;

    @UiThread
    public ActSearch_ViewBinding(final ActSearch target, View source) {
        this.target = target;

        View view;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.act_search_searchet, "field 'etSearch'", EditText.class);
        target.vGplayer = Utils.findRequiredView(source, R.id.gplayer_par, "field 'vGplayer'");
        // The clear view is both the imgClearEt field and a click source, so it is looked up once
        // and also kept in viewClear for unbind.
        view = Utils.findRequiredView(source, R.id.act_search_clear, "field 'imgClearEt' and method 'onClick'");
        target.imgClearEt = Utils.castView(view, R.id.act_search_clear, "field 'imgClearEt'", ImageView.class);
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The back view has no field on the target; it is kept only so that unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.act_search_back, "method 'onClick'");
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
        ActSearch target = this.target;
        // target is nulled by the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.vGplayer = null;
        target.imgClearEt = null;

        viewClear.setOnClickListener(null);
        viewClear = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
