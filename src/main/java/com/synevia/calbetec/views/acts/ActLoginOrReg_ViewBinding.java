/*
 * Binds the pager of ActLoginOrReg from the inflated root view by its id. unbind clears that
 * reference. Calling unbind a second time throws IllegalStateException.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class ActLoginOrReg_ViewBinding implements Unbinder {
    public ActLoginOrReg target;

    @UiThread
    public ActLoginOrReg_ViewBinding(ActLoginOrReg target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view has another type.
        target.sViewPager = Utils.findRequiredViewAsType(source, R.id.act_login_pager, "field 'sViewPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActLoginOrReg target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sViewPager = null;
    }
}
