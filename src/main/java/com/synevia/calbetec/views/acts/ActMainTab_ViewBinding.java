/*
 * Binds the pager, the bottom navigation bar and the player container of ActMainTab from the root
 * view by id. unbind sets those three fields to null. Calling unbind again throws
 * IllegalStateException.
 */
package com.synevia.calbetec.views.acts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calbetec.wellness.R;

public class ActMainTab_ViewBinding implements Unbinder {
    public ActMainTab target;

    @UiThread
    public ActMainTab_ViewBinding(ActMainTab target, View source) {
        this.target = target;

        target.sViewPager = Utils.findRequiredViewAsType(source, R.id.tabact_pager, "field 'sViewPager'", ViewPager2.class);
        // Like the pager above, this throws when the id is missing or the view has another type.
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navi, "field 'bottomNavigationView'", BottomNavigationView.class);
        // This one has no type check because vPlayer is a plain View.
        target.vPlayer = Utils.findRequiredView(source, R.id.gplayer_par, "field 'vPlayer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActMainTab target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sViewPager = null;
        target.bottomNavigationView = null;
        target.vPlayer = null;
    }
}
