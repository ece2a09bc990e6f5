/*
 * Finds ActSubjectVideo's SmartRefreshLayout and ViewPager2 in the given view and stores them on
 * the activity; unbind nulls both fields. No click listeners are bound here.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActSubjectVideo_ViewBinding implements Unbinder {
    public ActSubjectVideo target;

    @UiThread
    public ActSubjectVideo_ViewBinding(ActSubjectVideo target, View source) {
        this.target = target;
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.act_subjectvideo_smart, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewpager2, "field 'viewPager2'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActSubjectVideo target = this.target;
        // target is nulled on the first unbind, so calling unbind again throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.viewPager2 = null;
    }
}
