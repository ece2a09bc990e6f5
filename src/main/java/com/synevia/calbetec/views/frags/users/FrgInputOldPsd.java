/*
 * One password-entry step reused in several modes. frgMode and loginMode, read from the fragment
 * arguments in initView, choose the hint and header text and decide what the continue button does
 * with the MD5 hash of the entered text. Mode 0 changes the logged-in user's password, mode 1
 * stores the hash in the RegHelp singleton and moves to the next step, and mode 2 compares against
 * that stored hash before calling the presenter. The presenter reports back through the StringView
 * callbacks below, which hide the waiting indicator, update GParams and saved preferences, and
 * either advance the flow or finish the activity.
 */
package com.synevia.calbetec.views.frags.users;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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

import app.mivofen.BottomPopupFragment;
import app.presenter.AccountPresenter;

import json.JsonUtil;

import util.CommonUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.Md5Utils;
import calbetec.util.PrefsUtil;

import dialog.DialogFactory;

import view.BaseView;
import view.StringView;

import org.greenrobot.eventbus.EventBus;

public class FrgInputOldPsd extends CallbackFragment<AccountPresenter> implements StringView {
	@BindView(R.id.frag_input_oldpsd_et_password1)
	public EditText etOldPsd;
	@BindView(R.id.tmp1)
	public TextView tvForgetPsdMsg;
	@BindView(R.id.frag_input_oldpsd_m_msg)
	public TextView tvMMsg;
	/**  0修改密码 1比对密码是否相同之前的密码 2比对密码是否相同之后的密码*/
	public int frgMode;
	/**
	 * Read from the INTENT_LOGRE argument. Only values 4 and 5 read FRAGARGUM, so for any other
	 * value frgMode keeps its default of 0.
	 */
	public int loginMode;
	@BindView(R.id.header_close)
	public View vClose;
	@BindView(R.id.frag_input_oldpsd_eye)
	public ImageView vImgEye;
	/**
	 * Starts false, so the field starts masked.
	 */
	public boolean showPsd;


	@Override
	public int getLayoutId() {
		return R.layout.frag_input_oldpsd;
	}

