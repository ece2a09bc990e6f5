/*
 * Hosts the main screen: three fragment pages chosen from a bottom navigation bar, with a shared
 * player view. EventBus events open the login screen and refresh the player. init checks how old
 * the last login is, builds the pages and the bar, listens for connectivity changes, deletes tmp_
 * files on a worker thread, and restores the last saved plan into the player. When logging is
 * enabled, it also fetches update info and offers a newer build. The connectivity receiver and the
 * player's bus registration are released in onDestroy, and playback is refreshed on resume.
 */
package com.synevia.calbetec.views.acts;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import adapter.FragmentAdapter;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.AOsUpdate;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.net.NetStateChangeReceiver;
import com.synevia.calbetec.service.BigPlayerManager;
import com.synevia.calbetec.views.frags.FragSleep;
import com.synevia.calbetec.views.frags.FragTabDevice;
import com.synevia.calbetec.views.frags.FragTabMine;

import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;
import app.mivofen.MivoFenView;
import app.presenter.GenericPresenter;
import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;
import util.CommonUtils;

import view.BaseView;

import json.JsonUtil;
import reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActMainTab extends ActBase {

    public final int defaultTab = 1;

    @BindView(R.id.tabact_pager)
    public ViewPager2 sViewPager;
    @BindView(R.id.bottom_navi)
    public BottomNavigationView bottomNavigationView;
    @BindView(R.id.gplayer_par)
    public View vPlayer;//播放器
    public NetStateChangeReceiver netStateReceiver;
    public MivoFenView playerController;

    /**
     * Lets onResume skip the first refresh unless the player browser is already connected.
     */
    public boolean firstResume = true;

    @Override
    public GenericPresenter createPresenter() {
        return new GenericPresenter<>(this);
    }

    /**
     * Handles CALLLOGIN like this. If a login screen is open and keepLoginScreen is set, nothing
     * happens. If a login screen is open and keepLoginScreen is not set, FINISHLOGIN closes it and
     * a new one starts in mode 1. A String payload becomes the dialog message on the login screen.
     * An account change refreshes the player only when the user id is -1. BINDSERVICE_OK always
     * refreshes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_CallLogin(EvEn evEn) {
        if (evEn.getEnevbus() == ENEVBUS.CALLLOGIN) {
            if (GlobalState.loginScreenShown) {
                Logger.logMessage("已存在登录界面");
                if (GlobalState.keepLoginScreen) {
                    return;
                }
                EventBus.getDefault().post(new EvEn(ENEVBUS.FINISHLOGIN));
            }
            Intent i = new Intent(this, ActLoginOrReg.class);
            i.putExtra("INTENT_LOGRE", 1);
            if (evEn.getData() != null && evEn.getData() instanceof String) {
                i.putExtra("INTENT_LOGRE_MSG", evEn.getData().toString());
            }
            startActivity(i);
            EventBus.getDefault().post(new EvEn(ENEVBUS.GOLOGINCLEARACT));
        } else if (evEn.getEnevbus() == ENEVBUS.UPDATEUSERINFO) {
            Logger.logMessage("Home页面收到账户变化:" + GParams.getInstance().getUserId());
            if (GParams.getInstance().getUserId() == -1) {
                playerController.refreshPlayback();
            }
        } else if (evEn.getEnevbus() == ENEVBUS.BINDSERVICE_OK) {
            playerController.refreshPlayback();
        }
    }

    @Override
    public void init() {
        // Null removes the tint so the icons keep their own colours.
        bottomNavigationView.setItemIconTintList(null);

        long time = (long) PrefsUtil.getPref(this, "SP_LASTLOGINTIME", 0L);
        // Milliseconds since the last saved login. A missing value reads as 0, which makes the gap
        // far larger than the range. Last login 6.5 days ago gives 561,600,000, which is inside
        // the range and sets GlobalState.isReady.
        long ammid = System.currentTimeMillis() - time;
        // 距上次登录超过 6 天且不足 7 天
        if (ammid > 518400000L && ammid < 604800000L
                && GParams.getInstance().getUserInfo() != null) {
            Logger.logMessage("Token过期，需要重新登录一次，上次登录:" + CommonUtils.formatDate(time));
            GlobalState.isReady = true;
            Logger.logMessage("FragTabAct-isNeedAutoLogin");
        }

        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(new FragTabDevice());
        mFragmentList.add(new FragSleep());
        mFragmentList.add(new FragTabMine());
        FragmentAdapter adapter = new FragmentAdapter(this, mFragmentList);
        sViewPager.setUserInputEnabled(false);
        // Keeps all three pages alive while off screen.
        sViewPager.setOffscreenPageLimit(mFragmentList.size());

        sViewPager.setAdapter(adapter);


        // Maps home to page 0, library to 1 and account to 2. Returning true marks the tapped item
        // as selected.
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.action_account) {
                    sViewPager.setCurrentItem(2);
                } else if (itemId == R.id.action_home) {
                    sViewPager.setCurrentItem(0);
                } else if (itemId == R.id.action_library) {
                    sViewPager.setCurrentItem(1);
                }
                return true;
            }
        });


        // The bar's first child holds the item views. Each item gets its own animator, loaded
        // inside the loop.
        ViewGroup menuView = (ViewGroup) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); ++i) {
            StateListAnimator anim = AnimatorInflater.loadStateListAnimator(this, R.animator.ani_scacle_8_1);
            View itemView = menuView.getChildAt(i);
            itemView.setStateListAnimator(anim);
        }

        // 监听网络连接状态
        netStateReceiver = new NetStateChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The matching unregister in onDestroy is wrapped in try/catch.
        registerReceiver(netStateReceiver, filter);

        //清理 tmp_ 开头的临时文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The directory is named after GlobalState.appVersion. listFiles returns null when
                // that path is not a readable directory, so the cleanup stops there. Only plain
                // files whose names start with tmp_ are deleted.
                String path = GlobalState.appVersion + "/";
                File file = new File(path);
                File[] array = file.listFiles();
                if (array == null) return;
                for (int i = 0; i < array.length; i++) {
                    if (array[i].isFile() && array[i].getName().startsWith("tmp_")) {
                        boolean delete = array[i].delete();
                        Logger.logMessage("清理:" + array[i].getName() + "->" + delete);
                    }
                }
            }
        }).start();

        playerController = new MivoFenView(this, vPlayer, true);

        // The saved plan is restored only for a logged-in user. The backup key is read when the
        // main key is empty, and nothing is shown when both are empty.
        if (GParams.getInstance().getUserInfo() != null) {
            String data = (String) PrefsUtil.getPref(this, "SP_LASTPLAN", "");
            if (TextUtils.isEmpty(data)) {
                data = (String) PrefsUtil.getPref(this, "SP_LASTPLAN_BACKUP", "");
                Logger.logMessage("从备份获取数据:" + data);
            }

            if (!TextUtils.isEmpty(data)) {
                Plan plan = JsonUtil.fromJson(data, new TypeToken<Plan>() {
                });
                playerController.updateView(false, plan, null);
            }
        }

        if (Logger.isEnabled()) {//检测更新
            // Any earlier update marker file is deleted before a new check starts.
            String filePath = GlobalState.appVersion + "/aliyupdate";
            File appFile = new File(filePath);
            if (appFile.exists()) {
                appFile.delete();
            }
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url((String) PrefsUtil.getPref(this, "SP_TESTAPPURL", "https://files.vendor.example/tmps/app.json"))
                    .get()
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    String json = responseBody.string();
                    Logger.logMessage("阿里云文件下载完成:" + json);
                    AOsUpdate update = JsonUtil.fromJson(json, new TypeToken<AOsUpdate>() {
                    });
                    if (update == null) return;

                    // For example, an installed code of 120 against a remote 121 shows the dialog.
                    // Equal or lower remote codes show nothing.
                    if (CommonUtils.getVersionCode(ActMainTab.this) < update.getVersionCode()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = "(内测版本)发现新版本" + update.getVersionName() + ".\n更新内容:\n" + update.getUpdateMsg();
                                DialogFactory.showConfirmDialog(ActMainTab.this, msg, "立刻更新", null, true, new DialogFactory.DialogCallback() {
                                    @Override
                                    public void onResult(BottomPopupFragment dialog, boolean confirm) {
                                        dialog.dismissAllowingStateLoss();
                                        if (confirm) {
                                            // Confirming opens a fixed download link in whatever
                                            // app handles VIEW.
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri uri = Uri.parse("https://files.vendor.example/tmps/App.apk");
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing, so the main screen stays alive.
        moveTaskToBack(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerController.unregisterBus();
        Logger.logMessage("调试825-onDestroy-act");
        try {
            unregisterReceiver(netStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSyncNeeded() {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("INTENT_MODECHANGE", false)) {
            showSuccessToast(getString(R.string.modechange_msg));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (!firstResume || BigPlayerManager.getInstance().isBrowserConnected()) {
            playerController.refreshPlayback();
        }
        firstResume = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_maintab;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
