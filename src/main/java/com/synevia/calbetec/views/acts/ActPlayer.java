/*
 * Full-screen player for one Plan: either a sound-and-light plan or a set of white noises. It
 * shows the plan as swipeable pages and drives playback through AidlBridge. init reads the Plan
 * from the launching intent and hands it to playPlan. playPlan either reuses a plan that is
 * already in use or cached, or shows a blurred preview and asks the presenter to download it. The
 * download callbacks schedule a retry on the handler or call playDownloadedPlan, and every path
 * ends in applyPlan, which rebuilds the pages, titles and media. currentPlan is the shared state
 * read by the title, save and volume code. EventBus handlers on the main thread keep the play icon
 * and pages in step with playback and favorite changes.
 */
package com.synevia.calbetec.views.acts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import adapter.PlayerPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calbetec.wellness.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.evbus.EvDownTime;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvWnCh;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.frags.FragPlayer;
import com.synevia.calbetec.views.myviews.VStars;

import app.popup.BasePopup;
import app.popup.DowntimePopup;
import app.popup.PlayerVolumePopup;
import app.popup.StorePopup;
import app.mivofen.BottomPopupFragment;
import app.presenter.DevicePresenter;
import app.presenter.FileUploadPresenter;
import ble.BleManager;
import view.BaseView;
import view.PlanFavorView;

import json.JsonUtil;
import reflect.TypeToken;

import jp.wasabeef.glide.transformations.BlurTransformation;

import calbetec.util.DensityUtil;
import calbetec.util.GlobalState;
import util.CommonUtils;
import calbetec.util.ImageUtils;
import calbetec.util.Logger;
import calbetec.util.PlayCountStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dialog.DialogFactory;

