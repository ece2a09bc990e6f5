/*
 * Shows one white-noise category's plans in a two-column grid that pages in through load-more.
 * setTree must be called before loading. loadPlans builds a key from category id, next page number
 * and keyword, then serves the page from GlobalState.planPageMap or asks the presenter, whose
 * answer reaches onPlansLoaded to be shown and cached. pageNum tracks the last page shown and
 * pageList keeps the final page, so onResume and setUserVisibleHint either start loading or redraw
 * the end-of-list state.
 */
package com.synevia.calbetec.views.frags;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PlanAdapter2;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActPlayer;

import app.presenter.WhiteNoisePlanPresenter;

import decoration.GridSpacingDecoration;

import view.BaseView;
import view.PlanListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calbetec.util.DensityUtil;
import calbetec.util.GlobalState;
import util.CommonUtils;
import calbetec.util.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import base.BaseFragment;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class FragPlans extends BaseFragment<WhiteNoisePlanPresenter> implements PlanListView, OnLoadMoreListener, OnItemClickListener {
    @BindView(R.id.smartbound_re)
    public RecyclerView recyclerView;

    public PlanAdapter2 planAdapter;
    @BindView(R.id.smartbound_re_smart)
    public SmartRefreshLayout smartLayout;//刷新
    @BindView(R.id.smartbound_re_smart_head)
    public ClassicsHeader classicsHeader;
    /**
     * Backing list handed to planAdapter; each page is appended to it through addData.
     */
    public List<Plan> plans = new ArrayList<>();
    public WnTree tree;//选中的白噪音分类

    public GridSpacingDecoration decoration;
    /**
     * Guards loadPlans against overlapping requests; a cache hit, onPlansLoaded and onPause reset
     * it.
     */
    public boolean loading;//是否加载中
    /**
     * Used as the adapter's empty view; showPage switches its loading, empty and no-search
     * children.
     */
    public View footerView;

    /**
     * Number of the last page shown, 0 before any page; requests ask for pageNum + 1.
     */
    public int pageNum;
    /**
     * Set only when the last page arrives; while non-null, loadPlans redraws it instead of
     * requesting more.
     */
    public PageList pageList;
    /**
     * Id used in requests and cache keys: the tree's own id, or its parent id when the tree id is
     * -1.
     */
    public int treeId = -1;
    public boolean visibleToUser;

    @Override
    public int getLayoutId() {
        return R.layout.frag_plans;
    }

    @Override
    public WhiteNoisePlanPresenter createPresenter() {
        return new WhiteNoisePlanPresenter<>(this);
    }

    @Override
    public void initView() {

        classicsHeader.setFinishDuration(0);
        // Pull-to-refresh is off; only load-more at the bottom drives paging.
        smartLayout.setEnableRefresh(false);
        smartLayout.setOnLoadMoreListener(this);


        recyclerView.setItemAnimator(null);

        decoration = new GridSpacingDecoration(DensityUtil.dp2px(getContext(), 20), 2);
        planAdapter = new PlanAdapter2(getContext(), R.layout.item_plan_all, plans);
        planAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(planAdapter);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading_marbot40dp, null);
        // Kept invisible until onResume, so the spinner shows only while the fragment is resumed.
        footerView.setVisibility(View.INVISIBLE);

        planAdapter.setEmptyView(footerView);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing loading on pause lets loadPlans run after resume even if a response is still in
        // flight. A late onPlansLoaded is still applied only when its page is ahead of pageNum.
        loading = false;
        footerView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();


        footerView.setVisibility(View.VISIBLE);
        // pageNum 0 means nothing has been shown yet, so loading starts; otherwise the stored last
        // page, possibly null, is redrawn, and showPage ignores null.
        if (pageNum == 0) {
            loadPlans();
        } else {
            showPage(pageList);
        }
    }

    /**
     * Non-last pages are ignored. A last page is stored, and if it is also the first page and
     * empty, the spinner is swapped for an empty or no-results panel. Otherwise a back-to-top
     * footer is added while planAdapter.getFooterLayoutCount() is 0.
     */
    public final void showPage(PageList pageList) {

        if (pageList == null) {
            return;
        }

        if (pageList.isLastPage()) {
            this.pageList = pageList;
            smartLayout.setEnableLoadMore(false);
            if (pageList.isFirstPage() && pageList.getList().isEmpty()) {

                footerView.findViewById(R.id.loading_mag40dp_loading).setVisibility(View.GONE);
                if (TextUtils.isEmpty(tree.getKeyWord())) {//empty list

                    footerView.findViewById(R.id.loading_mag40dp_empty_par).setVisibility(View.VISIBLE);
                } else {
                    //if search tips
                    footerView.findViewById(R.id.loading_mag40dp_nosearch_par).setVisibility(View.VISIBLE);
                    final TextView textView = footerView.findViewById(R.id.loading_mag40dp_no_search_kw);
                    textView.setText(getString(R.string.no_result_for_em, tree.getKeyWord()));

                }
            } else {

                // This check stops repeated calls from onResume and visibility changes from adding
                // a second back-to-top footer.
                if (planAdapter.getFooterLayoutCount() == 0) {

                    View view1 = LayoutInflater.from(getContext()).inflate(R.layout.foot_end_160dp, null);
                    ((TextView) view1.findViewById(R.id.foot_end_160dp_tv)).setText(R.string.backtotop);
                    planAdapter.addFooterView(view1, -1, android.widget.LinearLayout.VERTICAL);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            recyclerView.scrollToPosition(0);
                        }
                    });
                }

            }

        }
    }

    public final void showPlans(PageList<Plan> pagePlans) {
        // Rows are appended before the end-of-list check, so an empty first page leaves the
        // adapter empty and its empty view shows the panel that showPage picks.
        planAdapter.addData(pagePlans.getList()); //show data
        showPage(pagePlans);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 懒加 载实现
        this.visibleToUser = isVisibleToUser;

        // Runs only once the presenter exists and its view is attached. tree must already be set,
        // because the log line reads its name.
        if (presenter == null) {
            return;
        }
        if (((WhiteNoisePlanPresenter) presenter).isViewAttached()) {
            Logger.logMessage("FragPlans is isVisibleToUser " + tree.getName() + " -> " + isVisibleToUser);
            if (isVisibleToUser) {
                if (pageNum == 0) {
                    loadPlans();
                } else {
                    showPage(pageList);
                }
            }
        }
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        loadPlans();
    }

    public final void loadPlans() {

        if (loading) {
            return;
        }

        if (tree == null) {
            return;
        }
        loading = true;

        // Example: a tree with id -1 and parent 7, after page 2 was shown, with keyword "sea",
        // gives the key "7-3 kw:sea"; a null keyword appears as "null" in the key.
        treeId = tree.getId() == -1 ? tree.getParentId() : tree.getId();
        String strPage = treeId + "-" + (pageNum + 1) + " kw:" + tree.getKeyWord();
        boolean isCache = GlobalState.planPageMap.containsKey(strPage);
        Logger.logMessage("Frag plan缓存方案是否:" + strPage + " exist:" + isCache + " " + tree.getName());

        // Cache hit: no request is made; pageNum comes from the cached page, and showPlans may
        // then mark the end of the list.
        if (isCache) {
            loading = false;
            smartLayout.finishLoadMore();

            PageList<Plan> pagePlans = GlobalState.planPageMap.get(strPage);
            pageNum = pagePlans.getPageNum();
            showPlans(pagePlans);
        } else {

            // Cache miss: page pageNum + 1 is requested only while the last page has not been
            // reached; otherwise the end state is just redrawn.
            if (pageList == null) {
                presenter.loadPlanList(pageNum + 1, treeId, tree.getKeyWord());
            } else {
                showPage(pageList);
            }
        }


    }

    @Override
    public void onWhiteNoiseLoaded(ResBase<PageList<WhiteNoise>> resBase) {
    }

    @Override
    public void onPlansLoaded(ResBase<PageList<Plan>> resPageListPlan) {
        // loading and the load-more animation are reset before the result check, so a failed
        // response still allows another attempt.
        loading = false;
        smartLayout.finishLoadMore(true);

        // The host activity is cast to ActBase, whose isResOk decides whether the response is
        // usable.
        ActBase partent = (ActBase) getActivity();
        if (!partent.isResOk(resPageListPlan)) {
            return;
        }

        // Only pages ahead of pageNum are applied, which drops duplicates such as a late answer
        // for a page already served from the cache.
        if (resPageListPlan.getData() != null && resPageListPlan.getData().getPageNum() > pageNum) {

            showPlans(resPageListPlan.getData());
            // Cached under the same key format that loadPlans looks up, so revisiting the category
            // shows this page without a request.
            final String strPage = treeId + "-" + resPageListPlan.getData().getPageNum() + " kw:" + tree.getKeyWord();
            GlobalState.planPageMap.put(strPage, resPageListPlan.getData());
            pageNum = resPageListPlan.getData().getPageNum();
            Logger.logMessage("Frag plan缓存方案一个:" + strPage);
        }

    }

    @Override
    public void onPlanChecked(Plan plan, boolean isChecked) {
        //not support
    }

    @Override
    public void onPlanUpdated(Plan plan, boolean isEdited) {
        //not support
    }

    /**
     * Must be called before loading; loadPlans does nothing while tree is null.
     */
    public void setTree(WnTree tree) {
        this.tree = tree;

    }

    @Override
    public void onUploadFinished(ResBase<List<UploadResult>> resBaseList, List<File> files) {
        //not support
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        // Checks run in order: login first, then the VIP dialog for membership-only plans, then a
        // toast for incomplete media. Only a complete, permitted plan opens the player with the
        // plan as an extra.
        if (CommonUtils.requireLogin()) {
            return;
        }

        if (planAdapter.getItem(position).isHardwareMembership() && !GParams.getInstance().isVip()) {
            DialogFactory.showVipDialog(getContext());
        } else {

            if (!planAdapter.getItem(position).isComplte()) {
                showToast(getString(R.string.broken_mdeia));
            } else {

                Intent intent = new Intent(getContext(), ActPlayer.class);
                intent.putExtra("ITEENT_WHITENOISE", planAdapter.getItem(position));
                startActivity(intent);
            }

        }

    }


}
