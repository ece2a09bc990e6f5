/*
 * First step of account deletion. The confirm button either deletes at once, mails a verification
 * code, or passes control to the next step through callback. Results come back through
 * StringResultView: onStringFetched advances after a successful code request, and onSimpleResult
 * clears the signed-in state and closes the activity after a successful deletion. A successful
 * code request stores the email and the returned data in RegHelp, which FragInputCode also reads.
 */
package com.synevia.calbetec.views.frags.users;

import android.text.TextUtils;
import android.view.View;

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

import app.presenter.EmailPresenter;

import view.StringResultView;
import view.BaseView;

import calbetec.util.Logger;
import calbetec.util.LocalDeviceStore;
import calbetec.util.PrefsUtil;
import util.CommonUtils;

import app.mivofen.BottomPopupFragment;

import org.greenrobot.eventbus.EventBus;

public class FragDestroyAccMsg extends CallbackFragment<EmailPresenter> implements StringResultView {
    @Override
    public EmailPresenter createPresenter() {
        return new EmailPresenter(this);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.destroyaccount_back, R.id.destroyaccount_ok})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.destroyaccount_back:
                getActivity().finish();
                break;
            case R.id.destroyaccount_ok:
                // Without a signed-in user there is nothing to delete, so the screen closes.
                final InfoUser infoUser = GParams.getInstance().getUserInfo();
                if (infoUser == null) {
                    getActivity().finish();
                    return;
                }
                /**
                 * 检查什么登录类型
                 */
                int loginType = LocalDeviceStore.getLoginType(getContext());
                Logger.logMessage("注销的账号类型:"+loginType);
                // Login types above 1 skip email verification and go straight to a confirmation
                // dialog. Deletion starts only when the dialog reports false; any other answer
                // just dismisses it.
                if (loginType > 1) {
                    DialogFactory.showConfirmDialog(getContext(), getString(R.string.cancel_destroy_acc), getString(R.string.cancel), getString(R.string.confirm), false, new DialogFactory.DialogCallback() {
                        @Override
                        public void onResult(BottomPopupFragment popup, boolean okOrCancel) {
                            popup.dismissAllowingStateLoss();
                            if (!okOrCancel) {
                                showWaiting();
                                presenter.deleteAccount();
                            }
                        }
                    });
                    return;
                }

                // An account with an email gets a code mailed first. The waiting indicator stays
                // up until a presenter callback hides it.
                if(!TextUtils.isEmpty(infoUser.getEmail())){

                    showWaiting();
                    presenter.sendEmailCode(infoUser.getEmail());
                    return;
                }

                // The remaining case is login type 1 or lower with no email, so the host decides
                // the next step directly.
                callback.onNext(this);

                break;

            default:
                break;
        }

    }

    @Override
    public void onStringFetched(ResBase<String> result) {
        hideWaiting();
        if (result.isSuccess()) {
            // Saves the address and the returned code data for the following step before
            // advancing.
            RegHelp.getInstance().setEmail(GParams.getInstance().getUserInfo().getEmail());
            RegHelp.getInstance().setCodeEmailMd5(result.getData());
            callback.onNext(FragDestroyAccMsg.this);
        } else {
            showToast(result.getMessage());
        }
    }

    @Override
    public void onStringSaved(ResBase result, String valueToSave) {

    }

    @Override
    public void onStringDeleted(ResBase<String> result) {

    }

    @Override
    public void onSimpleResult(ResBase result) {
        hideWaiting();
        // The stored account and user info are emptied and the global user is cleared.
        // UPDATEUSERINFO is then posted so subscribers refresh, before Google sign-out and closing
        // the activity.
        if (result.isSuccess()) {
            //success to delete acount
            PrefsUtil.putPref(getActivity(), "SP_USERACCOUNT", "");
            PrefsUtil.putPref(getActivity(), "SP_USER_INFO", "");
            GParams.getInstance().setUserInfo(null);
            EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));
            //注销谷歌
            CommonUtils.signOutGoogle(getContext());
            getActivity().finish();
        } else {
            showToast(result.getMessage());
        }
    }

    @Override
    public void onUserLoaded(ResBase<InfoUser> userResult, String response) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_destroy_account;
    }

    @Override
    public boolean isUseBinding() {
        return true;
    }
}
