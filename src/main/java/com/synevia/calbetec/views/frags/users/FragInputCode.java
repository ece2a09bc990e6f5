/*
 * Verification-code step. Four boxes advance focus as they fill, and the last box sends the
 * combined code, together with the email and code data held in RegHelp, through
 * DeviceModelPresenter. A resend link stays locked while a 120-second RxJava countdown runs. A
 * successful resend stores fresh code data, clears the boxes and restarts the countdown. Results
 * arrive through StringResultView: onStringDeleted either advances through callback or, in mode 6,
 * asks to confirm account deletion, and onSimpleResult clears the signed-in state. initView reads
 * the mode from the fragment arguments, so the fragment must be created with arguments.
 */
package com.synevia.calbetec.views.frags.users;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.RegHelp;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.frags.CallbackFragment;

import dialog.DialogFactory;

import io.reactivex.disposables.Disposable;

import app.mivofen.BottomPopupFragment;

import app.presenter.DeviceModelPresenter;

import view.StringResultView;
import view.BaseView;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import calbetec.util.Logger;
import calbetec.util.PrefsUtil;
import util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class FragInputCode extends CallbackFragment<DeviceModelPresenter> implements StringResultView {
    @Override
    public void initView() {
        Bundle arg = getArguments();
        // Mode defaults to 2 when the key is absent; only mode 6 changes behaviour, in
        // onStringDeleted.
        mode = arg.getInt("INTENT_LOGRE", 2);
        etCode1.requestFocus();
        watchCodeBox(etCode1);
        watchCodeBox(etCode2);
        watchCodeBox(etCode3);
        watchCodeBox(etCode4);
    }

    @BindView(R.id.frag_email_verify_code_et_1)
    public EditText etCode1;
    @BindView(R.id.frag_email_verify_code_et_2)
    public EditText etCode2;
    @BindView(R.id.frag_email_verify_code_et_3)
    public EditText etCode3;
    @BindView(R.id.frag_email_verify_code_et_4)
    public EditText etCode4;
    @BindView(R.id.frag_email_verify_resend_msg)
    public TextView tvResendMsg;
    @BindView(R.id.frag_email_verify_msg)
    public TextView tvMsg;
    public int mode;

    /**
     * Installs one watcher per box. A box that becomes non-empty hands focus to the next box, and
     * if that box already holds text the cursor is placed at position 1. Emptying a box never
     * moves focus back.
     */
    public final void watchCodeBox(final EditText currentTextBox) {
        currentTextBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentTextBox == etCode1 && s.length() != 0) {
                    etCode2.requestFocus();
                    if (!etCode2.getText().toString().isEmpty()) {
                        etCode2.setSelection(1);
                    }
                } else if (currentTextBox == etCode2 && s.length() != 0) {
                    etCode3.requestFocus();
                    if (!etCode3.getText().toString().isEmpty()) {
                        etCode3.setSelection(1);
                    }
                } else if (currentTextBox == etCode3 && s.length() != 0) {
                    etCode4.requestFocus();
                    if (!etCode4.getText().toString().isEmpty()) {
                        etCode4.setSelection(1);
                    }
                } else if (currentTextBox == etCode4 && s.length() != 0) {
                    Logger.logMessage("请求接口");

                    String userCode = etCode1.getText().toString() + etCode2.getText().toString() + etCode3.getText().toString() + etCode4.getText().toString();
                    if (userCode.length() == 4) {
                        showWaiting();
                        presenter.changeEmail(
                                RegHelp.getInstance().getEmail(), userCode, RegHelp.getInstance().getCodeEmailMd5());
                    }
                }
            }
        });
    }

    @Override
    public DeviceModelPresenter createPresenter() {
        return new DeviceModelPresenter(this);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @OnClick({R.id.frag_email_verify_resend_msg, R.id.header_back, R.id.header_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_email_verify_resend_msg:
                // Resending works only after the countdown has finished and disposed itself; while
                // it runs, the tap is ignored.
                if (!countdownTimer.isDisposed()) {
                    return;
                }
                showWaiting();
                presenter.sendEmailCode(RegHelp.getInstance().getEmail());
                break;
            case R.id.header_back:
                callback.onPrevious(this);
                break;
            case R.id.header_close:
                getActivity().finish();
                break;

            default:
                break;
        }
    }


    @Override
    public void onUserLoaded(ResBase<InfoUser> userResult, String response) {

    }

    /**
     * Disposes any running countdown before starting a new one, so two subscriptions never write
     * to the label at once. It also clears the boxes for a fresh code.
     */
    public void resetCountdown() {
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
            countdownTimer = null;
        }
        clearCodeFields();
        tvResendMsg.setTextColor(Color.WHITE);
        tvResendMsg.setText(getContext().getResources().getString(R.string.frag_email_verify_resend_msg, countdownSeconds));
        startCountdown();
    }

    public final void clearCodeFields() {
        // Setting empty text also fires the watchers, but at length 0 none of their branches runs,
        // so clearing neither moves focus nor submits.
        etCode1.setText("");
        etCode2.setText("");
        etCode3.setText("");
        etCode4.setText("");
        etCode1.requestFocus();
    }

    public final void startCountdown() {
        tvResendMsg.setTextColor(Color.WHITE);
        tvResendMsg.setText(getResources().getString(R.string.frag_email_verify_resend_msg, countdownSeconds));
        // interval(0, 1, SECONDS) emits 0 at once and then one number per second. The work is
        // subscribed on the io scheduler and observed on the main thread, so the label updates on
        // the UI thread.
        countdownTimer = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long num) throws Exception {
                int countdown = (int) (countdownSeconds - num);  //下次打开页面 还是从120秒 开始
                tvResendMsg.setText(FragInputCode.this.getResources().getString(R.string.frag_email_verify_resend_msg, countdown));
                // With 120 seconds the label shows 120 on the first tick and reaches 0 at tick
                // 120, about two minutes later. The timer then disposes itself, which unlocks the
                // resend tap, and the label turns green with the resend text.
                if (countdown == 0) {
                    countdownTimer.dispose();
                    tvResendMsg.setTextColor(getResources().getColor(R.color.green_dark));
                    tvResendMsg.setText(R.string.resend);
                }

            }
        });

    }

    /**
     * Countdown length in seconds. It is shown in the resend message, and each new countdown
     * starts again from it.
     */
    public int countdownSeconds;
    {
        countdownSeconds=120;
    }
    public Disposable countdownTimer;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks so they no longer write to a view that has been destroyed.
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logMessage("开始倒计时");
        // Refreshes the instruction text, rendered as HTML, with the current RegHelp email each
        // time the screen resumes.
        tvMsg.setText(Html.fromHtml(getString(R.string.frag_email_verify_msg, RegHelp.getInstance().getEmail())));
    }

    @Override
    public void onSimpleResult(ResBase base) {
        hideWaiting();
        // Same sign-out sequence as FragDestroyAccMsg after a successful deletion: stored account
        // state cleared, UPDATEUSERINFO posted, Google signed out, activity closed.
        if (base.isSuccess()) {
            //success to delete acount
            PrefsUtil.putPref(getActivity(), "SP_USERACCOUNT", "");
            PrefsUtil.putPref(getActivity(), "SP_USER_INFO", "");
            GParams.getInstance().setUserInfo(null);
            EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));
            //注销谷歌
            CommonUtils.signOutGoogle(getContext());
            getActivity().finish();
        } else {
            showToast(base.getMessage());
        }
    }

    @Override
    public void onStringFetched(ResBase<String> base) {
        hideWaiting();
        // A successful resend replaces the stored code data, so the next submission carries the
        // data from this latest request. The countdown then restarts from 120.
        if (base.isSuccess()) {
            clearCodeFields();
            RegHelp.getInstance().setCodeEmailMd5(base.getData());
            if (countdownTimer != null && !countdownTimer.isDisposed()) {
                countdownTimer.dispose();
                countdownTimer = null;
            }
            startCountdown();
        } else {
            showToast(base.getMessage());
        }
    }

    @Override
    public void onStringSaved(ResBase voidResult, String response) {
    }

    @Override
    public void onStringDeleted(ResBase<String> base) {
        hideWaiting();
        if (base.isSuccess()) {
            // Mode 6 turns a verified code into a deletion confirmation: a false answer starts
            // account deletion and a true answer closes the activity.
            if (mode == 6) {
                Logger.logMessage("注销用户请求");
                DialogFactory.showConfirmDialog(getContext(), getString(R.string.cancel_destroy_acc), getString(R.string.cancel), getString(R.string.confirm), false, new DialogFactory.DialogCallback() {
                    @Override
                    public void onResult(BottomPopupFragment popup, boolean okOrCancel) {
                        if (!okOrCancel) {
                            popup.dismissAllowingStateLoss();
                            showWaiting();
                            presenter.deleteAccount();
                        }else{
                            getActivity().finish();
                        }
                    }
                });
                return;
            }

            // Any other mode stores the returned data in RegHelp as the checked-code value and
            // advances to the next step.
            RegHelp.getInstance().setCodeCheckOKMd5(base.getData());
            callback.onNext(this);
        } else {
            // A rejected code empties the boxes and returns focus to the first one so the code can
            // be typed again.
            clearCodeFields();
            showToast(base.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_input_code;
    }

    @Override
    public boolean isUseBinding() {
        return true;
    }

}
