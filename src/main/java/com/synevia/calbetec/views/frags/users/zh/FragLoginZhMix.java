/*
 * Phone-based page whose behaviour comes from the INTENT_LOGRE argument: 4 and 5 reset the
 * password, 6 closes the account, and 2 (the default) and other values run a code-then-password
 * flow. initView shapes the layout for the mode, onClick routes the code request and submit, and
 * submit builds one request body per mode. Several UserStringView callbacks chain a further
 * presenter call without hiding the waiting indicator, so one indicator covers the whole sequence.
 * State between steps lives in the RegHelp singleton (phone, hashed password, code-request string
 * and check-OK value); onResume also reads it to hide the code row once a check-OK value exists.
 */
package com.synevia.calbetec.views.frags.users.zh;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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

import app.presenter.SettingsPresenter;

import app.mivofen.BottomPopupFragment;

import view.BaseView;
import view.UserStringView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import dialog.DialogFactory;

import util.CommonUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.Md5Utils;
import calbetec.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

public class FragLoginZhMix extends CallbackFragment<SettingsPresenter> implements UserStringView {
    @BindView(R.id.frag_login_mixzh_eye)
    public ImageView imgEye1;
    @BindView(R.id.frag_login_mixzh_eye2)
    public ImageView imgEye2;
    @BindView(R.id.frag_login_mixzh_et_code)
    public EditText etCode;
    @BindView(R.id.frag_login_mixzh_get_code)
    public TextView tvGetCode;
    @BindView(R.id.frag_login_mixzh_et_password)
    public EditText etPsd1;
    @BindView(R.id.frag_login_mixzh_et_password2)
    public EditText etPsd2;
    /**
     * Holds the code input; onResume hides it once RegHelp has a check-OK value.
     */
    @BindView(R.id.frag_login_mixzh_tv_codepar)
    public View vCodePar;
    @BindView(R.id.frag_login_mixzh_et_password1_par)
    public View vPsdPar1;
    /**
     * initView hides this row in every mode.
     */
    @BindView(R.id.frag_login_mixzh_et_password2_par)
    public View vPsdPar2;
    @BindView(R.id.frag_login_mixzh_et)
    public EditText etPhone;
    @BindView(R.id.frag_login_mixzh_login)
    public TextView tvLoginButton;
    @BindView(R.id.frag_login_mixzh_login_bycode)
    public TextView tvTitle;
    @BindView(R.id.frag_login_mixzh_pri_tv)
    public CheckBox cbPrivate;

    /**
     * One visibility flag per password field, each flipped by its eye button before
     * togglePasswordVisibility runs.
     */
    public boolean passwordVisible1;
    public boolean passwordVisible2;

    /**
     * Plain text when isPasswordVisible, masked otherwise. The cursor is moved back to the end
     * after the change and the eye icon is swapped to match; the caller must flip the flag first.
     */
    public final void togglePasswordVisibility(ImageView imageView, EditText etPassword, boolean isPasswordVisible) {
        if (isPasswordVisible) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        etPassword.setSelection(etPassword.getText().length());
        imageView.setImageResource(isPasswordVisible ? R.drawable.svg_eye_1 : R.drawable.svg_eye_0);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_login_mixzh;
    }

    @Override
    public boolean isUseBinding() {
        return true;
    }

