/*
 * Connects the views of an inflated layout to fields of a FragLoginZh and sends taps on eight of
 * them to its onClick, then undoes that in unbind. The constructor finds each view by id inside
 * source and casts it into a target field where one exists. Clickable views are also kept in this
 * class's own fields, because create-account, close and login have no field on the target. unbind
 * may run only once after construction, and a later call throws.
 */
package com.synevia.calbetec.views.frags.users.zh;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.calbetec.wellness.R;

public class FragLoginZh_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; null means the bindings are already gone.
     */
    public FragLoginZh target;
    /**
     * Each clickable view is kept here only so unbind can remove its listener and drop the
     * reference.
     */
    public View loginByCodeView;
    public View loginByPsdView;
    public View eyeView;
    public View forgetPsdView;
    public View createAccView;
    public View closeView;
    public View loginView;
    public View getCodeView;

    @UiThread
    public FragLoginZh_ViewBinding(final FragLoginZh target, View source) {
        this.target = target;

        View view;
        // The segmented button group is bound without a listener, so any selection handling has to
        // be set up by the target itself.
        target.segmentedButtonGroup = Utils.findRequiredViewAsType(source, R.id.frag_login_zh_segment, "field 'segmentedButtonGroup'", SegmentedButtonGroup.class);
        // Found as a plain View so one instance can be both cast into the field and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.frag_login_zh_login_bycode, "field 'tvLoginByCode' and method 'onClick'");
        target.tvLoginByCode = Utils.castView(view, R.id.frag_login_zh_login_bycode, "field 'tvLoginByCode'", TextView.class);
        loginByCodeView = view;
        // The debouncing listener ignores rapid repeat taps. Every clickable view forwards to the
        // same target.onClick, which tells them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_login_zh_login_bypsd, "field 'tvLoginByPsd' and method 'onClick'");
        target.tvLoginByPsd = Utils.castView(view, R.id.frag_login_zh_login_bypsd, "field 'tvLoginByPsd'", TextView.class);
        loginByPsdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_login_zh_get_code, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.frag_login_zh_get_code, "field 'tvGetCode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_login_zh_eye, "field 'imgEye' and method 'onClick'");
        target.imgEye = Utils.castView(view, R.id.frag_login_zh_eye, "field 'imgEye'", ImageView.class);
        eyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // etInputCode is bound to the view whose id names a password field, so which input it
        // holds follows this id, not the field name.
        target.etInputCode = Utils.findRequiredViewAsType(source, R.id.frag_login_zh_et_password, "field 'etInputCode'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.frag_login_zh_account, "field 'etPhone'", EditText.class);
        // tvPrivate is cast to CheckBox, so the layout view must be a CheckBox or the cast throws
        // during binding.
        target.tvPrivate = Utils.findRequiredViewAsType(source, R.id.frag_login_zh_pri_tv, "field 'tvPrivate'", CheckBox.class);
        target.tvCodeTitle = Utils.findRequiredViewAsType(source, R.id.frag_login_zh_tv_code, "field 'tvCodeTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.frag_login_zh_forgetpsd, "field 'tvForgetPsd' and method 'onClick'");
        target.tvForgetPsd = Utils.castView(view, R.id.frag_login_zh_forgetpsd, "field 'tvForgetPsd'", TextView.class);
        forgetPsdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Create-account, close and login get listeners only, so their texts name just the method
        // and nothing is assigned on the target.
        view = Utils.findRequiredView(source, R.id.frag_login_zh_create_acc, "method 'onClick'");
        createAccView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_login_zh_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_login_zh_login, "method 'onClick'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is nulled, so the fields below can still be cleared
        // through it.
        FragLoginZh target = this.target;
        // A second unbind, or one after a failed construction, finds target null and throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every view field lets the fragment release the old view hierarchy.
        target.segmentedButtonGroup = null;
        target.tvLoginByCode = null;
        target.tvLoginByPsd = null;
        target.tvGetCode = null;
        target.imgEye = null;
        target.etInputCode = null;
        target.etPhone = null;
        target.tvPrivate = null;
        target.tvCodeTitle = null;
        target.tvForgetPsd = null;

        // Listeners capture the target, so each one is removed before its view reference is
        // dropped.
        loginByCodeView.setOnClickListener(null);
        loginByCodeView = null;
        loginByPsdView.setOnClickListener(null);
        loginByPsdView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        eyeView.setOnClickListener(null);
        eyeView = null;
        forgetPsdView.setOnClickListener(null);
        forgetPsdView = null;
        createAccView.setOnClickListener(null);
        createAccView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
