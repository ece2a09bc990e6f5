/*
 * Runs a home tab that lists recommended plans, subject plans, a horizontal menu and plan groups,
 * all filled from one main-page load through HomeSoundPresenter. initView builds the lists and
 * adapters, then initMenu defers the size-dependent setup until layout, and requestRefresh
 * throttles calls to presenter.loadMainPager. onMainPagerLoaded, the view callback for that load,
 * fills the adapters, appends the back-to-top footer once and fades the header in while hiding the
 * loading view. Clicks are routed by adapter identity or view id to the player, subject or mix
 * screens behind login and VIP checks. EventBus events re-request data or patch subject favourite
 * counts.
 */
package com.synevia.calbetec.views.frags;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HomeSleepAdapter;
import adapter.PlanAdapter;
import adapter.PlanAdapter2;
import adapter.PlanGroupAdapter;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.MenuHomeSleep;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvWnCh;
import com.synevia.calbetec.beans.net.MainPagerData;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.net.NetworkMonitor;
import com.synevia.calbetec.views.acts.ActMax;
import com.synevia.calbetec.views.acts.ActPlayer;
import com.synevia.calbetec.views.acts.ActSubjectVideo;

import app.presenter.HomeSoundPresenter;

import decoration.SpaceItemDecoration;

import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.GlobalState;
import calbetec.util.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import base.BaseFragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import view.BaseView;
import view.MainPagerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own listener for pull-to-refresh, load-more, list item and child clicks,
 * header button clicks and plan-group plan clicks. Each handler tells its source apart by adapter
 * identity or view id.
 */
public class FragTabHomeSound extends BaseFragment<HomeSoundPresenter> implements MainPagerView, com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, OnRefreshListener, OnItemClickListener, View.OnClickListener, PlanGroupAdapter.PlanClickListener, com.chad.library.adapter.base.listener.OnItemChildClickListener {

    public final int refreshInterval = 1000;
    /**
     * The BindView fields are assigned by FragTabHomeSound_ViewBinding from the inflated layout
     * and set back to null by its unbind, so they are only usable between binding and unbinding.
     */
    @BindView(R.id.smartbound_re_smart)
    public SmartRefreshLayout smartLayout;
    @BindView(R.id.smartbound_re_smart_head)
    public ClassicsHeader classicsHeader;

