package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import binding.ViewFinder;

public class FragWhiteNoise_ViewBinding implements Unbinder {

    public FragWhiteNoise target;

    @UiThread
    public FragWhiteNoise_ViewBinding(FragWhiteNoise target, View view) {
        this.target = target;
        // Binds the list, the refresh layout, its header and the outer frame. Each id must exist
        // in the view passed in, and the quoted text names the field being bound.
        target.recyclerView = ViewFinder.findRequiredViewAsType(view, R.id.smartbound_re, "field 'recyclerView'", RecyclerView.class);
        target.smartLayout = ViewFinder.findRequiredViewAsType(view, R.id.smartbound_re_smart, "field 'smartLayout'", SmartRefreshLayout.class);
        target.classicsHeader = ViewFinder.findRequiredViewAsType(view, R.id.smartbound_re_smart_head, "field 'classicsHeader'", ClassicsHeader.class);
        target.frameLayout = ViewFinder.findRequiredViewAsType(view, R.id.frag_whitenoise_par, "field 'frameLayout'", FrameLayout.class);
    }

}
