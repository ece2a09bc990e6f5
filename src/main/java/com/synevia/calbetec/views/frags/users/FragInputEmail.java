/*
 * Collects an email address and starts an email-code step. initView reads the mode from the
 * "INTENT_LOGRE" argument, sets the heading for modes 5 and 2, and prefills the saved account
 * unless the mode is 2. Continue validates the text and calls checkEmailExist; its answer arrives
 * in onStringSaved, which decides by mode whether to go on, stores the email in RegHelp and calls
 * sendEmailCode. That answer arrives in onStringFetched, which stores the returned string in
 * RegHelp and hands control to the callback.
 */
package com.synevia.calbetec.views.frags.users;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.RegHelp;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.views.frags.CallbackFragment;

import app.presenter.EmailPresenter;

import view.BaseView;
import view.StringResultView;

import util.CommonUtils;
import calbetec.util.PrefsUtil;

public class FragInputEmail extends CallbackFragment<EmailPresenter> implements StringResultView {

    @BindView(R.id.frag_inputemail_et_email)
    public EditText etEmail;
    @BindView(R.id.header_close)
    public View vClose;
    @BindView(R.id.frag_inputemail_pri_tv)
    public TextView tvMidelMsg, tvTeamPolicy;

    /**
     * Set in initView and read again in onStringSaved, so it must be set before the presenter
     * answers.
     */
    public int logreType;

    @Override
    public int getLayoutId() {
        return R.layout.frag_input_email;
    }

    @Override
    public boolean isUseBinding() {
        return true;
    }

    @Override
    public void initView() {
        vClose.setVisibility(View.INVISIBLE);
        // getInt without a default gives 0 when the key is absent, and 0 takes neither heading
        // branch.
        logreType = getArguments().getInt("INTENT_LOGRE");
        if (logreType == 5) {
            tvMidelMsg.setText(getString(R.string.frag_login_fgpsd).replace("\n", " "));
        } else if (logreType == 2) {
            tvMidelMsg.setText(getString(R.string.create_acc));
        }
        CommonUtils.setClickableTerms(getContext(), tvTeamPolicy, R.string.frag_inputemail_pri_tv);
        // Mode 2 is the value FragLogin sends from its create-account link, so that flow starts
        // with an empty field. Other modes prefill the last account saved under "SP_USERACCOUNT".
        if (logreType != 2) {
            String account = (String) PrefsUtil.getPref(getContext(), "SP_USERACCOUNT", "");
            if (!TextUtils.isEmpty(account) && CommonUtils.isNotBlankString(account)) {
                etEmail.setText(account);
            }
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                getActivity().finish();
                break;
            case R.id.frag_inputemail_continue:
                String email = etEmail.getText().toString();
                // Empty text and text failing isNotBlankString get different messages. Only input
                // that passes both reaches the network.
                if (TextUtils.isEmpty(email)) {
                    showToast(getString(R.string.email_empty_msg));
                    return;
                }
                if (!CommonUtils.isNotBlankString(email)) {
                    showToast(getString(R.string.email_error));
                    return;
                }
                // The waiting indicator shown here is hidden in onStringSaved on failure or in
                // onStringFetched otherwise.
                showWaiting();
                presenter.checkEmailExist(email);
                break;
            default:
                break;
        }
    }

    @Override
    public EmailPresenter createPresenter() {
        return new EmailPresenter<>(this);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void onStringDeleted(ResBase<String> res) {

    }

    @Override
    public void onUserLoaded(ResBase<InfoUser> res, String md5) {

    }

    @Override
    public void onSimpleResult(ResBase res) {

    }

    @Override
    public void onStringFetched(ResBase<String> res) {
        hideWaiting();
        if (!res.isSuccess()) {
            showToast(res.getMessage());
            return;
        }
        // The data is stored in the RegHelp singleton before callback.onNext, so the next page can
        // read it.
        RegHelp.getInstance().setCodeEmailMd5(res.getData());
        callback.onNext(this);
    }

    @Override
    public void onStringSaved(ResBase res, String email) {
        // 找回密码时, 邮箱需已存在
        if (!res.isSuccess()) {
            // Mode 5 inverts the check. A failed result becomes success and goes on to
            // sendEmailCode, while a successful result with null data becomes failure. Other modes
            // use the result unchanged.
            if (logreType == 5) {
                res.setSuccess(true);
            }
        } else {
            if (logreType == 5 && res.getData() == null) {
                res.setSuccess(false);
            }
        }

        // On success the waiting indicator stays up, because onStringFetched hides it once
        // sendEmailCode answers.
        if (!res.isSuccess()) {
            hideWaiting();
            showToast(res.getMessage());
        } else {
            RegHelp.getInstance().setEmail(email);
            presenter.sendEmailCode(email);
        }
    }
}
