/*
 * Runs the sign-in, registration, password and account-removal flows as a row of fragment pages in
 * a ViewPager2 that cannot be swiped. init reads the integer mode from the intent, and
 * initFragments picks the pages for that mode and wires each one back to this activity. Pages move
 * the flow through onNext and onPrevious, which look up their index in fragments. The back key
 * goes through the same goToPreviousPage logic. GlobalState.loginScreenShown is true from init
 * until onDestroy, and a FINISHLOGIN bus event closes the screen.
 */
package com.synevia.calbetec.views.acts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import adapter.TypedFragmentAdapter;

import butterknife.BindView;

import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.RegHelp;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.frags.CallbackFragment;
import com.synevia.calbetec.views.frags.users.FragDestroyAccMsg;
import com.synevia.calbetec.views.frags.users.FragInputCode;
import com.synevia.calbetec.views.frags.users.FragInputEmail;
import com.synevia.calbetec.views.frags.users.FragLabels;
import com.synevia.calbetec.views.frags.users.FragLogin;
import com.synevia.calbetec.views.frags.users.FragSetPsd2Comfirn;
import com.synevia.calbetec.views.frags.users.FrgInputOldPsd;
import com.synevia.calbetec.views.frags.users.zh.FragLoginZh;
import com.synevia.calbetec.views.frags.users.zh.FragLoginZhMix;

import base.BaseFragment;
import dialog.DialogFactory;
import app.net.ApiClient;
import app.mivofen.BottomPopupFragment;
import app.popup.DebugPopup;
import app.presenter.BasePresenter;
import calbetec.util.GlobalState;
import calbetec.util.Logger;