    @Override
    public void initView() {
        CommonUtils.setClickableTerms(getContext(), cbPrivate, R.string.agree_userprosy);
        // Falls back to 2 when the argument is absent; both 4 and 5 count as reset mode.
        loginMode = getArguments().getInt("INTENT_LOGRE", 2);
        resetPasswordMode = loginMode == 5 || loginMode == 4;
        String userAccount = (String) PrefsUtil.getPref(getContext(), "SP_USERACCOUNT", "");
        // A stored value that is not a phone number is dropped so it is never prefilled.
        if (TextUtils.isEmpty(userAccount) || !CommonUtils.isPhoneNumber(userAccount)) userAccount = "";
        if (resetPasswordMode) {
            tvLoginButton.setText(R.string.reset_psd);
            tvTitle.setText(R.string.reset_psd);
            etPsd1.setHint(R.string.input_newmsg);
            // Hiding the checkbox also drops the terms check, because submit only demands it while
            // it is visible.
            cbPrivate.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(userAccount)) {
                etPhone.setText(userAccount);
                // Mode 5 leaves the prefilled phone editable while mode 4 locks it.
                etPhone.setEnabled(loginMode == 5);
            }
        } else if (loginMode == 6) {
            // No password is needed here, since submit returns before the password checks in mode
            // 6.
            vPsdPar1.setVisibility(View.GONE);
            tvLoginButton.setText(R.string.close_account);
            tvTitle.setText(R.string.close_account);
            cbPrivate.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(userAccount)) {
                etPhone.setText(userAccount);
                etPhone.setEnabled(false);
            }
        } else if (loginMode == 1) {
            tvTitle.setText(R.string.psd_set);
        }

        vPsdPar2.setVisibility(View.GONE);
    }

    public boolean resetPasswordMode;
    public int loginMode;

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_login_mixzh_close:
                getActivity().finish();
                break;
            case R.id.frag_login_mixzh_get_code:
                //获取验证码
                if (countdownDisposable != null && !countdownDisposable.isDisposed()) return;
                String phone = etPhone.getText().toString();
                if (phone.length() != 11 || !CommonUtils.isPhoneNumber(phone)) {
                    showToast(getString(R.string.req_correct_phone));
                    return;
                }
                showWaiting();
                RegHelp.getInstance().setEmail(phone);
                // Mode 2 goes through checkPhone first, and onResultReceived continues to
                // removeItem only when that check succeeds with null data; every other mode calls
                // removeItem directly.
                if (loginMode == 2)
                    presenter.checkPhone(phone);
                else
                    presenter.removeItem(phone);
                break;
            case R.id.frag_login_mixzh_eye:
                passwordVisible1 = !passwordVisible1;
                togglePasswordVisibility(imgEye1, etPsd1, passwordVisible1);
                break;
            case R.id.frag_login_eye2:
                passwordVisible2 = !passwordVisible2;
                togglePasswordVisibility(imgEye2, etPsd2, passwordVisible2);
                break;
            case R.id.frag_login_mixzh_login:
                submit();
                break;
        }
    }

    /**
     * True once RegHelp holds a check-OK value; submit then skips the code-length check because
     * the code row is hidden.
     */
    public boolean hasCheckedCode;

    @Override
    public void onResume() {
        super.onResume();
        // Nothing to update when the views are not bound.
        if (etPsd1 == null) return;
        hasCheckedCode = !TextUtils.isEmpty(RegHelp.getInstance().getCodeCheckOKMd5());
        etPsd1.requestFocus();
        if (hasCheckedCode) {
            etPhone.setText(RegHelp.getInstance().getEmail());
            etPhone.setEnabled(false);
            vCodePar.setVisibility(View.GONE);
        }
    }

    /**
     * Non-null and not disposed while the countdown runs, which blocks a second code request.
     */
    public Disposable countdownDisposable;
    public int countdownSeconds = 120;

    /**
     * With 120 the label reads 120 at tick 0 and counts down to 0 at tick 120, where the
     * subscription is disposed and the label restored.
     */
    public final void startCountdown() {
        //开始倒计时
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        final int currentTimeSeconds = (int) (countdownSeconds - aLong);
                        tvGetCode.setText("" + currentTimeSeconds);
                        if (currentTimeSeconds == 0) {
                            countdownDisposable.dispose();
                            tvGetCode.setText(getString(R.string.get_checkcode));
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposed with the view, so no tick reaches the page after it has gone.
        if (countdownDisposable != null) countdownDisposable.dispose();
    }

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    public void onStringRemoved(ResBase<String> result) {
        hideWaiting();
        if (result.isSuccess()) {
            startCountdown();
            String checkString = result.getData();
            RegHelp.getInstance().setCodeEmailMd5(checkString);
        } else {
            showToast(result.getMessage());
        }
    }

    @Override
    public void onStringSent(ResBase result, String psd) {
        if (!result.isSuccess()) {
            hideWaiting();
            showToast(result.getMessage());
            return;
        }

        //注册成功直接登录
        presenter.login(RegHelp.getInstance().getEmail(), psd);
    }

    @Override
    public void onStringSaveDone(ResBase result, String psd) {
        if (!result.isSuccess()) {
            if (result.getCode() == 415) {
                //返回校验码
                String codeMd5 = result.getData().toString();
                RegHelp.getInstance().setCodeCheckOKMd5(codeMd5);
                Map<String, Object> bodybuilder = new HashMap<>();
                bodybuilder.put("phone", RegHelp.getInstance().getEmail());
                bodybuilder.put("registerCode", RegHelp.getInstance().getCodeCheckOKMd5());
                bodybuilder.put("password", RegHelp.getInstance().getPassword());
                // The logged map is a copy without the password key, so the hash stays out of the
                // log while the request body keeps it.
                Logger.logMessage("注册信息:" + json.JsonUtil.toJson(withoutPassword(bodybuilder)));
                presenter.updateSettings(bodybuilder, RegHelp.getInstance().getPassword());
            } else {
                hideWaiting();
                showToast(result.getMessage());
            }
        } else {
            hideWaiting();
            RegHelp.getInstance().setPassword(psd);
            InfoUser userInfo = json.JsonUtil.fromJson(json.JsonUtil.toJson(result.getData()), new reflect.TypeToken<InfoUser>() {
            });
            saveUserAndLogin(userInfo, psd);
            PageNavigator.navigate(this);
        }
    }

    /**
     * Same persistence as the sign-in page's saveLoginInfo but without finishing the activity, so
     * callers choose: onUserLoaded closes the activity and onStringSaveDone navigates.
     */
    public final void saveUserAndLogin(InfoUser userInfo, String psd) {
        userInfo.setPassword(psd);
        PrefsUtil.putPref(getContext(), "SP_USER_INFO", json.JsonUtil.toJson(userInfo));
        GParams.getInstance().setUserInfo(userInfo);
        EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));
        PrefsUtil.putPref(getActivity(), "SP_USERACCOUNT", userInfo.getPhoneNumber());
        LocalDeviceStore.saveLoginType(getContext(), 1);
    }

    @Override
    public void onStringLoaded(ResBase<String> result) {
        if (!result.isSuccess()) {
            hideWaiting();
            showToast(result.getMessage());
            return;
        }

        if (resetPasswordMode) {
            Map<String, Object> bodybuilder = new HashMap<>();
            bodybuilder.put("phoneNumber", RegHelp.getInstance().getEmail());
            bodybuilder.put("uniqueIdentification", result.getData());
            bodybuilder.put("password", RegHelp.getInstance().getPassword());
            presenter.saveSettings(bodybuilder, RegHelp.getInstance().getPassword());
        } else if (loginMode == 6) {
            //注销
            DialogFactory.showConfirmDialog(getContext(),
                    getString(R.string.cancel_destroy_acc),
                    getString(R.string.cancel),
                    getString(R.string.confirm),
                    false, new DialogFactory.DialogCallback() {
                        @Override
                        public void onResult(final BottomPopupFragment bottomPopupFragment, boolean leftDismiss) {
                            // dismissAllowingStateLoss does not fail if the fragment state was
                            // already saved; the other branch closes the page without calling
                            // loadProfile.
                            if (!leftDismiss) {
                                bottomPopupFragment.dismissAllowingStateLoss();
                                showWaiting();
                                presenter.loadProfile();
                            } else {
                                getActivity().finish();
                            }
                        }
                    });
        }
    }

    @Override
    public void onUserLoaded(ResBase<InfoUser> result, String psd) {
        if (!result.isSuccess()) {
            hideWaiting();
            showToast(result.getMessage());
            return;
        }
        saveUserAndLogin(result.getData(), psd);
        hideWaiting();
        getActivity().finish();
    }

    @Override
    public void onSimpleResult(ResBase simpleResult) {
        hideWaiting();
        if (!simpleResult.isSuccess()) {
            showToast(simpleResult.getMessage());
            return;
        }

        PrefsUtil.putPref(getActivity(), "SP_USERACCOUNT", "");
        PrefsUtil.putPref(getActivity(), "SP_USER_INFO", "");
        GParams.getInstance().setUserInfo(null);
        EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));
        getActivity().finish();
    }

    @Override
    public void onResultReceived(ResBase checkResult) {
        if (checkResult.isSuccess() && checkResult.getData() == null) {
            presenter.removeItem(RegHelp.getInstance().getEmail());
        } else {
            hideWaiting();
            showToast(checkResult.getMessage());
        }
    }

    /**
     * Checks run in order: phone, then code length unless hasCheckedCode, then (for every mode but
     * 6) password length and the terms box when visible. The password is MD5-hashed and
     * lower-cased. Reset mode keeps the hash in RegHelp for onStringLoaded and sends queryList;
     * mode 2 keeps it for the 415 step and sends the code; every other mode sends it directly with
     * the stored check-OK value as registerCode.
     */
    public final void submit() {
        String psd1 = etPsd1.getText().toString();
        String phone = etPhone.getText().toString();
        if (phone.length() != 11 || !CommonUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.req_correct_phone));
            return;
        }
        String code = etCode.getText().toString();
        if (!hasCheckedCode && code.length() < 4) {
            showToast(getString(R.string.smscode_len_error));
            return;
        }

        // Closing the account needs only phone and code, so this returns before any password rule
        // applies.
        if (loginMode == 6) {
            showWaiting();
            Map<String, Object> bodybuilder = new HashMap<>();
            bodybuilder.put("phoneNumber", phone);
            bodybuilder.put("uniqueIdentification", RegHelp.getInstance().getCodeEmailMd5());
            bodybuilder.put("validateString", code);
            presenter.queryList(bodybuilder);
            return;
        }

        if (psd1.length() < getResources().getInteger(R.integer.psd_min_len)) {
            showToast(getString(R.string.psd_minlen, getResources().getInteger(R.integer.psd_min_len)));
            return;
        }
        if (cbPrivate.getVisibility() == View.VISIBLE && !cbPrivate.isChecked()) {
            showToast(getString(R.string.agree_fir));
            return;
        }
        String encodedPSD = Md5Utils.md5(psd1).toLowerCase();
        if (resetPasswordMode) {
            showWaiting();
            RegHelp.getInstance().setPassword(encodedPSD);
            Map<String, Object> bodybuilder = new HashMap<>();
            bodybuilder.put("phoneNumber", phone);
            bodybuilder.put("uniqueIdentification", RegHelp.getInstance().getCodeEmailMd5());
            bodybuilder.put("validateString", code);
            presenter.queryList(bodybuilder);
        } else if (loginMode == 2) {
            RegHelp.getInstance().setPassword(encodedPSD);
            Map<String, Object> bodybuilder = new HashMap<>();
            bodybuilder.put("phone", RegHelp.getInstance().getEmail());
            bodybuilder.put("code", code);
            bodybuilder.put("uniqueIdentification", RegHelp.getInstance().getCodeEmailMd5());
            presenter.updateSettings(bodybuilder, code);
        } else {
            showWaiting();
            Map<String, Object> bodybuilder = new HashMap<>();
            bodybuilder.put("phone", RegHelp.getInstance().getEmail());
            bodybuilder.put("registerCode", RegHelp.getInstance().getCodeCheckOKMd5());
            bodybuilder.put("password", encodedPSD);
            Logger.logMessage("注册信息:" + json.JsonUtil.toJson(withoutPassword(bodybuilder)));
            presenter.updateSettings(bodybuilder, encodedPSD);
        }
    }

    /**
     * Copies the map with the HashMap copy constructor and removes only the password key, leaving
     * the caller's body unchanged.
     */
    private static Map<String, Object> withoutPassword(Map<String, Object> body) {
        Map<String, Object> shown = new HashMap<>(body);
        shown.remove("password");
        return shown;
    }
}