import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActPlayer extends ActBase<DevicePresenter> implements PlanFavorView, FileUploadPresenter.UploadCallback {


    /**
     * ButterKnife binds these views from the layout that getLayoutId returns. vLayoutMenu,
     * vLayoutCtr and vBlackCover are the three views that a tap fades in and out together.
     */
    @BindView(R.id.top_view_par)
    View vLayoutMenu;
    @BindView(R.id.bottom_layout)
    View vLayoutCtr;
    @BindView(R.id.act_player_close)
    ImageView imgClose;

    /**
     * Loading layer. While it is visible, onClick ignores every button except vLoadingClose, which
     * the handler reveals after LOADING_TIMEOUT_MS.
     */
    @BindView(R.id.act_player_loading_par)
    View vLoaddingPar;
    @BindView(R.id.act_player_loading_progtress)
    TextView tvLoadProc;
    @BindView(R.id.act_player_loading_close)
    View vLoadingClose;
    @BindView(R.id.act_player_paue)
    ImageView imgPause;
    @BindView(R.id.act_player_loading)
    View vLoadding;

    @BindView(R.id.act_player_title)
    TextView tvTitle;
    @BindView(R.id.act_player_des)
    TextView tvDes;
    @BindView(R.id.act_player_switch_par)
    ImageView imgSwitch;
    @BindView(R.id.act_player_statrs)
    VStars vStars;
    @BindView(R.id.act_player_recory)
    ImageView imgRecovery;
    @BindView(R.id.act_player_dot)
    WormDotsIndicator dotsIndicator;
    @BindView(R.id.act_player_blurimg)
    ImageView imgPreviewBlur;
    @BindView(R.id.vBlackCover)
    View vBlackCover;
    @BindView(R.id.act_player_light)
    ImageView imgIconLight;
    @BindView(R.id.act_player_noise1_title)
    TextView tvNoise1;
    @BindView(R.id.act_player_3seek)
    ImageView imgIcon3Seek;
    @BindView(R.id.act_player_downtime)
    ImageView imgDowntime;
    @BindView(R.id.act_player_add)
    ImageView imgStore;
    @BindView(R.id.act_player_downtime_tx)
    TextView tvDownTime;
    @BindView(R.id.act_player_list)
    ImageView imgIconList;

    /**
     * Each popup is kept in a field so that a second click does not open another copy while one is
     * still resumed.
     */
    private PlayerVolumePopup seekDialog;
    private DowntimePopup downtimeDialog;
    private StorePopup listDialog;

    /**
     * The plan now on screen. applyPlan replaces it, and refreshTitle, saveAsFavor, the volume
     * popup and the event handlers all read or edit it in place.
     */
    private Plan currentPlan;
    /**
     * A copy of currentPlan made by converting it to JSON and back. It is written after each
     * applyPlan, after a favorite is saved and after a rename.
     */
    private Plan savedPlan;

    /**
     * The same list object is given to the adapter through setFragments. The play-state loops and
     * the noise-removal code read the pages through it.
     */
    List<FragPlayer> fragments;
    PlayerPagerAdapter pagerAdapter;

    @BindView(R.id.act_player_swipe)
    ViewPager2 viewPager;

    /**
     * touchX/touchY hold the ACTION_DOWN point. downX/downY follow the latest move or up point,
     * and the click test compares the two against CLICK_SLOP_PX.
     */
    private int touchX, touchY;
    private int downX, downY;
    private long touchDownTime;
    /**
     * Created in init on the main looper before playPlan runs, because applyPlan and playPlan post
     * messages to it.
     */
    private Handler handler;
    private final int MSG_SHOW_LOADING_CLOSE = 1;
    private final int MSG_RETRY_DOWNLOAD = 2;

    /**
     * A press held within CLICK_SLOP_PX for this long counts as a tap, because ACTION_DOWN
     * schedules MSG_CLICK_CHECK with this delay.
     */
    private final int LONG_PRESS_DELAY_MS = 500; //长按延迟时间
    private final int MSG_CLICK_CHECK = 3;//触摸点击，切换菜单显示
    private final int RETRY_DELAY_MS = 3000; //重试延迟时间
    private final int LOADING_TIMEOUT_MS = 3000; //显示加载关闭按钮的延迟时间
    private final int CLICK_SLOP_PX = 20; //点击容差

    /**
     * Highest download percentage shown so far. It is reset to 0 before each download so that
     * onFailure can ignore lower values.
     */
    private int loadProgress;

    /**
     * When set, the next non-refresh favorite load opens the save dialog instead of calling
     * onPlanChanged, and the flag is cleared.
     */
    private boolean pendingRename;
    /**
     * Set by togglePlayback and only logged on page change.
     */
    private boolean manuallyStopped;
    private PageList favorList;

    /**
     * 计算相机距离，使3D效果更自然
     */
    private float computeCameraDistance() {
        // 基于屏幕尺寸动态计算相机距离
        // 像素单位，乘以1.5倍系数使效果更自然
        float factor = 1.5f;
        // Distance is max screen side × 1.5 × density. For example, 1080×2400 px at density 3
        // gives 2400 × 1.5 × 3 = 10800. It is recomputed on every transformPage call.
        float dp = getResources().getDisplayMetrics().density;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int maxDimension = Math.max(screenWidth, screenHeight);
        return maxDimension * factor * dp;
    }

    /**
     * Y rotation reached by a page at position ±1 and held beyond it. minScale is the smallest
     * scale, reached at position ±0.5.
     */
    private float maxRotation = 60f;  // 最大旋转角度60°
    private float minScale = 0.86f;   // 边缘最小缩放值


    @Override
    public void onPlansLoaded(ResBase<PageList<Plan>> result) {

    }

    /**
     * Handles three cases. With a favorId, the first favor returned is turned into a plan and
     * played. Otherwise the list replaces GlobalState.playFavorList, and then either the list
     * popup opens (refresh) or the pending rename dialog or onPlanChanged runs.
     */
    @Override
    public void onFavorsLoaded(ResBase<PageList<PlayFavor>> result, boolean isRefresh, int favorId) {
        // Matches the showWaiting issued before the favorite request.
        hideWaiting();
        // A failure is shown and stops here.
        if (!result.isSuccess()) {
            showErrorToast(result.getMessage());
            return;
        }
        // A favorId other than -1 comes from the recovery button asking for one stored favorite by
        // its id.
        if (favorId != -1) {
            //加载某个指定的收藏
            List<PlayFavor> l = result.getData().getList();
            // An empty or null list plays nothing; the waiting indicator is already hidden.
            if (l != null && l.size() != 0) {
                if (listDialog != null && listDialog.isDialogResumed()) {
                    listDialog.dismiss2();
                }
                Plan qp = CommonUtils.favorToPlan(l.get(0));
                playPlan(qp, false);
            }
            return;
        }
        this.favorList = result.getData();
        // The shared list is cleared and refilled rather than replaced, so any holder of the same
        // list object sees the new favorites.
        if (GlobalState.playFavorList == null) {
            GlobalState.playFavorList = new ArrayList<>();
        }
        GlobalState.playFavorList.clear();
        GlobalState.playFavorList.addAll(result.getData().getList());
        if (isRefresh) {
            showPlayList();
        } else {
            if (pendingRename) {
                pendingRename = false;
                showSaveDialog();
            } else {
                onPlanChanged();
            }
        }
    }

    /**
     * Empty hook, called after a favorite load and after a noise is removed in the volume popup.
     */
    private void onPlanChanged() {}

    @Override
    public void onWhiteNoiseLoaded(ResBase<PageList<WhiteNoise>> result) {

    }

    @Override
    public void onFavorUpdated(ResBase result, PlayFavor srcFavor, boolean isDelete) {

    }

    /**
     * Runs after a favorite has been stored. It writes the new favorite's id, name and light
     * settings into the plan, pushes the plan to AidlBridge, and refreshes the title and the
     * snapshot.
     */
    @Override
    public void onFavorPlanLoaded(ResBase<PlayFavor> result, PlayFavor srcFavor, Plan plan) {

        hideWaiting();
        if (!result.isSuccess()) {
            showErrorToast(result.getMessage());
            return;
        }

        // Only a noise plan holding exactly one noise posts this EvWnCh event.
        if (plan.isNoise() && plan.getWhiteNoiseList().size() == 1) {
            EventBus.getDefault().post(new EvWnCh(plan.getWhiteNoiseList().get(0), 4));
        }
        PlayFavor newFavor = result.getData();
        // The new favorite goes to the front of the shared list unless the list already contains
        // an equal entry.
        if (GlobalState.playFavorList != null && !GlobalState.playFavorList.contains(newFavor)) {
            GlobalState.playFavorList.add(0, newFavor);
        }

        // The plan is now stored, so recovering its saved state becomes possible.
        imgRecovery.setVisibility(View.VISIBLE);
        plan.setStoreId(newFavor.getId());

        plan.setName(newFavor.getName());
        plan.setLightOn(newFavor.getLightOn());
        plan.setLightBrightness(newFavor.getLightBrightness());
        plan.setLightMode(newFavor.getLightMode());
        plan.setLightColor(newFavor.getLightColor());
        AidlBridge.getInstance().update(this, plan);

        refreshTitle(0);
        //更新一下缓存数据
        savedPlan = JsonUtil.fromJson(JsonUtil.toJson(plan), new TypeToken<Plan>() {
        });
        showWarnToast(getString(R.string.done));
    }

    @Override
    public boolean isSyncNeeded() {
        return true;
    }

    @Override
    public void onFavorRemoved(ResBase result, PlayFavor srcFavor) {

    }

    private void onDialogClosed() {

    }

    /**
     * The favorite requests made here go through this presenter's getFavorPresenter.
     */
    @Override
    public DevicePresenter createPresenter() {
        return new DevicePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_player;
    }

    @Override
    public BaseView createView() {
        return this;
    }

    /**
     * Applies one colour to every icon filter and text in the bars; init passes white.
     */
    private void applyTint(int color) {
        imgSwitch.setColorFilter(color);
        imgClose.setColorFilter(color);
        imgRecovery.setColorFilter(color);
        imgStore.setColorFilter(color);
        imgIconLight.setColorFilter(color);
        imgIcon3Seek.setColorFilter(color);
        imgDowntime.setColorFilter(color);
        imgIconList.setColorFilter(color);
        tvTitle.setTextColor(color);
        tvDes.setTextColor(color);
        tvNoise1.setTextColor(color);
        tvDownTime.setTextColor(color);
    }

    /**
     * Order matters. The adapter and touch listener are set up first, then the handler, and
     * playPlan runs last because applyPlan uses the adapter, the handler and the bound views.
     */
    @Override
    public void init() {
        //设置图标和文字颜色
        applyTint(Color.WHITE);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int index) {
                //翻页到某个指定的位置，刷新标题信息
                Logger.logMessage("当前页面:" + index + ",isManuStop:" + manuallyStopped);
                // Pages track noises that are not removed, so the selected index is passed
                // straight to refreshTitle.
                refreshTitle(index);
            }
        });

        //设置页面切换的扭转效果
        viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Rotation is about the vertical centre line's height. The camera distance keeps
                // the 3D rotation from looking stretched.
                page.setPivotY(page.getHeight() / 2f);
                page.setCameraDistance(computeCameraDistance());

                // 完全移出左侧的页面
                if (position < -1) {
                    page.setRotationY(-maxRotation);
                    page.setPivotX(page.getWidth());
                }
                // 可见区间内的页面
                else if (position <= 1) {
                    // Rotation is proportional to position, so position -0.5 turns the page -30°.
                    // Scale is 0.56 × (position ± 0.5)² + 0.86. At position 0 or ±1 the offset is
                    // ±0.5, giving 0.14 + 0.86 = 1.0; at ±0.5 the offset is 0, giving the minimum
                    // of 0.86.
                    page.setRotationY(maxRotation * position);
                    if (position < 0) {
                        // A page leaving to the left hinges on its right edge, and the page on the
                        // right hinges on its left edge, so the two meet at the shared edge.
                        page.setPivotX(page.getWidth());
                        float offset = position + 0.5f;
                        float scale = 0.55999994f * offset * offset + minScale;
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                    } else {
                        page.setPivotX(0);
                        float offset = position - 0.5f;
                        float scale = 0.55999994f * offset * offset + minScale;
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                    }
                } else {
                    // Pages past +1 stay fully turned at +maxRotation, hinged on their left edge.
                    page.setRotationY(maxRotation);
                    page.setPivotX(0);
                }
            }
        });


        Intent intent = getIntent();
        fragments = new ArrayList<>();

        // The plan arrives under the extra key "ITEENT_WHITENOISE". onNewIntent reads the same
        // key.
        currentPlan = intent.getParcelableExtra("ITEENT_WHITENOISE");

        // Keeps up to three pages on each side alive, so swiping through a noise set does not
        // recreate pages.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new PlayerPagerAdapter(this);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        dotsIndicator.attachTo(viewPager);

        //检测单击动作
        viewPager.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN records the point and time and schedules a click check after
                // LONG_PRESS_DELAY_MS. A still press held for 500 ms therefore toggles the bars.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownTime = System.currentTimeMillis();
                    touchX = (int) motionEvent.getX();
                    touchY = (int) motionEvent.getY();
                    downX = touchX;
                    downY = touchY;
                    handler.removeMessages(MSG_CLICK_CHECK);
                    handler.sendEmptyMessageDelayed(MSG_CLICK_CHECK, LONG_PRESS_DELAY_MS);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    downX = (int) motionEvent.getX();
                    downY = (int) motionEvent.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // UP cancels the pending check. A release within 20 px on both axes and under
                    // 150 ms is treated as a tap and checked at once. For example, down at
                    // (100,200) and up at (110,205) after 120 ms gives distances 10 and 5, so the
                    // bars toggle. A release between 150 and 500 ms toggles nothing.
                    long duration = System.currentTimeMillis() - touchDownTime;
                    downX = (int) motionEvent.getX();
                    downY = (int) motionEvent.getY();
                    handler.removeMessages(MSG_CLICK_CHECK);//取消长按
                    if (Math.abs(touchX - downX) < CLICK_SLOP_PX &&
                            Math.abs(touchY - downY) < CLICK_SLOP_PX && duration < 150) {
                        handler.sendEmptyMessage(MSG_CLICK_CHECK);
                    }
                }
                return false;
            }
        });

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_SHOW_LOADING_CLOSE) {
                    vLoadingClose.setVisibility(View.VISIBLE);
                } else if (msg.what == MSG_RETRY_DOWNLOAD) {
                    Plan plan = (Plan) msg.obj;
                    if (msg.arg1 == 1) {
                        presenter.startPlayback(ActPlayer.this, plan, ActPlayer.this);
                    } else {
                        presenter.downloadPlanResources(ActPlayer.this, plan, ActPlayer.this);
                    }
                } else if (msg.what == MSG_CLICK_CHECK) {
                    Logger.logMessage("distx:" + Math.abs(touchX - downX) + " disty:" + Math.abs(touchY - downY) + " " + touchX +
                            "," + touchY);
                    //点击检测
                    if (Math.abs(touchX - downX) < CLICK_SLOP_PX &&
                            Math.abs(touchY - downY) < CLICK_SLOP_PX) {
                        toggleView(vLayoutMenu);
                        toggleView(vLayoutCtr);
                        toggleView(vBlackCover);
                    }
                }
            }
        };

        // isCustom is false, so a cached plan matching the one in use does not resend light
        // parameters.
        playPlan(currentPlan, false);

        CommonUtils.setFullscreen(this);


    }

    /**
     * Makes plan the current plan and rebuilds the screen around it. isplayMedia asks AidlBridge
     * to reinitialise the noises and start media, and also resends play mode and light parameters.
     * When it is false, the pages and titles are rebuilt over whatever is already playing.
     */
    private void applyPlan(Plan plan, boolean isplayMedia) {
        // The plan is ready, so the pending "show loading close" message is no longer needed.
        handler.removeMessages(MSG_SHOW_LOADING_CLOSE);

        currentPlan = plan;
        // A single-noise plan whose only noise is marked removed is unmarked so that one page
        // still gets built.
        if (currentPlan.isNoise() && currentPlan.getWhiteNoiseList().size() == 1 &&
                currentPlan.getWhiteNoiseList().get(0).isRemove()) {
            currentPlan.getWhiteNoiseList().get(0).setRemove(false);
        }

        //同步一份当前的缓存信息
        savedPlan = JsonUtil.fromJson(JsonUtil.toJson(currentPlan), new TypeToken<Plan>() {
        });

        // The recovery button is hidden only for a noise set that is not stored (storeId <= 0).
        imgRecovery.setVisibility(currentPlan.isNoise() &&
                currentPlan.getStoreId() <= 0 ? View.INVISIBLE : View.VISIBLE);

        // Registered as the plan in use, so that later playPlan calls compare against it.
        AidlBridge.getInstance().setUsingPlan(this, currentPlan);
        Logger.logMessage("调试1012-是否是否释放媒体:" + isplayMedia);
        // Plays are counted only when initWhiteNoises reports true. A plan counts once by its id;
        // a noise set counts each noise whose id is not -1.
        if (AidlBridge.getInstance().initWhiteNoises(this,
                currentPlan.getWhiteNoiseList(), isplayMedia)) {
            if (!currentPlan.isNoise()) {
                //方案播放时候
                PlayCountStore.recordPlanPlay(currentPlan.getId());
            } else {
                for (int i = 0; i < currentPlan.getWhiteNoiseList().size(); i++) {
                    WhiteNoise model = currentPlan.getWhiteNoiseList().get(i);
                    int mId = model.getId();
                    if (mId == -1) {
                        continue;
                    }
                    PlayCountStore.recordNoisePlay(mId);
                }
            }
        }

        //重建页面
        while (pagerAdapter.getItemCount() > 0) {
            pagerAdapter.removeFragment(0);
        }
        pagerAdapter.notifyDataSetChanged();

        // A noise set gets one page per noise not marked removed. A plan breaks after its first
        // page, so it always shows a single page, flagged as a plan.
        for (int i = 0; i < currentPlan.getWhiteNoiseList().size(); i++) {
            WhiteNoise noise = currentPlan.getWhiteNoiseList().get(i);
            if (noise.isRemove()) {
                continue;
            }
            FragPlayer fragPlayer = new FragPlayer();
            Bundle bundle = new Bundle();
            bundle.putParcelable("ITEENT_WHITENOISE", noise);
            bundle.putBoolean("ITEENT_FRAGPLAYER_ISPLAN", !currentPlan.isNoise());
            fragPlayer.setArguments(bundle);

            pagerAdapter.addFragment(fragPlayer);
            if (!currentPlan.isNoise()) {
                break;
            }
        }
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(0);
        // Dots are hidden for a plan, or for a noise set whose full list (removed entries
        // included) has exactly one noise.
        dotsIndicator.setVisibility(
                currentPlan.getWhiteNoiseList().size() == 1 ||
                        !currentPlan.isNoise() ? View.INVISIBLE : View.VISIBLE
        );

        refreshTitle(0);
        // The icon shows playing when media is being started here or AidlBridge already reports
        // playback.
        boolean isPlaying = isplayMedia || AidlBridge.getInstance().isPlaying();
        imgSwitch.setImageResource(isPlaying ? R.drawable.svg_playing : R.drawable.svg_pause);

        if (isplayMedia) {//准备重新激活播放
            CommonUtils.applyPlayMode();
            // Light parameters are sent for plans and for noise sets other than those with storeId
            // -1.
            if (!currentPlan.isNoise() || currentPlan.getStoreId() != -1) {
                CommonUtils.sendLightParams(currentPlan);
            }
        }

        // Delayed 300 ms so that vStars has been laid out and its width and height are non-zero
        // for the star area.
        vStars.postDelayed(new Runnable() {
            @Override
            public void run() {
                int minPadding = DensityUtil.dp2px(ActPlayer.this, 4.0f);
                Rect clipZone = new Rect(0, 0, vStars.getWidth(), vStars.getHeight());
                List pFmodes = CommonUtils.generateRandomPoints(clipZone, null, 10, 4,
                        minPadding, 2);
                vStars.setStars(pFmodes);
            }
        }, 300);

        if (CommonUtils.isLocalPlayMode()) {
            // In local play mode, every noise is started once the command callback returns,
            // whatever isOpen reports.
            CommonUtils.sendClassBtCommand(ActPlayer.this, new ResultCallback() {
                @Override
                public void onResult(boolean isOpen) {
                    AidlBridge.getInstance().playAll(true);
                }
            });
        }

        CommonUtils.switchToLocalPlay(this);
    }

    /**
     * Chooses how to reach a playable plan. A cached plan is applied at once. An uncached plan
     * first tries the plan already in use and then the disk source. Only if both fail does it show
     * a preview and start a download, whose callback later calls applyPlan.
     */
    private void playPlan(Plan plan, boolean isCustom) {
        //之前已经缓存好了
        if (plan.isCached()) {
            Plan plan1 = AidlBridge.getInstance().getUsingPlan();
            if (plan1 == null) {
                applyPlan(plan, true);
            } else {
                // Media is restarted only when the noise list differs from the one in use. For the
                // same list, a click from a stored favorite (isCustom) resends only its light
                // settings.
                boolean releaseExist = !plan.isSameWnList(plan1);
                Logger.logMessage("releaseExist:" + releaseExist + ",clickStore:" + isCustom);
                if (!releaseExist && isCustom) {
                    CommonUtils.sendLightParams(plan);
                }
                applyPlan(plan, releaseExist);
            }
        } else {
            //检查是否正在使用同一方案
            Plan plan1 = AidlBridge.getInstance().getUsingPlan();
            // Same cmp() value as the plan in use: that plan is shown as is, without restarting
            // media.
            if (plan1 != null && plan1.cmp() == plan.cmp()) {
                applyPlan(plan1, false);
                return;
            }
            //检查磁盘缓存
            Plan plan2 = AidlBridge.getInstance().getSourcePlan(this, plan, false);
            if (plan2 != null && plan2.isCached()) {
                applyPlan(plan2, true);
                return;
            }
            //开始加载媒体
            if (!fragments.isEmpty()) {
                imgSwitch.setImageResource(R.drawable.svg_pause);
            }
            showPreview(plan);

            //延迟3秒钟，显示退出按钮
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING_CLOSE, LOADING_TIMEOUT_MS);

            // Plans and stored noise sets are downloaded as a whole. An unstored noise set plays
            // its first noise packed as a plan through startPlayback.
            if (!plan.isNoise()) {//下载方案
                presenter.downloadPlanResources(this, plan, this);
            } else if (plan.getStoreId() <= 0 && plan.getWhiteNoiseList() != null) {
                //下载单个自定义白噪音
                WhiteNoise wn = plan.getWhiteNoiseList().get(0);
                tvLoadProc.setText("");
                loadProgress = 0;
                presenter.startPlayback(this, wn.packAsPlan(), this);
            } else {
                tvLoadProc.setText("");
                loadProgress = 0;
                presenter.downloadPlanResources(this, plan, this);
            }
        }
    }

    /**
     * The default name is the first noise's name for an unstored noise set, and the plan's name
     * otherwise.
     */
    private void showSaveDialog() {

        String name = "";
        if (currentPlan.getStoreId() <= 0 && currentPlan.isNoise()) {
            List<WhiteNoise> wns = currentPlan.getWhiteNoiseList();
            if (wns != null && !wns.isEmpty()) {
                name = wns.get(0).getName();
            }
        } else {//存储的是方案
            name = currentPlan.getName();
        }

        DialogFactory.showInputDialog(this, name,
                new DialogFactory.InputCallback() {
                    @Override
                    public void onInput(BottomPopupFragment dialog, String inputText) {
                        // Empty input falls back to R.string.custom. A name longer than
                        // name_max_len_store_sche shows an error and returns before dismissing, so
                        // the dialog stays open for correction.
                        if (TextUtils.isEmpty(inputText)) {
                            inputText = getString(R.string.custom);
                        }
                        int namelen = getResources().getInteger(R.integer.name_max_len_store_sche);
                        if (inputText.length() > namelen) {
                            showErrorToast(getString(R.string.name_toolong));
                            return;
                        }
                        dialog.dismissAllowingStateLoss();
                        saveAsFavor(inputText);
                    }
                }).setDismissListener(new BottomPopupFragment.DismissListener() {
            @Override
            public void onDismiss() {
                onDialogClosed();
            }
        });
    }

    /**
     * Builds a PlayFavor from currentPlan and sends it to the favorite presenter.
     * onFavorPlanLoaded, which receives a favor with its plan, hides the waiting indicator
     * afterwards.
     */
    private void saveAsFavor(String name) {
        // Stops when requireLogin returns true.
        if (CommonUtils.requireLogin()) return;
        //统计有效的白噪音，排除id为-1以及被标记移除的
        int cnt = 0;
        for (WhiteNoise noise : currentPlan.getWhiteNoiseList()) {
            if (noise.getId() != -1 && !noise.isRemove()) {
                cnt++;
            }
        }
        if (cnt == 0) {
            showErrorToast(getString(R.string.no_wnoise));
            return;
        }
        PlayFavor playFavor = new PlayFavor();
        playFavor.setUserId(GParams.getInstance().getUserId());
        playFavor.setName(name);

        // Custom colour channels from GParams, masked to 0–255. All three at zero is replaced with
        // white (255,255,255).
        int[] rgb = new int[]{
                (GParams.getInstance().getCustom_r() & 0xFF),
                (GParams.getInstance().getCustom_g() & 0xFF),
                (GParams.getInstance().getCustom_b() & 0xFF)
        };

        if (rgb[0] == 0 && rgb[1] == 0 && rgb[2] == 0) {
            rgb[0] = 255;
            rgb[1] = 255;
            rgb[2] = 255;
        }

        // Only a plan carries its plan id and media links into the favorite; a noise set stores
        // just its sounds.
        if (!currentPlan.isNoise()) {
            playFavor.setSoundAndLightPlanId(currentPlan.getId());
            playFavor.setImage(currentPlan.getImage());
            playFavor.setPreviewImage(currentPlan.getPreviewImage());
            playFavor.setVideo(currentPlan.getVideo());
        }


        //没有连接设备时
        boolean isLocalDevice = BleManager.getInstance().getFirstDevice() == null;
        // With no BLE device, a noise set is saved with light on, brightness 50, mode 0 and a
        // white colour JSON array. A plan keeps its own light settings. With a device, the global
        // GParams light settings are saved, and warm white adds colour temperature 255.
        if (isLocalDevice) {
            if (currentPlan.isNoise()) {
                playFavor.setLightOn(true);
                playFavor.setLightBrightness(50);
                playFavor.setLightMode(0);
                playFavor.setLightColor(JsonUtil.toJson(new int[]{Color.red(Color.WHITE),
                        Color.green(Color.WHITE), Color.blue(Color.WHITE)}));
            } else {
                playFavor.setLightOn(currentPlan.isLightOn());
                playFavor.setLightBrightness(currentPlan.getLightBrightness());
                playFavor.setLightMode(currentPlan.getLightMode());
                playFavor.setLightColor(currentPlan.getLightColor());
            }
        } else {
            playFavor.setLightOn(true);
            playFavor.setLightBrightness(GParams.getInstance().getBright());
            playFavor.setLightMode(GParams.getInstance().getLightMode());
            playFavor.setLightColor(JsonUtil.toJson(rgb));
            if (GParams.getInstance().isWarmWhite()) {
                playFavor.setColorTemperature(255);
            }
        }
        // The serialised noise parameters are written to currentPlan as well as to the favorite.
        currentPlan.setSoundParam(CommonUtils.serializeNoises(currentPlan));
        playFavor.setSoundParam(currentPlan.getSoundParam());

        StringBuilder sb = new StringBuilder();
        for (WhiteNoise noise : currentPlan.getWhiteNoiseList()) {
            if (noise.getId() != -1 && !noise.isRemove()) {
                sb.append(noise.getName()).append(" · ");
            }
        }
        // The names are joined with " · " and trimmed, then cut at the last space. For example, "A
        // · B · " becomes "A · B ·" and then "A · B". The count check above guarantees at least
        // one name, so a space is present.
        String content = sb.toString().trim();
        content = content.substring(0, content.lastIndexOf(" "));
        playFavor.setContent(content);
        showWaiting();
        presenter.getFavorPresenter().addFavorToPlan(playFavor, currentPlan);
    }

    /**
     * Does nothing while a list popup is already resumed. The width is 0.6 × GlobalState.maxCount
     * and the top offset is half of GlobalState.pageSize.
     */
    private void showPlayList() {
        if (listDialog != null && listDialog.isDialogResumed()) {
            return;
        }
        listDialog = new StorePopup(this);
        listDialog.setHasTopInset(true);
        listDialog.setWidth((int) (GlobalState.maxCount * 0.6f));
        listDialog.setTopOffset(GlobalState.pageSize / 2);

        listDialog.show2();
        listDialog.setDismissCallback(new BasePopup.DismissCallback() {
            @Override
            public void onDismiss2() {
                onDialogClosed();
            }
        });
    }

    /**
     * One handler for all bar buttons.
     */
    @OnClick({R.id.act_player_close, R.id.act_player_light,
            R.id.act_player_switch_par, R.id.act_player_3seek,
            R.id.act_player_downtime, R.id.act_player_add, R.id.act_player_list,
            R.id.act_player_recory, R.id.act_player_loading_close})
    public void onClick(View view) {
        //加载层显示时，只响应加载关闭按钮
        if (vLoaddingPar.getVisibility() == View.VISIBLE &&
                view.getId() != R.id.act_player_loading_close) {
            return;
        }
        switch (view.getId()) {
            case R.id.act_player_close:
                finish();
                return;
            case R.id.act_player_add:
                showSaveDialog();
                break;
            case R.id.act_player_downtime:
                // The downtime popup cannot be dismissed by touching outside it. A chosen hour and
                // minute are passed on with a leading true and a trailing 0.
                if (downtimeDialog != null && downtimeDialog.isDialogResumed()) return;
                downtimeDialog = new DowntimePopup(this);
                downtimeDialog.setTouchable(false);
                downtimeDialog.setForced(true);
                downtimeDialog.setListener(new DowntimePopup.OnDowntimeSelectListener() {
                    @Override
                    public void onDowntimeSelected(int hour, int minute) {
                        CommonUtils.setDownTime(true, hour, minute, 0);
                    }
                });
                downtimeDialog.show2();
                downtimeDialog.setDismissCallback(new BasePopup.DismissCallback() {
                    @Override
                    public void onDismiss2() {
                        onDialogClosed();
                    }
                });
                break;
            case R.id.act_player_3seek:
                if (seekDialog != null && seekDialog.isDialogResumed()) return;

                // The popup edits currentPlan directly. Its removal callback keeps the pages in
                // step.
                seekDialog = new PlayerVolumePopup(this, currentPlan);
                seekDialog.setListener(new PlayerVolumePopup.NoiseRemoveListener() {
                    @Override
                    public void onNoiseRemoved(boolean curPlay, int position, WhiteNoise noise) {
                        // For a noise set, removing the noise that is playing closes the player.
                        // Otherwise the page holding the same WhiteNoise instance (compared by ==)
                        // is removed, and every other page is set active.
                        if (currentPlan.isNoise()) {
                            //需要移除noise
                            if (curPlay) {
                                //完全退出播放
                                finish();
                                return;
                            }
                            //获取指定下标
                            int removePos = -1;
                            for (int i = 0; i < fragments.size(); i++) {
                                WhiteNoise nnn = fragments.get(i).getWhiteNoise();
                                if (nnn == noise) {
                                    removePos = i;
                                } else {
                                    fragments.get(i).setActive(true);
                                }
                            }
                            if (removePos != -1) {
                                Logger.logMessage("调试1519-remove " + fragments.get(removePos).getWhiteNoise().getName());
                                pagerAdapter.removeFragment(removePos);
                                pagerAdapter.notifyDataSetChanged();
                            }
                        }
                        onPlanChanged();

                        boolean isPlaying = AidlBridge.getInstance().isPlaying();
                        // Dots, play icon and title are refreshed for any plan after the popup
                        // reports a removal.
                        dotsIndicator.setVisibility(currentPlan.getWhiteNoiseList().size() == 1
                                || !currentPlan.isNoise() ? View.INVISIBLE : View.VISIBLE);
                        imgSwitch.setImageResource(isPlaying ? R.drawable.svg_playing : R.drawable.svg_pause);
                        refreshTitle(viewPager.getCurrentItem());
                    }
                });
                seekDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                seekDialog.show2();
                seekDialog.setDismissCallback(new BasePopup.DismissCallback() {
                    @Override
                    public void onDismiss2() {
                        onDialogClosed();
                    }
                });
                break;
            case R.id.act_player_list:
                //需要登录
                if (CommonUtils.requireLogin()) return;
                showPlayList();
                break;
            case R.id.act_player_light:
                // The light screen opens only when a BLE device is connected.
                if (BleManager.getInstance().getFirstDevice() == null) {
                    showErrorToast(getString(R.string.dev_no_con));
                    return;
                }
                Intent lightIntent = new Intent(this, ActLight.class);
                startActivity(lightIntent);
                break;
            case R.id.act_player_switch_par:
                togglePlayback();
                break;
            case R.id.act_player_loading_close:
                finish();
                break;
            case R.id.act_player_recory:
                RotateAnimation rotateAnimation = new RotateAnimation(
                        0, 360,          // 起始角度和结束角度
                        Animation.RELATIVE_TO_SELF, 0.5f, // X轴旋转中心
                        Animation.RELATIVE_TO_SELF, 0.5f  // Y轴旋转中心
                );
                rotateAnimation.setDuration(300);
                view.startAnimation(rotateAnimation);

                // Recovery reapplies the stored source of the current plan, restarts media,
                // resends its light settings and shows the playing icon.
                Plan oldPlan = AidlBridge.getInstance().getSourcePlan(this, currentPlan, false);
                //如果找不到源就去找
                if (oldPlan == null) {
                    Logger.logMessage("找不到这个缓存，需要去查询一下");
                    if (currentPlan.getStoreId() > 0) {
                        //查询这个收藏
                        showWaiting();
                        presenter.getFavorPresenter().loadFavorPage(null, true, currentPlan.getStoreId());
                    } else if (!currentPlan.isNoise()) {//是方案
                        showWaiting();
                        tvLoadProc.setText("");
                        loadProgress = 0;
                        presenter.downloadPlan(this, currentPlan);
                    }
                    return;
                }
                applyPlan(oldPlan, true);
                CommonUtils.sendLightParams(oldPlan);
                imgSwitch.setImageResource(R.drawable.svg_playing);
                break;
        }
    }

    /**
     * Shows a blurred background while a download runs. The URL is the preview, or the image if
     * the preview is empty. A plan uses its own URLs, and an unstored noise set uses its first
     * noise's URLs. A stored favorite or a null noise list gets no URL and shows the loading layer
     * at once.
     */
    private void showPreview(Plan plan) {
        tvLoadProc.setText("");
        loadProgress = 0;
        String imgUrl = "";
        if (!plan.isNoise()) {//预览方案
            imgUrl = plan.getNetPreview();
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = plan.getNetImgUrl();
            }
            if (imgUrl.isEmpty()) {
                vLoaddingPar.setVisibility(View.VISIBLE);
                Logger.logMessage("没有预览资源路径-方案");
            }
        } else if (plan.getStoreId() > 0 || (plan.getWhiteNoiseList() == null)) {
            vLoaddingPar.setVisibility(View.VISIBLE);
            Logger.logMessage("没有预览资源路径-???");
        } else {
            WhiteNoise noise = plan.getWhiteNoiseList().get(0);
            imgUrl = noise.getNetPreview();
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = noise.getNetImgUrl();
            }
            if (imgUrl.isEmpty()) {
                vLoaddingPar.setVisibility(View.VISIBLE);
                Logger.logMessage("没有预览资源路径-单个白噪声");
            }
        }

        //如果没有预览图，用默认的模糊背景
        if (TextUtils.isEmpty(imgUrl)) {
            imgPreviewBlur.setImageResource(R.mipmap.bg_blur);
            return;
        }
        // Path of the image in Glide's disk cache, built from the same key. A missing file means a
        // network fetch, so the loading layer is shown.
        File file = new File("/data/data/" + GlobalState.packageName + "/cache/image_manager_disk_cache/" + ImageUtils.diskCacheKey(imgUrl));

        imgPreviewBlur.setImageResource(R.mipmap.bg_blur);
        if (!file.exists()) {
            //图片未缓存，显示加载层
            vLoaddingPar.setVisibility(View.VISIBLE);
        }

        // The blurred bitmap is preloaded, and the listener swaps it into the background when
        // ready. Both outcomes show the loading layer, and returning false keeps Glide's own
        // handling.
        Glide.with(this)
                .asBitmap()
                .load(imgUrl)
                .transform(new BlurTransformation(10, 4))
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        vLoaddingPar.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        imgPreviewBlur.setImageBitmap(resource);
                        vLoaddingPar.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .preload();
    }

    /**
     * Flips playback from AidlBridge's current state. Pausing marks a manual stop and pauses every
     * noise. Playing restarts every noise; if playAll fails, an error is shown and the state is
     * marked as a manual stop, but the icon still turns to playing. Page animations and page play
     * flags follow the new state.
     */
    private void togglePlayback() {
        boolean isPlay = AidlBridge.getInstance().isPlaying();
        GlobalState.playFlag = false;
        setFragmentsPlaying(!isPlay);
        if (isPlay) {
            manuallyStopped = true;
            imgSwitch.setImageResource(R.drawable.svg_pause);
            AidlBridge.getInstance().justPauseAll();
        } else {
            viewPager.getCurrentItem();

            boolean playSuccess = AidlBridge.getInstance().playAll(true);
            if (!playSuccess) {
                showErrorToast(getString(R.string.no_media));
            }
            manuallyStopped = !playSuccess;
            imgSwitch.setImageResource(R.drawable.svg_playing);

            GParams.getInstance().isLightSwitch();
            CommonUtils.applyPlayMode();
            CommonUtils.switchToLocalPlay(this);
        }
        for (int i = 0; i < fragments.size(); i++) {
            FragPlayer pp = fragments.get(i);
            pp.setPlaying(!isPlay);
        }
    }

    /**
     * For a noise set, the page index counts only noises not marked removed, matching the pages
     * applyPlan builds, and an index beyond them is ignored. For a plan, page 0 shows the plan
     * name, its noise names and its detail.
     */
    private void refreshTitle(int pagerIndex) {
        List<WhiteNoise> wns = currentPlan.getWhiteNoiseList();

        if (currentPlan.isNoise()) {
            Logger.logMessage("传递的是白噪音");
            //传递的是白噪音
            List<WhiteNoise> shown = new ArrayList<>();
            for (WhiteNoise wn : wns) {
                if (!wn.isRemove()) {
                    shown.add(wn);
                }
            }
            if (!shown.isEmpty() && pagerIndex < shown.size()) {
                // Reached only when the index is inside the list of shown noises.
                showNoiseInfo(shown.get(pagerIndex));
            }
        } else {
            Logger.logMessage("传递的是方案");
            if (pagerIndex == 0) {
                tvTitle.setText(currentPlan.getName());
                StringBuilder builder = new StringBuilder();
                // Noises with id -1 are left out. The separator follows each included name except
                // the last entry of the list, so [A, B] gives "A · B".
                for (int i = 0; i < wns.size(); i++) {
                    WhiteNoise noise = wns.get(i);
                    if (noise.getId() != -1) {
                        builder.append(noise.getName());
                        if (i != wns.size() - 1) {
                            builder.append(" · ");
                        }
                    }
                }
                tvNoise1.setVisibility(View.VISIBLE);
                tvNoise1.setText(builder.toString());
                tvDes.setText(currentPlan.getDetail());
            } else {
                showNoiseInfo(wns.get(pagerIndex));
            }
        }
    }

    /**
     * The first noise of a stored noise set shows the favorite's name, and any other page shows
     * the noise's own name. The noise-list line is hidden in both cases.
     */
    private void showNoiseInfo(WhiteNoise noise) {
        int index = currentPlan.getWhiteNoiseList().indexOf(noise);
        if (index == 0 && currentPlan.getStoreId() > 0 && currentPlan.isNoise()) {//已收藏的白噪音组合
            tvTitle.setText(currentPlan.getName());
        } else {
            tvTitle.setText(noise.getName());
        }
        tvNoise1.setVisibility(View.INVISIBLE);
        tvDes.setText(noise.getDescribeText());
    }

    /**
     * Page animations pause when playback is not running and resume when it is.
     */
    private void setFragmentsPlaying(boolean isPlay) {
        for (FragPlayer fragment : fragments) {
            fragment.setAnimationPaused(!isPlay);
        }
    }

    /**
     * Fades target out over 300 ms and sets it to GONE only when the fade ends, re-applying
     * fullscreen. Showing makes it visible at once with an overshooting fade-in.
     */
    private void toggleView(View target) {
        // 创建渐变动画
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(300); // 动画持续时间（毫秒）
        if (target.getVisibility() == View.VISIBLE) {
            // 从显示到隐藏（渐变）
            animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画结束后设置为 GONE
                    target.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            target.startAnimation(animationSet);
            CommonUtils.setFullscreen(this);
        } else {
            // 从隐藏到显示（渐变）
            animationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
            animationSet.setInterpolator(new OvershootInterpolator()); // 回弹效果
            target.startAnimation(animationSet);
            target.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending retries, loading and tap messages so that they do not run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);//移除所有消息
    }

    /**
     * A new plan delivered to the running player closes the list popup and plays. An intent
     * without the extra is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Plan newPlan = intent.getParcelableExtra("ITEENT_WHITENOISE");
        if (newPlan != null) {
            if (listDialog != null) {
                listDialog.dismiss2();
            }
            playPlan(newPlan, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called on the main thread for each countdown update. A formatted "00:00:00" shows the idle
     * icon and an empty label; any other value shows the remaining time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downtime(EvDownTime evDownTime) {
        String text = CommonUtils.formatSeconds(evDownTime.getSeconds());
        boolean isOpen = "00:00:00".equals(text);
        imgDowntime.setImageResource(isOpen ? R.drawable.svg_downtime_0 : R.drawable.svg_downtime_1);
        tvDownTime.setText(isOpen ? "" : text);
    }

    //播放状态及收藏变化相关的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_PlayInMusic(EvEn event) {
        if (event.getEnevbus() == ENEVBUS.PLAY_IN_STOP_NET) {
            imgSwitch.setImageResource(R.drawable.svg_pause);
            setFragmentsPlaying(false);
            for (FragPlayer fragment : fragments) {
                fragment.setPlaying(false);
            }
        } else if (event.getEnevbus() == ENEVBUS.NOTICE_PLAY) {
            imgSwitch.setImageResource(R.drawable.svg_playing);
            setFragmentsPlaying(true);

            GParams.getInstance().isLightSwitch();

            for (FragPlayer fragment : fragments) {
                fragment.setPlaying(true);
            }
        } else if (event.getEnevbus() == ENEVBUS.NOTICE_HASAUDIOPLAY) {
            //发现恢复播放
            imgSwitch.setImageResource(R.drawable.svg_playing);
            setFragmentsPlaying(true);
            for (FragPlayer fragment : fragments) {
                fragment.setPlaying(true);
            }
        } else if (event.getEnevbus() == ENEVBUS.UPDATEVGPLAYER) {
            // A general refresh reads the real state from AidlBridge instead of assuming one.
            boolean isPlay = AidlBridge.getInstance().isPlaying();
            setFragmentsPlaying(isPlay);
            imgSwitch.setImageResource(isPlay ? R.drawable.svg_playing : R.drawable.svg_pause);
            for (FragPlayer fragment : fragments) {
                fragment.setPlaying(isPlay);
            }
            refreshTitle(0);
        } else if (event.getEnevbus() == ENEVBUS.FAV_RENAME) {
            PlayFavor newFavor = (PlayFavor) event.getData();
            if (currentPlan != null && currentPlan.getStoreId() == newFavor.getId()) {
                //更新信息
                currentPlan.setName(newFavor.getName());
                currentPlan.setSoundParam(CommonUtils.serializeNoises(currentPlan));
                refreshTitle(0);
                savedPlan = JsonUtil.fromJson(JsonUtil.toJson(currentPlan), new TypeToken<Plan>() {
                });
            }
        } else if (event.getEnevbus() == ENEVBUS.FAV_DEL) {
            // Only a deletion matching the current storeId resets it to -1. A single-noise set
            // posts EvWnCh on every deletion.
            PlayFavor del = (PlayFavor) event.getData();
            if (del.getId() == currentPlan.getStoreId()) {
                currentPlan.setStoreId(-1);
                if (currentPlan.isNoise()) {
                    imgRecovery.setVisibility(View.INVISIBLE);
                }
                refreshTitle(0);
            }
            if (currentPlan.isNoise() && currentPlan.getWhiteNoiseList().size() == 1) {
                EventBus.getDefault().post(new EvWnCh(currentPlan.getWhiteNoiseList().get(0), 5));
            }
        } else if (event.getEnevbus() == ENEVBUS.NOTICE_CLOSE ||
                event.getEnevbus() == ENEVBUS.NOTICE_PAUSE) {
            imgSwitch.setImageResource(R.drawable.svg_pause);
            setFragmentsPlaying(false);
            for (FragPlayer fragment : fragments) {
                fragment.setPlaying(false);
            }
        } else if (event.getEnevbus() == ENEVBUS.BACKGROUNDRUN) {
            currentPlan.getStoreId();
        } else if (event.getEnevbus() == ENEVBUS.DEVDIS) {
            showSuccessToast(getString(R.string.dev_dis_msg));
        }
    }


    @Override
    public boolean hasNavigationBar() {
        return true;
    }

    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> uploadResult, List<File> failedFiles) {

    }

    /**
     * Used as a progress report: webCode is clamped to 0–100, and values below the highest shown
     * are dropped. For example, 40 then 35 keeps "40%", and 120 shows "100%". It is posted to the
     * UI thread because the text view must be changed there.
     */
    @Override
    public void onFailure(String url, int webCode, int code, int duration, File dest) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int value = webCode;
                if (value > 100) value = 100;
                else if (value < 0) value = 0;
                if (value < loadProgress) return;//防止回退/闪动
                tvLoadProc.setText(value + "%");
                loadProgress = value;
            }
        });
    }

    /**
     * Result of startPlayback. On failure, the same plan is retried after RETRY_DELAY_MS with arg1
     * = 1 so that the handler calls startPlayback again.
     */
    @Override
    public void onPlanUpdated(Plan plan, boolean success) {
        hideWaiting();
        if (!success) {
            Logger.logMessage("下载白噪声失败，3秒钟之后重试！");
            Message msg = new Message();
            msg.what = MSG_RETRY_DOWNLOAD;
            msg.arg1 = 1;//1表示按白噪音重试下载
            msg.obj = plan;
            handler.sendMessageDelayed(msg, RETRY_DELAY_MS);
            return;
        }
        playDownloadedPlan(plan);
    }


    /**
     * Result of downloadPlanResources. On failure, the plan is retried after RETRY_DELAY_MS with
     * arg1 unset, so the handler downloads again. On success, the list popup closes before
     * playback.
     */
    @Override
    public void onPlanChecked(Plan plan, boolean success) {
        hideWaiting();
        if (!success) {
            Logger.logMessage("下载方案失败，3秒钟之后重试！");
            Message msg = new Message();
            msg.what = MSG_RETRY_DOWNLOAD;
            msg.obj = plan;
            handler.sendMessageDelayed(msg, RETRY_DELAY_MS);
            return;
        }
        if (success) {
            if (listDialog != null && listDialog.isDialogResumed()) {
                listDialog.dismiss2();
            }
            playDownloadedPlan(plan);
        }
    }

    /**
     * Unstored noise sets are played without caching, while plans and stored favorites are cached
     * first. applyPlan starts the media, and the loading layer is then removed.
     */
    private void playDownloadedPlan(Plan plan) {
        //避免缓存自定义白噪音
        if (!plan.isNoise() || plan.getStoreId() > 0) {
            AidlBridge.getInstance().cachPlan(this, plan, false);
        }
        applyPlan(plan, true);
        vLoaddingPar.setVisibility(View.GONE);
    }
}
