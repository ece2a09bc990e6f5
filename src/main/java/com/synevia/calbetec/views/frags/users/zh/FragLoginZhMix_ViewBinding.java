/*
 * Connects the views of an inflated layout to fields of a FragLoginZhMix and sends taps on five of
 * them to its onClick, then undoes all of that in unbind. The constructor finds each view by id
 * inside source and stores it on the target. For each clickable view it also keeps its own
 * reference, so unbind can detach the listener later. unbind must run exactly once after
 * construction, because a second call throws once target has been cleared.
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

import com.calbetec.wellness.R;

public class FragLoginZhMix_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value is how a repeated unbind is detected.
     */
    public FragLoginZhMix target;

    /**
     * Clickable views are held here so unbind can remove their listeners, including the close
     * view, which has no field on the target.
     */
    public View eyeView;
    public View eye2View;
    public View getCodeView;
    public View loginView;
    public View closeView;

    @UiThread
    public FragLoginZhMix_ViewBinding(final FragLoginZhMix target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source, and the quoted text only
        // names the field in that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.frag_login_mixzh_login_bycode, "field 'tvTitle'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.frag_login_mixzh_et, "field 'etPhone'", EditText.class);
        target.cbPrivate = Utils.findRequiredViewAsType(source, R.id.frag_login_mixzh_pri_tv, "field 'cbPrivate'", CheckBox.class);
        target.etPsd1 = Utils.findRequiredViewAsType(source, R.id.frag_login_mixzh_et_password, "field 'etPsd1'", EditText.class);
        target.etPsd2 = Utils.findRequiredViewAsType(source, R.id.frag_login_mixzh_et_password2, "field 'etPsd2'", EditText.class);
        // Found as a plain View first so the same instance can be cast into the target field and
        // also given a click listener.
        view = Utils.findRequiredView(source, R.id.frag_login_mixzh_eye, "field 'imgEye1' and method 'onClick'");
        target.imgEye1 = Utils.castView(view, R.id.frag_login_mixzh_eye, "field 'imgEye1'", ImageView.class);
        eyeView = view;
        // Butter Knife's debouncing listener drops taps that come in quick succession. All
        // clickable views call the same target.onClick, so it must tell them apart by the view it
        // is passed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frag_login_mixzh_eye2, "field 'imgEye2' and method 'onClick'");
        target.imgEye2 = Utils.castView(view, R.id.frag_login_mixzh_eye2, "field 'imgEye2'", ImageView.class);
        eye2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound between the eye icons and the code button; the order of lookups here does not
        // affect the result.
        target.etCode = Utils.findRequiredViewAsType(source, R.id.frag_login_mixzh_et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.frag_login_mixzh_get_code, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = Utils.castView(view, R.id.frag_login_mixzh_get_code, "field 'tvGetCode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Parent containers are bound as plain Views, with no cast and no listener.
        target.vCodePar = Utils.findRequiredView(source, R.id.frag_login_mixzh_tv_codepar, "field 'vCodePar'");
        target.vPsdPar2 = Utils.findRequiredView(source, R.id.frag_login_mixzh_et_password2_par, "field 'vPsdPar2'");
        target.vPsdPar1 = Utils.findRequiredView(source, R.id.frag_login_mixzh_et_password1_par, "field 'vPsdPar1'");
        view = Utils.findRequiredView(source, R.id.frag_login_mixzh_login, "field 'tvLoginButton' and method 'onClick'");
        target.tvLoginButton = Utils.castView(view, R.id.frag_login_mixzh_login, "field 'tvLoginButton'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Close gets a listener only, so its text names no field and nothing is stored on the
        // target for it.
        view = Utils.findRequiredView(source, R.id.frag_login_mixzh_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before this.target is nulled, so the target's fields below can still
        // be cleared.
        FragLoginZhMix target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the view fields stops the fragment from holding on to the old view hierarchy.
        target.tvTitle = null;
        target.etPhone = null;
        target.cbPrivate = null;
        target.etPsd1 = null;
        target.etPsd2 = null;
        target.imgEye1 = null;
        target.imgEye2 = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.vCodePar = null;
        target.vPsdPar2 = null;
        target.vPsdPar1 = null;
        target.tvLoginButton = null;

        // Each listener holds the final target, so removing it stops these views from keeping the
        // fragment reachable.
        eyeView.setOnClickListener(null);
        eyeView = null;
        eye2View.setOnClickListener(null);
        eye2View = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