import view.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActLoginOrReg extends ActBase implements CallbackFragment.FragmentCallback {

    /**
     * Stays null until the first initFragments call. That call creates it, and later calls only
     * notify it that the pages changed.
     */
    public TypedFragmentAdapter<CallbackFragment> pagerAdapter;//适配器
    @BindView(R.id.act_login_pager)
    public ViewPager2 sViewPager;

    /**
     * Optional text from the starting intent. It is shown once in a confirm dialog when the window
     * attaches, and is skipped when empty or null.
     */
    public String loginMessage;

    /**
     * Page order of the flow. Callbacks find a page's position with indexOf, so the list order
     * must match the pager order.
     */
    public List<CallbackFragment> fragments = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    /**
     * Builds the page list for a mode. Modes 1, 3, 4, 5 and 6 have their own pages in both
     * branches, and mode 2 has its own in the second branch. Any other mode uses the four-page
     * email flow in the first branch but adds nothing in the second, which leaves the pager empty.
     * Every page gets a bundle holding the mode under INTENT_LOGRE.
     */
    public void initFragments(int resgeterType) {
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_LOGRE", resgeterType);
        // On a rebuild the old pages are dropped before new ones are added, so pages are not
        // repeated.
        if (pagerAdapter != null) {
            fragments.clear();
        }
        // The first branch is used when the debug email switch is on or when ApiClient.baseUrl
        // equals this fixed endpoint. Otherwise the second branch is used.
        boolean isGloblIp = "https://app.vendor.example/api/".equals(ApiClient.baseUrl);
        boolean isGlobApp = DebugPopup.emailEnabled || isGloblIp;
        if (isGlobApp) {
            if (resgeterType == 1) {
                fragments.add(new FragLogin());
                fragments.add(new FragLabels());
            } else if (resgeterType == 3) {
                fragments.add(new FragLabels());
            } else if (resgeterType == 5 || resgeterType == 4) {
                // Mode 4 gives three FrgInputOldPsd pages with FRAGARGUM 0, 1 and 2. Mode 5 adds
                // email and code pages first and then only FRAGARGUM 1 and 2, for four pages in
                // all.
                int start = 0;
                if (resgeterType == 5) {
                    CallbackFragment inputResetEmail = new FragInputEmail();
                    FragInputCode inputResetCode = new FragInputCode();
                    inputResetEmail.setArguments(bundle);
                    inputResetCode.setArguments(bundle);
                    fragments.add(inputResetEmail);
                    fragments.add(inputResetCode);
                    start = 1;
                }
                for (int i = start; i < 3; i++) {
                    // Each page gets its own bundle so that it keeps its own FRAGARGUM value.
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("INTENT_LOGRE", resgeterType);
                    CallbackFragment a = new FrgInputOldPsd();
                    bundle1.putInt("FRAGARGUM", i);
                    a.setArguments(bundle1);
                    fragments.add(a);
                }
            } else if (resgeterType == 6) {
                fragments.add(new FragDestroyAccMsg());
                fragments.add(new FragInputCode());
            } else {
                fragments.add(new FragInputEmail());
                fragments.add(new FragInputCode());
                fragments.add(new FragSetPsd2Comfirn());
                fragments.add(new FragLabels());
            }
        } else {
            if (resgeterType == 1) {
                fragments.add(new FragLoginZh());
                fragments.add(new FragLoginZhMix());
                fragments.add(new FragLabels());
            } else if (resgeterType == 2) {
                fragments.add(new FragLoginZhMix());
                fragments.add(new FragLabels());
            } else if (resgeterType == 3) {
                fragments.add(new FragLabels());
            } else if (resgeterType == 5 || resgeterType == 4) {
                CallbackFragment fragment3 = new FragLoginZhMix();
                fragment3.setArguments(bundle);
                fragments.add(fragment3);
            } else if (resgeterType == 6) {
                fragments.add(new FragDestroyAccMsg());
                fragments.add(new FragLoginZhMix());
            }
        }

        for (CallbackFragment f : fragments) {
            ((CallbackFragment) f).setCallback(ActLoginOrReg.this);
            // Modes 4 and 5 already set per-page arguments above, so they are skipped here.
            // Setting the shared bundle on them would replace their FRAGARGUM values.
            if (resgeterType != 5 && resgeterType != 4) {
                f.setArguments(bundle);
            }
        }

        if (pagerAdapter == null) {
            pagerAdapter = new TypedFragmentAdapter<>(getSupportFragmentManager(), getLifecycle());
            pagerAdapter.setFragments(fragments);
            // Paging happens only through onNext and onPrevious, never through swipes.
            sViewPager.setUserInputEnabled(false);
            sViewPager.setOffscreenPageLimit(1);
            sViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * pos is a page index. Any value of 0 or less, including -1 when a page is not found, closes
     * the activity. A positive pos must be below fragments.size(), because get throws otherwise.
     * From the password-confirm page the pager jumps straight to page 0. In the four-page email
     * flow, going back from index 2 skips the code page at 1 and lands on the email page at 0.
     */
    public final void goToPreviousPage(int pos) {
        if (pos <= 0) {
            finish();
        } else {
            if (fragments.get(pos) instanceof FragSetPsd2Comfirn) {
                sViewPager.setCurrentItem(0, false);
            } else {
                sViewPager.setCurrentItem(pos - 1, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_Ev(EvEn evEn) {
        // Another screen posts this event to close an existing login screen before it opens a new
        // one.
        if (evEn.getEnevbus() == ENEVBUS.FINISHLOGIN) {
            finish();
        }
    }

    /**
     * A page not in the list is ignored, and the last page has nowhere to go. When the next page
     * is a code-entry page, its countdown is reset before the move. For example, going from the
     * email page at 0 to the code page at 1 restarts that page's timer.
     */
    @Override
    public void onNext(BaseFragment fragment) {
        int pos = fragments.indexOf(fragment);
        if (pos == -1) {
            return;
        }
        if (pos < fragments.size() - 1) {
            if (fragments.get(pos + 1) instanceof FragInputCode) {
                FragInputCode frag = (FragInputCode) fragments.get(pos + 1);
                frag.resetCountdown();
            }
            sViewPager.setCurrentItem(pos + 1, true);
        }
    }

    @Override
    public void onPrevious(BaseFragment fragment) {
        int pos = fragments.indexOf(fragment);
        goToPreviousPage(pos);
    }

    @Override
    public void init() {
        // ActMainTab reads this flag to decide whether a login screen is already open.
        GlobalState.loginScreenShown = true;
        Logger.logMessage("ActLoginOrReg- init");
        RegHelp.getInstance().reset();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // With no INTENT_LOGRE extra, the activity starts in mode 1.
        int tabType = intent.getIntExtra("INTENT_LOGRE", 1);
        initFragments(tabType);

        loginMessage = intent.getStringExtra("INTENT_LOGRE_MSG");

    }

    /**
     * Results that are not RESULT_OK are ignored. Request codes 1 and 2 only log the returned
     * credential. Code 3 posts the signed-in account on the default EventBus for subscribers.
     * getResult throws when the task did not succeed, and that exception is caught by the generic
     * handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理登录请求结果
        if (resultCode == RESULT_OK) {
            // 获取用户信息
            if (requestCode == 1) {
                // Only ApiException is caught here. Any other exception from this block is not
                // handled.
                try {
                    SignInClient signInClient = Identity.getSignInClient(this);
                    SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
                    GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(this);

                    Logger.logMessage("谷歌登录成功 昵称:" + credential.getDisplayName() +
                            "\n谷歌登录ID:" + credential.getId() +
                            "\n谷歌登录头像:" + credential.getProfilePictureUri() +
                            "\n谷歌登录上次:" + signedIn);

                } catch (ApiException e) {
                    Logger.logMessage("谷歌登录失败-3:" + e.getMessage());
                }
            } else if (requestCode == 2) {
                try {
                    SignInClient signInClient = Identity.getSignInClient(this);
                    SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
                    Task task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    Logger.logMessage("谷歌登录成功 昵称:" + credential.getDisplayName() +
                            "\n谷歌登录ID:" + credential.getId() +
                            "\n谷歌登录头像:" + credential.getProfilePictureUri() +
                            "\n谷歌登录用户:" + task.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                try {
                    Task getAccount = GoogleSignIn.getSignedInAccountFromIntent(data);
                    GoogleSignInAccount account = (GoogleSignInAccount) getAccount.getResult();
                    if (account != null) {
                        EventBus.getDefault().post(account);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(loginMessage)) {
            DialogFactory.showConfirmDialog(this, loginMessage, getString(R.string.getit), null, true, new DialogFactory.DialogCallback() {
                @Override
                public void onResult(BottomPopupFragment dialog, boolean confirm) {
                    dialog.dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * super is not called, so back never bypasses the page logic. On page 0 the activity finishes,
     * and on other pages it steps back.
     */
    @Override
    public void onBackPressed() {
        int position = sViewPager.getCurrentItem();
        goToPreviousPage(position);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the next login request start a fresh screen.
        GlobalState.loginScreenShown = false;
        Logger.logMessage("ActLoginOrReg- onDestroy");

    }

    @Override
    public boolean isSyncNeeded() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }

}