	@Override
	public void initView() {
		BaseBundle bundle = getArguments();
		loginMode = bundle.getInt("INTENT_LOGRE");
		// Example: loginMode 4 with FRAGARGUM 1 gives the hint input_newpsd, hides tvForgetPsdMsg
		// and sets the header text to create_psd.
		if(loginMode==5||loginMode==4) {
			frgMode = bundle.getInt("FRAGARGUM");
			if(frgMode==1)
				etOldPsd.setHint(R.string.input_newpsd);
			else if(frgMode==2)
				etOldPsd.setHint(R.string.input_newpsd_again);
			if(loginMode==4) {
				tvForgetPsdMsg.setVisibility(View.INVISIBLE);
                if (frgMode == 1) {
					tvMMsg.setText(getString(R.string.create_psd));
				} else if (frgMode == 2) {
					tvMMsg.setText(getString(R.string.confirm_psd));
				}
			}
			else if(loginMode==5) {
				tvForgetPsdMsg.setVisibility(View.INVISIBLE);
				tvMMsg.setText(getString(R.string.create_psd));
				// Mode 2 overwrites the create_psd text just set, so the header reads confirm_psd.
				if (frgMode == 2) {
					tvMMsg.setText(getString(R.string.confirm_psd));
				}

			}
		}
		// Close is hidden only in change-password mode (0); there the back button is the way out.
		vClose.setVisibility(frgMode==0?View.INVISIBLE:View.VISIBLE);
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
			
			case R.id.header_back:
				callback.onPrevious(this);
				break;
			case R.id.header_close:
				getActivity().finish();
			    break;
			case R.id.frag_input_oldpsd_continue: {
				String psd1 = etOldPsd.getText().toString();
				// Only length is checked here. The entry is hashed before any comparison or
				// request, so stored and compared values are MD5 strings.
				if(psd1.length() < getResources().getInteger(R.integer.psd_min_len)){
					showToast(getString(R.string.psd_minlen, getResources().getInteger(R.integer.psd_min_len)));
					return ;
				}
				InfoUser u=GParams.getInstance().getUserInfo();
				String md5=Md5Utils.md5(psd1);
				if(frgMode==0) {
					// With no user held in GParams there is nothing to change, so the screen
					// simply closes.
					if(u==null) {
						getActivity().finish();
					}
					else {
						showWaiting();
						presenter.changePassword(md5);
					}
				}
				else if(frgMode==1) {
					// The hash, not the plain text, is stored, and the mode-2 check below compares
					// against it.
					RegHelp.getInstance().setPassword(md5);
					callback.onNext(this);
				}
				else if(frgMode==2) {
					// Example: entering "secret12" in mode 1 and again in mode 2 gives equal MD5
					// strings and proceeds; any other text shows two_psd_different and stays on
					// this step.
					if(md5.equals(RegHelp.getInstance().getPassword())) {
						Logger.logMessage("go change password");
						showWaiting();
						// login mode 5 sends the new password together with the verified mail code
						if(loginMode==5)
							presenter.register(RegHelp.getInstance().getEmail(), RegHelp.getInstance().getCodeCheckOKMd5(), RegHelp.getInstance().getPassword());
						else
							presenter.verifyPassword(md5);
					}
					else
					{
						showToast(getString(R.string.two_psd_different));
					}
				}
				break;
			}
			case R.id.frag_input_oldpsd_eye:
				toggleEye();
				break;
		}
	}

	@Override
	public AccountPresenter createPresenter() {
		return new AccountPresenter(this);
	}

	public final void toggleEye() {
		// Flipping showPsd and then applying it means one tap switches from masked to plain and
		// the next tap switches back. The cursor is moved to the end so it stays after the text
		// when the transformation changes.
		showPsd = !showPsd;

		if (showPsd)
			etOldPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			etOldPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etOldPsd.setSelection(etOldPsd.getText().length());
		vImgEye.setImageResource(showPsd ? R.drawable.svg_eye_1 : R.drawable.svg_eye_0);
	}

	@Override
	public void onSimpleResult(ResBase v) {
	}

	@Override
	public void onUserLoaded(ResBase<InfoUser> r, String psd) {
		hideWaiting();
		if (r.isSuccess()) {
			InfoUser user = r.getData();
			// On success the returned user is given the psd argument as its password before being
			// saved, so the stored JSON and GParams both hold it.
			user.setPassword(psd);

			// update local info user
			PrefsUtil.putPref(getContext(), "SP_USER_INFO", JsonUtil.toJson(r.getData()));

			GParams.getInstance().setUserInfo(r.getData());

			// notify to update ui
			EventBus.getDefault().post(new EvEn(ENEVBUS.UPDATEUSERINFO));

			// Login type 0 and the account email are persisted before the activity finishes.
			LocalDeviceStore.saveLoginType(getContext(), 0);
			PrefsUtil.putPref(getActivity(), "SP_USERACCOUNT", r.getData().getEmail());
			getActivity().finish();
		} else {
			// Failure clears the in-memory user. Whether the alert is confirmed or dismissed, the
			// app is sent to login and this activity closes; with an empty message that happens at
			// once.
			GParams.getInstance().setUserInfo(null);
			if (!TextUtils.isEmpty(r.getMessage())) {
				DialogFactory.showAlert(getActivity(), r.getMessage(), getString(R.string.getit),
						new DialogFactory.DialogCallback() {
					@Override
					public void onResult(BottomPopupFragment dialog, boolean isCheckBoxOn) {
						CommonUtils.requireLogin();
						getActivity().finish();
					}
				}).setDismissListener(new BottomPopupFragment.DismissListener() {
					@Override
					public void onDismiss() {
						CommonUtils.requireLogin();
						getActivity().finish();
					}
				});
			} else {
				CommonUtils.requireLogin();
				getActivity().finish();
			}

		}
	}

	@Override
	public void onStringRead(ResBase res, String psd) {
		hideWaiting();
		// Success advances to the next step; on failure the user stays here and sees the server
		// message.
		if (res.isSuccess()) {
			callback.onNext(this);
		} else {
			showToast(res.getMessage());
		}
	}

	@Override
	public void onStringUpdated(ResBase res, String psd) {
		hideWaiting();
		if (res.isSuccess()) {
			// Relies on a user still being held in GParams; the saved JSON is rewritten with the
			// new password.
			GParams.getInstance().getUserInfo().setPassword(psd);
			PrefsUtil.putPref(getActivity(), "SP_USER_INFO", JsonUtil.toJson(
					GParams.getInstance().getUserInfo()
					));
			
			Logger.logMessage("修改成功！");
			showToast(getString(R.string.psd_update));

			// Finishing is delayed 1500 ms so the toast can show. The null check covers the
			// fragment having been detached in that time.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){

				@Override
				public void run() {
					if (getActivity() != null)
						getActivity().finish();
				}
			}, 1500);
		} else {
			showToast(res.getMessage());
		}
	}

	@Override
	public void onStringChecked(ResBase res, String psd) {
		// On success the waiting indicator is left up because resetPassword is a follow-up request
		// using the email held in RegHelp; only the failure path hides it.
		if(res.isSuccess()) {
			presenter.resetPassword(RegHelp.getInstance().getEmail(), psd);
			
		}
		else {
			hideWaiting();
			showToast(res.getMessage());
		}
	}
}
