/*
 * Collects a new password twice during registration, checks that the two entries match and meet
 * the minimum length, and submits it through RegisterPresenter. Clicks arrive from the matching
 * _ViewBinding class: continue calls submitPassword, back and close leave the step, and each eye
 * icon flips plain-text display for its own field. submitPassword stores the plain password in the
 * RegHelp singleton and sends the registration with the email and verified-code hash already held
 * there. onResultReturned then either shows the server message or advances the flow through the
 * callback.
 */
package com.synevia.calbetec.views.frags.users;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.RegHelp;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.views.frags.CallbackFragment;

import app.presenter.RegisterPresenter;

import view.BaseView;
import view.ResultView;

import calbetec.util.Md5Utils;

public class FragSetPsd2Comfirn extends CallbackFragment<RegisterPresenter> implements ResultView {

    @BindView(R.id.frag_login_et_password1)
    public EditText etPsd1;
    @BindView(R.id.frag_login_et_password2)
    public EditText etPsd2;
    @BindView(R.id.frag_login_eye1)
    public ImageView imgEye1;
    @BindView(R.id.frag_login_eye2)
    public ImageView imgEye2;
    /**
     * Per-field visibility flags. Both start false, so both fields begin masked.
     */
    public boolean showPsd1, showPsd2;

    @Override
    public int getLayoutId() {
        return R.layout.frag_input_password;
    }

    @Override
    public void initView() {

    }

    @Override
    public boolean isUseBinding() {
        return true;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_inputemail_continue:
                submitPassword();
                break;
            case R.id.header_back:
                callback.onPrevious(this);
                break;
            case R.id.frag_login_eye2:
			    // The assignment flips the flag before the call, so the first tap passes true: the
			    // field shows plain text and the icon becomes svg_eye_1.
			    togglePsdVisible(imgEye2, etPsd2, showPsd2 = !showPsd2);
			    break;
            case R.id.frag_login_eye1:
                togglePsdVisible(imgEye1, etPsd1, showPsd1 = !showPsd1);
			    break;
            case R.id.header_close:
                getActivity().finish();
                break;
        }
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    public final void submitPassword() {
        String psd1 = etPsd1.getText().toString();
        String psd2 = etPsd2.getText().toString();

        // Mismatch is checked before length, so entering "abc" and "abcd" reports different
        // passwords rather than a short one.
        if (!psd1.equals(psd2)) {
            showToast(getString(R.string.two_psd_different));
            return;
        }

        // Length is counted on the raw text. For example, "a1b2c" (5 characters) is rejected
        // whenever the configured minimum is above 5.
        if (psd1.length() < getResources().getInteger(R.integer.psd_min_len)) {
            showToast(
                getString(
                    R.string.psd_minlen,
                    getResources().getInteger(R.integer.psd_min_len)
                )
            );
            return;
        }

        // RegHelp keeps the plain text; only the register call receives the MD5 hash.
        RegHelp.getInstance().setPassword(psd1);
        // The waiting indicator stays up until onResultReturned hides it.
        showWaiting();
        presenter.register(
            RegHelp.getInstance().getEmail(),
            Md5Utils.md5(psd1),
            RegHelp.getInstance().getCodeCheckOKMd5()
        );
    }

    @Override
    public void onResultReturned(ResBase res) {
        hideWaiting();
        // On failure the step stays in place so the user can edit and retry.
        if (!res.isSuccess()) {
            showToast(res.getMessage());
            return;
        }

        callback.onNext(this);
    }

    public final void togglePsdVisible(ImageView imgEye, EditText et, boolean visible) {
        if (visible)
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et.setSelection(et.getText().length());
        imgEye.setImageResource(visible ? R.drawable.svg_eye_1 : R.drawable.svg_eye_0);
    }
}
