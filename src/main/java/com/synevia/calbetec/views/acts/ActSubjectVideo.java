/*
 * Plays a vertically paged feed of plans for one subject, with one FragSubjectVideo per page. init
 * reads the subject id, start position, keyword, starting plans and a starting page cursor from
 * the intent. It then loads the subject list into GlobalState if needed, and showPlans fills the
 * pager. Later pages come from requestData, started by load-more or by scrolling past two thirds
 * of the pages, and are cached in GlobalState.planPageMap by subject, page number and keyword
 * before addPlans and appendFragments append them. The loading flag allows one request at a time,
 * and requestData does nothing for non-VIP users.
 */
package com.synevia.calbetec.views.acts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.presenter.PlanPresenter;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.views.frags.FragSubjectVideo;
import com.youth.banner.transformer.AlphaPageTransformer;

import reflect.TypeToken;
import json.JsonUtil;

import calbetec.util.GlobalState;
import calbetec.util.Logger;
import util.CommonUtils;

import dialog.DialogFactory;

import view.BaseView;
import view.PlanIdView;
import view.SubjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActSubjectVideo extends ActBase<PlanPresenter> implements OnLoadMoreListener, PlanIdView,
        SubjectView {

    @BindView(R.id.act_subjectvideo_smart)
    public SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.viewpager2)
    public ViewPager2 viewPager2;

    /**
     * Paging cursor: its page number is the last page loaded, 0 before any, and isLastPage stops
     * further requests.
     */
    public PageList pageList;
    public int subjectId, initPos;
    public String keyword;
    public FragmentStateAdapter pagerAdapter;
    public List<Plan> initPlans;
    public Plan initPlan;

    /**
     * Backing list for the pager adapter, which hands out these exact instances; pages are only
     * ever appended to it.
     */
    public List<FragSubjectVideo> fragments = new ArrayList<>();

    /**
     * For non-VIP users the VIP dialog is shown and the load-more footer is ended at once as
     * successful, without requesting anything.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!GParams.getInstance().isVip()) {
            DialogFactory.showVipDialog(this);
            smartRefreshLayout.finishLoadMore(0, true, false);
            return;
        }
        requestData();
    }

    @Override
    public BaseView createView() {
        return this;
    }

    @Override
    public void init() {
        // -1 is the default when no id is passed; -2 turns off scroll preloading and the first
        // page request in showPlans.
        subjectId = getIntent().getIntExtra("INTENT_ACTSUBJECT_ID", -1);
        initPos = getIntent().getIntExtra("INTENT_ACTSUBJECT_INIT_POS", 0);
        keyword = getIntent().getStringExtra("INTENT_ACTSUBJECT_KEYWORD");
        initPlans = getIntent().getParcelableArrayListExtra("INTENT_ACTSUBJECT_INIT_PLAN");
        // If this yields null, an empty PageList is used below so that paging starts from page 0.
        pageList = JsonUtil.fromJson(getIntent().getStringExtra("INTENT_ACTSUBJECT_INIT_PAGER"),
                new TypeToken<PageList>() {
                });
        // initPlan is set only when exactly one starting plan is passed; addPlans then removes
        // that plan from pages loaded later so it does not appear twice.
        if (initPlans != null && initPlans.size() == 1)
            initPlan = initPlans.get(0);

        if (pageList == null)
            pageList = new PageList<>();
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(this);
        CommonUtils.setFullscreen(this);

        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager2.setOffscreenPageLimit(1);
        viewPager2.setPageTransformer(new AlphaPageTransformer(0));

        pagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };

        viewPager2.setAdapter(pagerAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Example: with 9 pages the trigger is 9*2/3 = 6, so selecting page 7 or 8
                // requests the next page; requestData's guards stop repeat requests.
                int preLoadTriggerPos = fragments.size() * 2 / 3;
                fragments.get(position).enableAutoPlay();
                if (position > preLoadTriggerPos && subjectId != -2) {
                    Logger.logMessage("滚动预加载 " + position + "/" + preLoadTriggerPos + " " + fragments.size());
                    preloadNext(ActSubjectVideo.this);
                }

                // Players exactly two pages away in either direction are released each time a page
                // is selected.
                if (position >= 2) fragments.get(position - 2).releasePlayer();
                if (position + 2 < fragments.size()) fragments.get(position + 2).releasePlayer();

                // Immediate neighbours that are not resumed have refreshPlanUi called on them.
                if (position - 1 >= 0) {
                    FragSubjectVideo fr = fragments.get(position - 1);
                    if (!fr.isPageResumed())
                        fr.refreshPlanUi();
                }
                if (position + 1 < fragments.size()) {
                    FragSubjectVideo fr = fragments.get(position + 1);
                    if (!fr.isPageResumed())
                        fr.refreshPlanUi();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Subjects are fetched once and kept in GlobalState; when fetched, onSubjectsLoaded calls
        // showPlans, otherwise it runs at once.
        if (GlobalState.subjectList == null) {
            showWaiting();
            presenter.getSubPresenter().loadSubjects(GParams.getInstance().getUserId());
        } else
            showPlans();
    }

    public static void preloadNext(ActSubjectVideo activity) {
        activity.requestData();
    }

    public boolean loading;

    /**
     * Skips when a request is running, the cursor is on its last page, or the user is not VIP. The
     * key uses the next page number, so subject 5 after page 2 with no keyword gives "plan-sub:5-3
     * kw:null".
     */
    public final void requestData() {
        Logger.logMessage("requestData:" + loading + " islagepage:" + pageList.isLastPage());
        if (loading || pageList.isLastPage())
            return;
        if (!GParams.getInstance().isVip()) {
            return;
        }
        loading = true;
        String planpageSubKey = "plan-sub:" + subjectId + "-" + (pageList.getPageNum() + 1) + " kw:" + keyword;
        if (GlobalState.planPageMap.containsKey(planpageSubKey)) {
            // A cached page replaces the cursor and is appended without a presenter call.
            pageList = GlobalState.planPageMap.get(planpageSubKey);
            loading = false;
            addPlans(pageList.getList());
        } else {
            // The waiting indicator appears only for the first page; later pages rely on the
            // load-more footer.
            if (pageList.getPageNum() == 0)
                showWaiting();
            presenter.loadPlans(pageList.getPageNum() + 1, subjectId, keyword);
        }
    }

    @Override
    public void onPlansPageLoaded(ResBase<PageList<Plan>> resBase) {
        // loading is cleared on both outcomes, so a failed page can be requested again.
        loading = false;
        hideWaiting();
        if (!resBase.isSuccess()) {
            showErrorToast(resBase.getMessage());
            smartRefreshLayout.finishLoadMore(false);

        } else {
            pageList = resBase.getData();
            List<Plan> list = pageList.getList();
            // The key is built from the returned page number, so requestData finds this page by
            // the same key next time.
            String planpageSubKey = "plan-sub:" + subjectId + "-" + pageList.getPageNum() + " kw:" + keyword;
            GlobalState.planPageMap.put(planpageSubKey, resBase.getData());
            addPlans(list);
        }
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_subjectvideo;
    }

    /**
     * A null list adds nothing. At most one plan with initPlan's id is removed, and the loop
     * breaks straight after the removal so it never steps over the changed list; the rest go after
     * the existing pages.
     */
    public final void addPlans(List<Plan> list) {
        if (list != null) {
            // 去除列表中与指定项 id 相同的项
            if (initPlan != null) {
                for (Plan plan : list) {
                    if (initPlan.getId() == plan.getId()) {
                        list.remove(plan);
                        break;
                    }
                }
            }
            insertPlans(list, fragments.size());
        }
    }

    /**
     * Ends the load-more footer as successful, marking no more data when the cursor is on its last
     * page, then adds the pages; callers pass the current page count, or 0 for the starting plans.
     */
    public final void insertPlans(List<Plan> list, int posIdx) {
        smartRefreshLayout.finishLoadMore(0, true, pageList.isLastPage());
        appendFragments(list, posIdx);
    }

    @Override
    public void onIdsLoaded(ResBase resBase, List<Integer> ids) {
    }

    /**
     * For non-VIP users with an initPos inside the starting plans, only the plan at initPos is
     * kept and the cursor is marked as not last.
     */
    public final void showPlans() {
        if (!GParams.getInstance().isVip()) {
            if (initPlans != null && initPos < initPlans.size()) {
                // The chosen plan is copied into its own list before clear empties initPlans.
                List<Plan> temp = Arrays.asList(initPlans.get(initPos));
                initPlans.clear();
                initPlans.addAll(temp);
                pageList.setLastPage(false);
            }
        }
        // The starting plans are shown first and the pager jumps to initPos without animation; the
        // first page is then requested only when none has been loaded and the subject is not -2.
        if (initPlans != null) {
            insertPlans(initPlans, 0);
            // 滚动到指定item
            viewPager2.setCurrentItem(initPos, false);
            if (subjectId == -2) {
                smartRefreshLayout.setEnableRefresh(false);
                // For subject -2 the footer is finished with no more data.
                smartRefreshLayout.finishRefresh(0, true, Boolean.TRUE);
            } else {
                if (pageList.getPageNum() == 0)
                    requestData();
            }
        } else
            requestData();
    }

    @Override
    public void onSubjectsLoaded(ResBase<PageList<Subject>> resBase) {
        hideWaiting();
        if (!resBase.isSuccess())
            showErrorToast(resBase.getMessage());
        else {
            // Replaces the global subject list with this response before showing plans; on failure
            // nothing is shown and subjectList stays null, so the next opening fetches again.
            GlobalState.subjectList = new ArrayList<>();
            GlobalState.subjectList.addAll(resBase.getData().getList());
            showPlans();
        }
    }

    /**
     * Each plan becomes a fragment that gets the plan directly and also in its arguments with its
     * name; the adapter is then told that list.size() items were inserted starting at posIdx.
     */
    public final void appendFragments(List<Plan> list, int posIdx) {
        for (Plan plan : list) {
            FragSubjectVideo video = new FragSubjectVideo();
            video.setPlan(plan);
            Bundle args = new Bundle();
            args.putParcelable("ITEENT_WHITENOISE", plan);
            args.putString("name", plan.getName());
            video.setArguments(args);
            fragments.add(video);
        }
        pagerAdapter.notifyItemRangeInserted(posIdx, list.size());
    }
}
