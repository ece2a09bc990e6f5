/*
 * Connects FragConClassic to its layout: the constructor finds the teaching text, the tip text and
 * the image by id and stores them in the fragment's fields, and unbind clears them.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calbetec.wellness.R;

public class FragConClassic_ViewBinding implements Unbinder {
    public FragConClassic target;
    @UiThread
    public FragConClassic_ViewBinding(FragConClassic target, View source) {
        this.target = target;
        target.tvTeach1 = Utils.findRequiredViewAsType(source, R.id.frag_conclass_teach1, "field 'tvTeach1'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.frag_conclass_tip, "field 'tvTip'", TextView.class);
        target.imgConClass = Utils.findRequiredViewAsType(source, R.id.frag_conclass_img, "field 'imgConClass'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The binding drops its fragment reference first; afterwards the fragment's three view
        // fields are null and must not be used.
        FragConClassic target = this.target;
        this.target = null;

        target.tvTeach1 = null;
        target.tvTip = null;
        target.imgConClass = null;
    }
}
