/*
 * Phone-number sign-in page with two modes picked by a segmented control: position 0 logs in with
 * a code of at least 4 characters, and position 1 logs in with a password that is MD5-hashed
 * before it is sent. Clicks all go through onClick. A code request validates the phone, and a
 * successful onStringRemoved result starts a 120-second countdown and keeps the returned string in
 * the RegHelp singleton; submitLogin later sends that string as uniqueIdentification. Login
 * results arrive through onStringSaveDone and onUserLoaded, and both success paths end in
 * saveLoginInfo, which persists the user and closes the activity.
 */
package com.synevia.calbetec.views.frags.users.zh;

import android.content.Intent;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.RegHelp;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActLoginOrReg;
import com.synevia.calbetec.views.frags.CallbackFragment;

import reflect.TypeToken;

import app.presenter.SettingsPresenter;

import view.BaseView;
import view.UserStringView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import util.CommonUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Md5Utils;
import calbetec.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

public class FragLoginZh extends CallbackFragment<SettingsPresenter> implements UserStringView {
    /**
     * Read again on code request and on submit, and both places require exactly 11 characters that
     * also pass CommonUtils.isPhoneNumber.
     */
    @BindView(R.id.frag_login_zh_account)
    public EditText etPhone;
    /**
     * One field serves both modes: it holds the code in mode 0 and the password in mode 1, and
     * switchLoginMode clears it and swaps its input type and masking.
     */
    @BindView(R.id.frag_login_zh_et_password)
    public EditText etInputCode;
    @BindView(R.id.frag_login_zh_tv_code)
    public TextView tvCodeTitle;
    @BindView(R.id.frag_login_zh_get_code)
    public TextView tvGetCode;
    @BindView(R.id.frag_login_zh_eye)
    public ImageView imgEye;
    @BindView(R.id.frag_login_zh_login_bycode)
    public TextView tvLoginByCode;
    @BindView(R.id.frag_login_zh_login_bypsd)
    public TextView tvLoginByPsd;
    @BindView(R.id.frag_login_zh_segment)
    public SegmentedButtonGroup segmentedButtonGroup;
    @BindView(R.id.frag_login_zh_pri_tv)
    public CheckBox tvPrivate;
    @BindView(R.id.frag_login_zh_forgetpsd)
    public TextView tvForgetPsd;

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_login_zh;
    }

    @Override
    public boolean isUseBinding() {
        return true;
    }

    @Override
    public void initView() {
        CommonUtils.setClickableTerms(getContext(), tvPrivate, R.string.agree_userprosy);
        // SP_USERACCOUNT is written by saveLoginInfo after a successful login, so the last account
        // is offered again; a stored value that is not a phone number leaves the field empty.
        String phone = (String) PrefsUtil.getPref(getContext(), "SP_USERACCOUNT", "");
        if (CommonUtils.isPhoneNumber(phone)) {
            etPhone.setText(phone);
        }
    }

    /**
     * True while the input shows plain text; the eye button flips it, and switchLoginMode forces
     * it to match the mode (true for codes, false for passwords).
     */
    public boolean showPassword;

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_login_zh_login_bycode:
                switchLoginMode(0);
                break;
            case R.id.frag_login_zh_login_bypsd:
                switchLoginMode(1);
                break;
            case R.id.frag_login_zh_eye:
                //是否显示密码
                showPassword = !showPassword;
                // Swaps masking to match the flag, then moves the selection to the end so the
                // cursor stays after the typed text once the transformation changes.
                if (showPassword) {
                    etInputCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etInputCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etInputCode.setSelection(etInputCode.getText().length());
                imgEye.setImageResource(showPassword ? R.drawable.svg_eye_1 : R.drawable.svg_eye_0);
                break;
            case R.id.frag_login_zh_login:
                //登录
                String codeOrPsd = etInputCode.getText().toString();
                // The segment position decides the rule: 0 requires at least 4 characters and
                // sends them as typed, while any other position requires the configured minimum
                // password length and sends the MD5 hash instead of the plain text.
                int loginMode = segmentedButtonGroup.getPosition();
                if (loginMode == 0) {
                    if (codeOrPsd.length() < 4) {
                        showToast(getString(R.string.smscode_len_error));
                        return;
                    }
                } else {
                    if (codeOrPsd.length() < getResources().getInteger(R.integer.psd_min_len)) {
                        showToast(getString(R.string.psd_minlen, getResources().getInteger(R.integer.psd_min_len)));
                        return;
                    }
                    codeOrPsd = Md5Utils.md5(codeOrPsd);
                }
                submitLogin(loginMode == 0, codeOrPsd);
                break;
            case R.id.frag_login_zh_create_acc:
                //新建账号
                getActivity().finish();
                // INTENT_LOGRE is the key FragLoginZhMix reads from its arguments, and 2 is its
                // default mode; this activity is finished first so the sign-in page is not left
                // underneath.
                Intent intent = new Intent(getContext(), ActLoginOrReg.class);
                intent.putExtra("INTENT_LOGRE", 2);
                startActivity(intent);
                break;
            case R.id.frag_login_zh_forgetpsd:
                //忘记密码重设密码
                getActivity().finish();
                Intent intentForget = new Intent(getContext(), ActLoginOrReg.class);
                // 5 is one of the two values (4 and 5) that FragLoginZhMix treats as reset mode,
                // and the one that keeps its phone field editable.
                intentForget.putExtra("INTENT_LOGRE", 5);
                startActivity(intentForget);
                break;
            case R.id.frag_login_zh_close:
                //关闭
                getActivity().finish();
                break;
            case R.id.frag_login_zh_get_code:
                //获取验证码
                if (timerDisposable != null && !timerDisposable.isDisposed()) return;
                String phone = etPhone.getText().toString();
                if (phone.length() != 11 || !CommonUtils.isPhoneNumber(phone)) {
                    showToast(getString(R.string.req_correct_phone));
                    return;
                }
                showWaiting();
                // The phone is put in RegHelp before the request so later steps read the same
                // number back.
                RegHelp.getInstance().setEmail(phone);
                presenter.removeItem(phone);
                break;
        }
    }

    /**
     * Returns early when the position is already selected, so re-tapping the active mode does not
     * wipe the typed text. Otherwise the input is cleared so a code never carries over as a
     * password (or the reverse). Mode 0 then gets a numeric plain-text field with the code button,
     * and mode 1 gets a masked text field with the eye and the forgot-password link.
     */
    public final void switchLoginMode(int loginMode) {
        if (loginMode == segmentedButtonGroup.getPosition()) return;

        segmentedButtonGroup.setPosition(loginMode, true, false);
        etInputCode.setText("");
        if (loginMode == 0) {
            tvForgetPsd.setVisibility(View.GONE);
            tvLoginByCode.setAlpha(1f);
            tvLoginByPsd.setAlpha(0.6f);
            tvGetCode.setVisibility(View.VISIBLE);
            imgEye.setVisibility(View.INVISIBLE);

            etInputCode.setHint(getString(R.string.inputcode_msg));
            tvCodeTitle.setText(getString(R.string.check_code));
            etInputCode.setInputType(InputType.TYPE_CLASS_NUMBER);

            showPassword = true;
            etInputCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            tvForgetPsd.setVisibility(View.VISIBLE);
            tvLoginByPsd.setAlpha(1f);
            tvLoginByCode.setAlpha(0.6f);
            tvGetCode.setVisibility(View.INVISIBLE);
            imgEye.setVisibility(View.VISIBLE);

            etInputCode.setHint(R.string.inputpsd_msg);
            tvCodeTitle.setText(getString(R.string.password));
            etInputCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            showPassword = false;
            etInputCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Non-null and not disposed only while a countdown runs; the get-code click and onDestroyView
     * both depend on it.
     */
    public Disposable timerDisposable;
    public int countdownSeconds = 120;

    /**
     * Ticks once a second starting at tick 0 on the main thread, and the label shows
     * countdownSeconds minus the tick. With 120 it reads 120 at tick 0 and 0 at tick 120, which
     * makes 121 updates; at 0 the subscription is disposed and the label restored.
     */
    public final void startCountdown() {
        //开始倒计时
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        final int currentTimeSeconds = (int) (countdownSeconds - aLong);
                        tvGetCode.setText("" + currentTimeSeconds);
                        if (currentTimeSeconds == 0) {
                            timerDisposable.dispose();
                            tvGetCode.setText(getString(R.string.get_checkcode));
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposed with the view, so no tick reaches the page after it has gone.
        if (timerDisposable != null) timerDisposable.dispose();
    }

    /**
     * Phone and terms checkbox are checked here because both can change after the code was typed.
     * A code login sends phone, code and the string onStringRemoved stored after a successful code
     * request. A password login passes the phone and the password already hashed by onClick.
     */
    public final void submitLogin(boolean loginByCode, String codeOrPsd) {
        String phoneNumber = etPhone.getText().toString();
        if (phoneNumber.length() != 11 || !CommonUtils.isPhoneNumber(phoneNumber)) {
            showToast(getString(R.string.req_correct_phone));
            return;
        }
        if (!tvPrivate.isChecked()) {
            showToast(getString(R.string.agree_fir));
            return;
        }
        RegHelp.getInstance().setEmail(phoneNumber);
        showWaiting();
        if (loginByCode) {
            Map<String, Object> bodybuilder = new HashMap<>();
            bodybuilder.put("phone", RegHelp.getInstance().getEmail());
            bodybuilder.put("code", codeOrPsd);
            bodybuilder.put("uniqueIdentification", RegHelp.getInstance().getCodeEmailMd5());
            presenter.updateSettings(bodybuilder, codeOrPsd);
        } else {
            presenter.login(phoneNumber, codeOrPsd);
        }
    }

    /**
     * Sets psd on the user before it is serialised to SP_USER_INFO and set on GParams. It then
     * posts UPDATEUSERINFO for EventBus subscribers, records login type 1 and the account phone
     * that initView reads next time, and closes the activity only after all of that is stored.
     */
    public final void saveLoginInfo(InfoUser userInfo, String psd) {
        userInfo.setPassword(psd);
        PrefsUtil.putPref(getContext(), "SP_USER_INFO", json.JsonUtil.toJson(userInfo));
        GParams.getInstance().setUserInfo(userInfo);
        EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));
        LocalDeviceStore.saveLoginType(getContext(), 1);
        PrefsUtil.putPref(getActivity(), "SP_USERACCOUNT", userInfo.getPhoneNumber());
        getActivity().finish();
    }

    @Override
    public SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    public void onStringSaveDone(ResBase result, String psd) {
        hideWaiting();
        if (!result.isSuccess()) {
            if (result.getCode() == 415) {
                //返回校验码
                String codeMd5 = result.getData().toString();
                RegHelp.getInstance().setCodeCheckOKMd5(codeMd5);
                PageNavigator.navigate(this);
            } else {
                showToast(result.getMessage());
            }
            return;
        }
        InfoUser userInfo = json.JsonUtil.fromJson(json.JsonUtil.toJson(result.getData()), new TypeToken<InfoUser>() {
        });
        saveLoginInfo(userInfo, psd);
    }

    /**
     * Not used by this page, like the other empty callbacks below.
     */
    @Override
    public void onStringLoaded(ResBase<String> result) {
    }

    @Override
    public void onUserLoaded(ResBase<InfoUser> result, String psd) {
        hideWaiting();
        if (!result.isSuccess()) {
            showToast(result.getMessage());
            return;
        }
        InfoUser userInfo = result.getData();
        saveLoginInfo(userInfo, psd);
    }

    @Override
    public void onSimpleResult(ResBase simpleResult) {
    }

    @Override
    public void onResultReceived(ResBase checkResult) {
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

    }
}
