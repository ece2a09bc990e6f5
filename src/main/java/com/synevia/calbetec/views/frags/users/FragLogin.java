/*
 * Handles email/password sign-in and Google sign-in. doLogin validates the fields and calls login
 * with the md5 of the password. evbus_GoogleLogin receives a GoogleSignInAccount over the EventBus
 * and calls loadUserInfo instead. Both answers arrive in onUserLoaded, which stores the user in
 * prefs and GParams and branches on whether md5 is null, then finishes the activity or, for a new
 * user on that branch, calls the callback. GlobalState.loginPageResumed is true only between
 * onResume and the next onPause or onDestroyView.
 */
package com.synevia.calbetec.views.frags.users;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActLoginOrReg;
import com.synevia.calbetec.views.frags.CallbackFragment;

import app.presenter.UserInfoPresenter;

import view.BaseView;
import view.BaseStringView;

import json.JsonUtil;

import calbetec.util.GlobalState;
import util.CommonUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.Md5Utils;
import calbetec.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class FragLogin extends CallbackFragment<UserInfoPresenter> implements BaseStringView {

    @BindView(R.id.frag_login_pri_tv)
    public TextView tvPri;
    @BindView(R.id.frag_login_et_email)
    public EditText etAccount;
    @BindView(R.id.frag_login_et_password)
    public EditText etPsd;
    @BindView(R.id.frag_login_eye)
    public ImageView imgEye;
    /**
     * Toggled by setEyeShow. It starts false, matching a masked password.
     */
    public boolean isPsdShow;
    /**
     * Set when a Google account arrives and cleared when the following user load fails.
     */
    public boolean isGooglePage;// 是否通过谷歌登录

    @Override
    public int getLayoutId() {
        return R.layout.frag_login;
    }

    @Override
    public boolean isUseBinding() {
        return true;
    }

    @Override
    public void initView() {
        // Prefills the last saved account. The null-md5 branch of onUserLoaded saves "" there, and
        // isNotBlankString then decides whether the field is filled.
        String account = (String) PrefsUtil.getPref(getContext(), "SP_USERACCOUNT", "");
        if (CommonUtils.isNotBlankString(account))
            etAccount.setText(account);

        CommonUtils.setClickableTerms(getContext(), tvPri, R.string.frag_login_pri_tv);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_login_close:
                getActivity().finish();
                break;
            case R.id.frag_login_create_acc:
                // The current activity finishes before ActLoginOrReg restarts with mode 2 (or 5
                // below), so back from the new page does not return here.
                getActivity().finish();
                Intent intent = new Intent(getContext(), ActLoginOrReg.class);
                intent.putExtra("INTENT_LOGRE", 2);
                startActivity(intent);
                break;
            case R.id.frag_login_fgpsd:
                getActivity().finish();
                Intent intentFgPsd = new Intent(getContext(), ActLoginOrReg.class);
                intentFgPsd.putExtra("INTENT_LOGRE", 5);
                startActivity(intentFgPsd);
                break;
            case R.id.frag_login_login:
                doLogin();
                break;
            case R.id.frag_login_eye:
                setEyeShow();
                break;
            case R.id.frag_login_third_google:
                // Requesting an ID token for server_client_id makes the account carry the token
                // that evbus_GoogleLogin passes to loadUserInfo.
                GoogleSignInOptions googleinit = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()   // 获取电子邮箱
                        .requestIdToken(getActivity().getString(R.string.server_client_id))// 必需的应用服务器的身份令牌
                        .build();
                GoogleSignInClient mgoogle = GoogleSignIn.getClient(getActivity(), googleinit);
                // 发送登陆请求
                Intent input = mgoogle.getSignInIntent();
                // Started from the activity with request code 3, so the result goes to the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(input, 3);
                break;
            default:
                break;
        }
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter<>(this);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void onSimpleResult(ResBase res) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared in both onPause and onDestroyView, so the flag is false whenever the page is not
        // in front.
        GlobalState.loginPageResumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        GlobalState.loginPageResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalState.loginPageResumed = true;
    }


    public final void doLogin() {
        String account = etAccount.getText().toString();
        String psd = etPsd.getText().toString();
        // Checks run in order: empty account or password, then account format, then minimum length
        // from psd_min_len. Only the first failing check shows a message.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psd)) {
            showToast(getString(R.string.acc_psd_empty_msg));
            return;
        } else if (!CommonUtils.isNotBlankString(account)) {
            showToast(getString(R.string.email_error));
            return;
        } else if (psd.length() < getResources().getInteger(R.integer.psd_min_len)) {
            showToast(getString(R.string.psd_minlen, getResources().getInteger(R.integer.psd_min_len)));
            return;
        }
        showWaiting();
        // Only the md5 of the password is sent; onUserLoaded receives the same value as md5 and
        // stores it on the user.
        presenter.login(account, Md5Utils.md5(psd));
    }

    public final void setEyeShow() {
        isPsdShow = !isPsdShow;
        if (isPsdShow) {
            etPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }
        // Puts the cursor back at the end of the text after the transformation change.
        etPsd.setSelection(etPsd.getText().length());
        imgEye.setImageResource(isPsdShow ? R.drawable.svg_eye_1 : R.drawable.svg_eye_0);
    }

    @Override
    public void onUserLoaded(ResBase<InfoUser> res, String md5) {

        hideWaiting();
        // After a failed load that began with a Google account, the Google session is signed out
        // and the flag reset.
        if (!res.isSuccess()) {
            showToast(res.getMessage());
            if (isGooglePage) {
                isGooglePage = false;
                CommonUtils.signOutGoogle(getContext());
            }
            return;
        }
        res.getData().setPassword(md5);
        PrefsUtil.putPref(getContext(), "SP_USER_INFO", JsonUtil.toJson(res.getData()));
        GParams.getInstance().setUserInfo(res.getData());
        EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));

        // Both branches have already stored the user; they differ only in login type, saved
        // account and how the page ends.
        if (md5 == null) {
            // md5为null表示通过第三方登陆
            // 保存用户状态
            LocalDeviceStore.saveLoginType(getContext(), 31);
            // 保存账号到键值对SP
            PrefsUtil.putPref(getContext(), "SP_USERACCOUNT", "");
            // isNewUserRegister chooses between going to the next page through the callback and
            // closing the activity.
            if (res.getData().isNewUserRegister()) {
                // 第三方首次登陆
                callback.onNext(this);
            } else {
                getActivity().finish();
            }
        } else {
            // 保存用户状态
            LocalDeviceStore.saveLoginType(getContext(), 0);
            // 保存账号到键值对SP
            PrefsUtil.putPref(getActivity(), "SP_USERACCOUNT", res.getData().getEmail());
            // The email is saved under "SP_USERACCOUNT" first, so initView prefills it next time.
            getActivity().finish();
        }
    }


    // 监听谷歌登录事件
    @org.greenrobot.eventbus.Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void evbus_GoogleLogin(GoogleSignInAccount resData) {
        // 记录成功登录的信息
        String msg =
                "谷歌登录成功3 " + "昵称:" + resData.getDisplayName() + "\n"
                        + "谷歌登录ID:" + resData.getId() + "\n"
                        + "谷歌登录头像:" + resData.getPhotoUrl() + "\n"
                        + "谷歌登录上次:" + GoogleSignIn.getLastSignedInAccount(getContext()) + "\n"
                        + "谷歌登录Email::" + resData.getEmail();
        Logger.logMessage(msg);
        // The flag is set before the request, so onUserLoaded can sign out of Google if the load
        // fails.
        isGooglePage = true;
        showWaiting();
        // The waiting indicator is hidden at the start of onUserLoaded.
        presenter.loadUserInfo(resData.getEmail(), resData.getIdToken(), 2, resData.getId());
    }

}