    @BindView(R.id.frag_home_rec_par)
    public View vPlanAllPar;
    @BindView(R.id.frag_home_resub_par)
    public View vSubPar;
    @BindView(R.id.nestscroll)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.frag_home_ad_plangroup_re)
    public RecyclerView rePlanGroups;
    @BindView(R.id.empty_loading_dot_par)
    public View vLoading;
    /**
     * Supplied from outside through setParallaxView and may stay null. The header-moving listener
     * scales it only when it is set and recommended data exists.
     */
    public View parallaxView;
    /**
     * Looked up in initView. onMainPagerLoaded replays a fade-in on it after each successful load.
     */
    public View headerView;
    public RecyclerView adRecyclerView;
    public RecyclerView subRecyclerView;
    public RecyclerView menuRecyclerView;
    public PlanAdapter2 recomandAdapter;
    public PlanAdapter subjectAdapter;
    public HomeSleepAdapter menuAdapter;
    public PlanGroupAdapter planGroupAdapter;
    /**
     * Wall-clock millis of the last request that requestRefresh let through. Resetting it to 0, as
     * the user-info event does, lets the next request pass the one-second throttle.
     */
    public long lastRefreshTime;
    public OnBackToTopListener backToTopListener;
    /**
     * Tracks whether the fragment is on screen. onResume, onPause and setUserVisibleHint set it,
     * and onMainPagerLoaded schedules its retry only while it is true.
     */
    public boolean visibleToUser;

    public final String volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION";
    public final String volumeStreamExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    /**
     * hideWaiting runs before every check, so the waiting state is cleared on every path,
     * including the failure path. Every caller in this fragment passes load as true, so the
     * load_fail toast is not reached from here.
     */
    public final void playPlan(Plan plan, boolean load) {
        hideWaiting();
        if (!load) {
            showErrorToast(getString(R.string.load_fail));
            return;
        }
        if(CommonUtils.requireLogin()) return;
        // Incomplete plans only get the broken-media toast. Complete plans that need a hardware
        // membership stop at the VIP dialog for non-VIP users, and the rest go to ActPlayer with
        // the plan under the extra key shown.
        if (plan.isComplte()) {
            if (plan.isHardwareMembership() && !GParams.getInstance().isVip()) {
                DialogFactory.showVipDialog(getContext());
                return;
            }

            Intent toPlayer = new Intent(getContext(), ActPlayer.class);
            toPlayer.putExtra("ITEENT_WHITENOISE", plan);
            startActivity(toPlayer);
        } else {
            showErrorToast(getString(R.string.broken_mdeia));
        }
    }

    /**
     * Callers pass 0 for the recommended see-all, 4 for the subject see-all and 1 for the footer
     * id. The value reaches ActMax unchanged after the login gate.
     */
    public final void openMaxActivity(int bigType) {
        if(CommonUtils.requireLogin()) return;
        Intent toMax = new Intent(getContext(), ActMax.class);
        toMax.putExtra("INTENT_ACTMIX_BIGTYPE", bigType);
        startActivity(toMax);
    }

    public final void initMenu() {
        // Item sizes depend on the measured widths, so wait for layout
        menuRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The adapter is created inside the posted runnable, so menuAdapter stays null
                // until the first layout pass has run.
                menuAdapter = new HomeSleepAdapter(R.layout.item_home_sleep_memu, Arrays.asList(new MenuHomeSleep[]{
                        new MenuHomeSleep(R.drawable.svg_zhuanti, getString(R.string.zhuanti), getString(R.string.menu_subject_msg), 4, R.mipmap.bg_menu_sub),
                        new MenuHomeSleep(R.drawable.svg_presets, getString(R.string.presets), getString(R.string.menu_preserts_msg), 0, R.mipmap.bg_menu_pre),
                        new MenuHomeSleep(R.drawable.svg_wn, getString(R.string.diy), getString(R.string.menu_diy_msg), 1, R.mipmap.bg_menu_diy),
                        new MenuHomeSleep(R.drawable.svg_favo, getString(R.string.favourite), getString(R.string.menu_fav_msg), 2, R.mipmap.bg_menu_fav)
                }));
                int gap = DensityUtil.dp2px(getContext(), 6.0F);
                // Integer division runs before the multiply. With a width of 1080 and a 6dp gap of
                // 18px: (1080 − 72) / 25 = 40, and 40 × 8 = 320 wide, 425 tall. That fits about
                // 3.1 cards across.
                int widthItem = (subRecyclerView.getWidth() - 4 * gap) / 25 * 8;
                // subjectAdapter is sized here rather than in initView because subRecyclerView
                // only has a width after layout. This relies on initView having created
                // subjectAdapter before it calls initMenu.
                subjectAdapter.setItemSize(widthItem, (int) (widthItem * 1.33f));

                int gas = DensityUtil.dp2px(getContext(), 20.0F);
                int widthRe = menuRecyclerView.getWidth();
                // Float math, then truncation. With widthRe 1080 and gas 60: (1080 − 180) / 41 ×
                // 20 ≈ 439. That gives square items of which just over two fit.
                int widthItem_tmp = (int) ((widthRe - 3 * gas) / 41.0f * 20f);
                Logger.logMessage("widthRe: " + widthRe + " widthItem: " + widthItem_tmp + " gas: " + gas);
                menuAdapter.setItemSize(widthItem_tmp, widthItem_tmp);
                menuRecyclerView.setItemAnimator(null);
                SpaceItemDecoration itemDecoration = new SpaceItemDecoration(gas, true);
                itemDecoration.setIncludeEdge(true);
                menuAdapter.setOnItemClickListener(FragTabHomeSound.this);
                menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                menuRecyclerView.addItemDecoration(itemDecoration);
                menuRecyclerView.setAdapter(menuAdapter);

                // The loading view is shown once the menu exists. The fade-in started by
                // onMainPagerLoaded hides it again when the animation starts.
                vLoading.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns false both before initView creates the adapter and while its list is empty. onResume
     * uses it to decide whether to load, and the parallax stretch uses it to decide whether to
     * scale.
     */
    public final boolean hasRecomandData() {
        return recomandAdapter != null && !recomandAdapter.getData().isEmpty();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Logger.logMessage("refresh finish");
        // A pull only reaches the network when no plan groups are loaded. Force is passed so the
        // isRefreshing check, which is true during this very pull, does not reject the request.
        if (planGroupAdapter == null || planGroupAdapter.getData().isEmpty()) {
            requestRefresh(true);
        }
        // The pull is finished at once, with no delay, whether or not a request went out. The
        // result arrives later in onMainPagerLoaded.
        refreshLayout.finishRefresh(0, true, Boolean.FALSE);
    }


    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void onItemClick(@NonNull  BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull  View view, int position) {
        // The login gate covers all three adapters, including the menu. This is why the menu
        // branch below skips the requireLogin call that openMaxActivity would repeat.
        if(CommonUtils.requireLogin()) return;

        if (baseQuickAdapter == recomandAdapter) {
            playPlan(recomandAdapter.getItem(position), true);
        } else if (baseQuickAdapter == subjectAdapter) {
            // The subject screen receives a one-element list holding the tapped plan, plus its
            // feature category id. Non-VIP users tapping hardware-membership subjects get the VIP
            // dialog instead.
            if (subjectAdapter.getItem(position).isHardwareMembership() && !GParams.getInstance().isVip()) {
                DialogFactory.showVipDialog(getContext());
                return;
            }
            Intent toSubActivity = new Intent(getContext(), ActSubjectVideo.class);
            ArrayList<Plan> plans = new ArrayList<>();
            plans.add(subjectAdapter.getItem(position));
            toSubActivity.putParcelableArrayListExtra("INTENT_ACTSUBJECT_INIT_PLAN", plans);
            toSubActivity.putExtra("INTENT_ACTSUBJECT_ID", subjectAdapter.getItem(position).getSpecialFeatureCategoryId());
            startActivity(toSubActivity);
        } else if (baseQuickAdapter == menuAdapter) {
            Intent toMax = new Intent(getContext(), ActMax.class);
            toMax.putExtra("INTENT_ACTMIX_BIGTYPE", this.menuAdapter.getItem(position).getBigType());
            startActivity(toMax);
        }
    }

    public final boolean refreshOnNetwork() {
        return false;
    }

    /**
     * Two gates apply. A non-forced call is refused while a pull is in progress, and any call
     * within 1000 ms of the last accepted one is refused. For example, with lastRefreshTime =
     * 4500, a call at 5000 differs by 500 and is refused. It returns true only when loadMainPager
     * was issued.
     */
    public final boolean requestRefresh(boolean force) {
        if (!force && smartLayout.isRefreshing()) {
            Logger.logMessage("请等等刷新完毕！");
            return false;
        }
        if (System.currentTimeMillis() - lastRefreshTime < 1000) {
            Logger.logMessage("请等待下一轮刷新！");
            return false;
        }
        // The timestamp is taken before the load, so a second call within the next second is
        // refused even while the first response is still pending.
        lastRefreshTime = System.currentTimeMillis();
        presenter.loadMainPager();
        return true;
    }

    @Override
    public HomeSoundPresenter createPresenter() {
        return new HomeSoundPresenter(this);
    }

    public void setBackToTopListener(OnBackToTopListener backToTopListener) {
        this.backToTopListener = backToTopListener;
    }

    /**
     * Implemented by the host. It is called after the footer has scrolled the page back to the
     * top.
     */
    public interface OnBackToTopListener {
        void onBackToTop();
    }

    public void setParallaxView(View parallaxView) {
        this.parallaxView = parallaxView;
    }

    /**
     * Only the group's "go" view reacts. It uses checkLoginRequired(true) rather than
     * requireLogin, then opens ActMax with big type 0 and the group's id under INTENT_PLTYPE_ID.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        if (view.getId() == R.id.item_plangroup_gopar) {
            if(CommonUtils.checkLoginRequired(true)) return;
            Intent intent = new Intent(getContext(), ActMax.class);
            intent.putExtra("INTENT_ACTMIX_BIGTYPE", 0);
            intent.putExtra("INTENT_PLTYPE_ID", planGroupAdapter.getItem(position).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onMainPagerLoaded(MainPagerData data) {
        Logger.logMessage("获得了主页数据:" + data);
        // The refresh is finished on both the success path and the null path, so the header never
        // stays open after a response.
        smartLayout.finishRefresh();
        if (data == null) {
            if (visibleToUser) {
                Logger.logMessage("主页请求数据失败！！！！！3秒后刷新");
                // The retry is scheduled only while the fragment is visible. It is delayed 3000
                // ms, with a 1 ms animation and zero drag rate. It triggers onRefresh, which
                // reloads only if the plan groups are still empty.
                smartLayout.autoRefresh(3000, 1, 0.0f, false);
            }
        } else {
            // Each successful load replaces all three lists with the new data rather than
            // appending to them.
            recomandAdapter.setNewInstance(data.getPlansRecommend());
            subjectAdapter.setList(data.getSubjects());
            planGroupAdapter.setList(data.getPlanHomeGroups());

            // Add the "back to top" footer only once
            if (planGroupAdapter.getFooterLayoutCount() == 0) {
                View fotterEnd = LayoutInflater.from(getContext()).inflate(R.layout.lay_foot_tabhome_whitenoise_end, null);
                ((TextView) fotterEnd.findViewById(R.id.lay_foot_tabhome_wn_tv)).setText(getString(R.string.backtotop));
                // Index −1 appends the footer after any existing footers.
                planGroupAdapter.addFooterView(fotterEnd, -1, android.widget.LinearLayout.VERTICAL);
                fotterEnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scroll view is scrolled to the top before the optional listener is
                        // notified.
                        nestedScrollView.fullScroll(View.FOCUS_UP);
                        if (backToTopListener != null) {
                            backToTopListener.onBackToTop();
                        }
                    }
                });
            }

            // The header fades in over 1500 ms, and fill-after keeps the final alpha. The loading
            // view is hidden when the fade starts, and the header is set visible when it ends.
            Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ani_alph_in);
            alphaAnimation.setDuration(1500);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setFillEnabled(true);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    vLoading.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FragTabHomeSound.this.headerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The fade starts on every successful load, so each refresh replays it.
            headerView.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> resBase, List<File> files) {
    }

    @Override
    public void onPlanSelected(Plan plan) {
        // Called through PlanGroupAdapter.PlanClickListener, which initView registers with
        // setClickListener.
        playPlan(plan, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_PlayInMusic(EvEn enEn) {
        if (enEn.getEnevbus() == ENEVBUS.NOTICE_CLOSE || enEn.getEnevbus() == ENEVBUS.NOTICE_PAUSE
                || enEn.getEnevbus() == ENEVBUS.UPDATEVGPLAYER
                || enEn.getEnevbus() == ENEVBUS.NOTICE_HASAUDIOPLAY
                || enEn.getEnevbus() == ENEVBUS.NOTICE_PLAY
                || enEn.getEnevbus() == ENEVBUS.PLAY_IN_STOP_NET
                ) {
            refreshPlayerState();
        } else if (enEn.getEnevbus() == ENEVBUS.UPDATEUSERINFO) {
            // Only a Boolean true in the event data counts as an unbind/bind change. Null or any
            // other type is treated as false.
            boolean isByUnbindBind = enEn.getData() != null && enEn.getData() instanceof Boolean ? ((boolean) enEn.getData()) : false;
            Logger.logMessage("isByUnbindBind-2:"+isByUnbindBind);
            if (!isByUnbindBind) {
                // Zeroing the timestamp bypasses the one-second throttle. The non-forced call is
                // still refused while a pull is in progress.
                lastRefreshTime = 0;
                requestRefresh(false);
            } else {
                // After an unbind/bind change the same data is only redrawn, with no reload.
                recomandAdapter.notifyDataSetChanged();
                subjectAdapter.notifyDataSetChanged();
                planGroupAdapter.notifyDataSetChanged();
            }
        } else if(enEn.getEnevbus() == ENEVBUS.SUBJECT_FAVCHANGE) {
            if(subjectAdapter == null) return;
            // The event data must be a Plan, otherwise the cast throws. getItemPosition returns −1
            // when no matching subject is in the list, and only the collected count is copied
            // across.
            Plan p= (Plan) enEn.getData();
            int index = subjectAdapter.getItemPosition(p);
            if(index!=-1) {
                subjectAdapter.getItem(index).setCollectedCount(p.getCollectedCount());
                subjectAdapter.notifyItemChanged(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_network(NetworkMonitor.NetworkState netState) {
        // Events arriving before initView has created the adapters are ignored.
        if(this.recomandAdapter == null) return;
        if (netState != NetworkMonitor.NetworkState.NETWORK_NO) {
            if(refreshOnNetwork()) return;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_tabhome_sound;
    }

    @Override
    public void initView() {
        Logger.logMessage("调试825-init");
        smartLayout.setEnableOverScrollDrag(true);
        smartLayout.setEnableLoadMore(false);
        smartLayout.setOnMultiListener(new com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Stretch the parallax view while the header is pulled down
                if (parallaxView != null && FragTabHomeSound.this.hasRecomandData()) {
                    // The scale grows with the pull. An offset of 100 with an extendHeight of 400
                    // scales the view to 1.25 on both axes.
                    parallaxView.setScaleX(1f + offset * 1.0f / extendHeight);
                    parallaxView.setScaleY(1f + offset * 1.0f / extendHeight);
                }
            }
        });
        // getView must be non-null here, so initView has to run after the layout is inflated.
        headerView = getView().findViewById(R.id.header_home_par);
        headerView.findViewById(R.id.frag_home_re_seeall_par).setOnClickListener(this);
        headerView.findViewById(R.id.frag_home_resub_seeall_par).setOnClickListener(this);
        adRecyclerView = headerView.findViewById(R.id.frag_home_ad_recomand);
        subRecyclerView = headerView.findViewById(R.id.frag_home_re_sub);
        menuRecyclerView = headerView.findViewById(R.id.frag_home_re_menu);

        adRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(getContext(), 20.0F), true);
        itemDecoration.setIncludeEdge(true);
        adRecyclerView.addItemDecoration(itemDecoration);
        recomandAdapter = new PlanAdapter2(getContext(), R.layout.item_home_recomand, new ArrayList<>());
        recomandAdapter.setAdapterAnimation(new com.chad.library.adapter.base.animation.AlphaInAnimation());
        adRecyclerView.setAdapter(recomandAdapter);

        subRecyclerView.setItemAnimator(null);
        int subItemDecorationGap = DensityUtil.dp2px(getContext(), 6.0F);
        SpaceItemDecoration subItemDecoration = new SpaceItemDecoration(subItemDecorationGap, true);
        subItemDecoration.setIncludeEdge(true);
        subItemDecoration.setEdgeSpace(DensityUtil.dp2px(getContext(), 20.0F));
        subjectAdapter = new PlanAdapter(R.layout.item_subject, new ArrayList<>());
        subjectAdapter.setFavVisible(false);
        subjectAdapter.setOnItemClickListener(FragTabHomeSound.this);
        subRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        subRecyclerView.addItemDecoration(subItemDecoration);
        subRecyclerView.setAdapter(subjectAdapter);

        rePlanGroups.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        planGroupAdapter = new PlanGroupAdapter(R.layout.item_plangroup, new ArrayList<>());
        planGroupAdapter.setOnItemChildClickListener(this);
        planGroupAdapter.setClickListener(this);
        planGroupAdapter.setAdapterAnimation(new com.chad.library.adapter.base.animation.AlphaInAnimation());
        rePlanGroups.setAdapter(planGroupAdapter);

        // A zero finish duration, together with finishRefresh(0, …) in onRefresh, makes the header
        // close immediately.
        classicsHeader.setFinishDuration(0);
        smartLayout.setOnLoadMoreListener(this);
        smartLayout.setOnRefreshListener(FragTabHomeSound.this);
        recomandAdapter.setOnItemClickListener(this);
        // initMenu must run after subjectAdapter exists, because its posted runnable sizes that
        // adapter.
        initMenu();
        // The first load happens here only when GlobalState.isReady is false. Otherwise it waits
        // for onResume, which loads when no recommended data is present.
        if (!GlobalState.isReady)
            requestRefresh(false);
        // Nested scrolling is turned off so the horizontal recommended list does not pass its
        // scrolls to the enclosing NestedScrollView.
        adRecyclerView.setNestedScrollingEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evbus_removeWn(EvWnCh evWnCh) {
    }

    @Override
    public void onClick(View v) {
        // The login gate runs before any id is matched. Ids not listed below do nothing.
        if(CommonUtils.requireLogin()) return;

        switch (v.getId()) {
            case R.id.frag_home_re_seeall_par:
                openMaxActivity(0);
                break;
            case R.id.frag_home_resub_seeall_par:
                openMaxActivity(4);
                break;
            case R.id.lay_foot_tabhome_wn_par:
                openMaxActivity(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logMessage("调试825-onDestroyView");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag stops onMainPagerLoaded from scheduling its 3-second retry while the
        // fragment is off screen.
        visibleToUser = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        visibleToUser = true;
        refreshPlayerState();
        // The page reloads on resume only when recommended data is missing. The one-second
        // throttle still applies.
        if(!hasRecomandData()) {
            requestRefresh(false);
        }
    }

    public final void refreshPlayerState() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the visibility flag in step when the fragment is shown or hidden inside a pager,
        // where onResume and onPause alone may not reflect visibility.
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            refreshPlayerState();
            refreshOnNetwork();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

}
