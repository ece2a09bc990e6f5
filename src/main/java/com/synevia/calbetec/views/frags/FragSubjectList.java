/*
 * Shows one subject's plans as a three-column grid that grows by load-more paging, and opens the
 * video player on a tapped plan. setTree has to supply the WnTree first. onResume then calls
 * loadPage, which takes the next page from GlobalState.planPageMap or asks PlanPresenter for it,
 * and a network reply comes back through onPlansPageLoaded. Both routes end in applyPage, which
 * appends to the adapter and lets updateFooter stop paging once a last page is seen. The loading
 * flag, pageNum and lastPage together keep requests single and in order.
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

import adapter.PlanAdapter;

import butterknife.BindView;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActSubjectVideo;

import app.presenter.PlanPresenter;

import view.BaseView;
import view.PlanIdView;

import decoration.GridSpacingDecoration;
import decoration.GridSpacingDecoration;

import json.JsonUtil;

import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.GlobalState;
import calbetec.util.Logger;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import base.BaseFragment;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class FragSubjectList extends BaseFragment<PlanPresenter> implements PlanIdView, OnLoadMoreListener, OnItemClickListener {

    /**
     * Created in initView and null before that, which is why evbus_favChange checks it.
     */
    public PlanAdapter adapter;
    @BindView(R.id.smartbound_re)
    public RecyclerView recyclerView;
    @BindView(R.id.smartbound_re_smart)
    public SmartRefreshLayout smartLayout;
    @BindView(R.id.smartbound_re_smart_head)
    public ClassicsHeader classicsHeader;
    /**
     * True while a page request is out. loadPage does nothing while it is set, and
     * onPlansPageLoaded and onPause clear it.
     */
    public boolean loading;
    /**
     * Backing list given to the adapter in initView; onResume hands it back through setList.
     */
    public List<Plan> plans = new ArrayList<>();
    /**
     * Number of the newest page applied so far. 0 means nothing has loaded yet, which is what
     * makes onResume start the first load; loadPage always asks for pageNum + 1.
     */
    public int pageNum;
    public View footerView;
    /**
     * Resolved in loadPage as the tree's id, or its parent id when the id is -1. It stays -1 until
     * then and is part of the cache key.
     */
    public int subjectId = -1;
    /**
     * Last page passed to applyPage; onItemClick sends it to the player activity as JSON.
     */
    public PageList currentPage;
    public WnTree tree;
    /**
     * Set only by updateFooter when a page reports that it is the last. Once set, loadPage
     * re-applies the footer instead of requesting more.
     */
    public PageList lastPage;
    public GridSpacingDecoration gridHelper;

    @Override
    public int getLayoutId() {
        return R.layout.frag_subjectlist;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter(this);
    }


    @Override
    public void initView() {
        classicsHeader.setFinishDuration(0);
        // Pull-to-refresh is off, so the load-more gesture is the only trigger for fetching more,
        // through onLoadMore and then loadPage.
        smartLayout.setEnableRefresh(false);
        smartLayout.setOnLoadMoreListener(this);
        // With no item animator, the notifyItemChanged call in evbus_favChange redraws the row
        // without the change animation.
        recyclerView.setItemAnimator(null);
        int spacing = DensityUtil.dp2px(getContext(), 6.0f);
        gridHelper = new GridSpacingDecoration(spacing, 3);
        gridHelper.setIncludeEdge(true);
        gridHelper.setIncludeVertical(false);
        adapter = new PlanAdapter(R.layout.item_subject, plans);
        // Empty view shown while the adapter has no items. It stays invisible until onResume, and
        // updateFooter later swaps its spinner for an empty or no-result message.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading_marbot40dp, null);
        footerView.setVisibility(View.INVISIBLE);
        // item size depends on the measured list width
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int w = recyclerView.getWidth();
                int spanCount = 3;
                // Cell width is the list width minus the two gaps between three columns, split
                // evenly. For example, width 1080 px and spacing 18 px give (1080 - 36) / 3 = 348
                // px, and a height of 348 * 1.33, which truncates to 462.
                int itemWidth = (w - spacing * (spanCount - 1)) / spanCount;
                adapter.setItemSize(itemWidth, (int) (itemWidth * 1.33f));

                adapter.setOnItemClickListener(FragSubjectList.this);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.addItemDecoration(new GridSpacingDecoration(3, spacing, spacing));
                // The adapter is attached only after the item size is set, so no cell is bound
                // before its size is known.
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(FragSubjectList.this);
                adapter.setEmptyView(footerView);
            }
        });

    }

    @Override
    public void onSubjectsLoaded(ResBase<PageList<Subject>> res) {

    }

    @Override
    public void onIdsLoaded(ResBase res, List<Integer> ids) {

    }

    @Override
    public void onPlansPageLoaded(ResBase<PageList<Plan>> res) {
        // The flag is cleared and the load-more spinner stopped before the result check, so a
        // failed response does not leave paging stuck.
        loading = false;
        smartLayout.finishLoadMore(true);
        if (!((ActBase) getActivity()).isResOk(res))
            return;
        // Only a page newer than the last applied one is used. For example, with pageNum 2 a late
        // reply for page 2 is dropped, so a repeated reply is not appended twice.
        if (res.getData() != null && res.getData().getPageNum() > pageNum) {
            applyPage(res.getData());
            // Stored under the same key shape that loadPage checks, so reopening this subject with
            // the same keyword reuses the page without a request. A null keyword becomes the text
            // null in the key.
            String key = "subject:" + subjectId
                    + "-" + res.getData().getPageNum()
                    + " kw:" + tree.getKeyWord();
            GlobalState.planPageMap.put(key
                    , (PageList<Plan>) res.getData());
            pageNum = res.getData().getPageNum();
            Logger.logMessage("Frag plan缓存方案一个:"+key);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void evbus_favChange(EvEn event) {
        if (event.getEnevbus() == ENEVBUS.SUBJECT_FAVCHANGE) {
            // An event can arrive before initView has built the adapter.
            if (adapter == null)
                return;
            // Event data must be a Plan for this event kind. Only the collected count is copied
            // into the adapter's own item, and only that row is redrawn; a plan not in the list
            // gives -1 and is ignored.
            Plan plan = (Plan) event.getData();
            int index = adapter.getItemPosition(plan);
            if (index != -1) {
                adapter.getItem(index).setCollectedCount(plan.getCollectedCount());
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // When requireLogin returns true, the tap goes no further.
        if (CommonUtils.requireLogin())
            return;
        // is vip need
        if (this.adapter.getItem(position).isHardwareMembership() && !(GParams.getInstance().isVip())) {
            DialogFactory.showVipDialog(getContext());
            return;
        }
        // A plan not marked complete shows a toast instead of opening the player.
        if (!this.adapter.getItem(position).isComplte()) {
            showToast(getString(R.string.broken_mdeia));
            return;
        }
        Intent i = new Intent(getContext(), ActSubjectVideo.class);
        // Hands over every loaded plan together with the tapped position. The id sent is
        // tree.getId() itself, not the resolved subjectId.
        i.putParcelableArrayListExtra("INTENT_ACTSUBJECT_INIT_PLAN", (ArrayList) this.adapter.getData());
        i.putExtra("INTENT_ACTSUBJECT_ID", tree.getId());
        i.putExtra("INTENT_ACTSUBJECT_INIT_POS", position);
        i.putExtra("INTENT_ACTSUBJECT_INIT_PAGER", JsonUtil.toJson(currentPage));
        i.putExtra("INTENT_ACTSUBJECT_KEYWORD", tree.getKeyWord());
        startActivity(i);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing loading here lets the first loadPage after resume run even if an earlier reply
        // never came.
        loading = false;
        footerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        footerView.setVisibility(View.VISIBLE);
        // pageNum 0 means nothing has been applied yet, so start with page 1. Otherwise rebuild
        // the list from the held plans and restore the end-of-list state.
        if (pageNum == 0) {
            loadPage();
        } else {
            if (adapter != null) {
                adapter.setList(plans);
                updateFooter(lastPage);
            }
        }
    }


    /**
     * Acts only on a last page. It records lastPage, turns off load-more, and then either fills
     * the empty view (a first page with no items) or adds a single back-to-top footer.
     */
    public final void updateFooter(PageList pageList) {
        if (pageList == null)
            return;
        if (pageList.isLastPage()) {
            lastPage = pageList;
            smartLayout.setEnableLoadMore(false);
            if (pageList.isFirstPage() && pageList.getList().isEmpty()) {
                footerView.findViewById(R.id.loading_mag40dp_loading).setVisibility(View.GONE);
                // With no keyword, the subject itself has no plans; with a keyword, the no-result
                // text names that keyword.
                if (TextUtils.isEmpty(tree.getKeyWord())) {
                    footerView.findViewById(R.id.loading_mag40dp_empty_par).setVisibility(View.VISIBLE);
                } else {
                    footerView.findViewById(R.id.loading_mag40dp_nosearch_par).setVisibility(View.VISIBLE);
                    ((TextView) footerView.findViewById(R.id.loading_mag40dp_no_search_kw)).setText(getString(R.string.no_result_for_em, tree.getKeyWord()));
                }
            } else if (adapter.getFooterLayoutCount() == 0) {
                // The footer count check keeps repeated calls, such as those from onResume or
                // loadPage, from adding a second back-to-top footer.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.lay_foot_tabhome_whitenoise_end, null);
                ((TextView) view.findViewById(R.id.lay_foot_tabhome_wn_tv)).setText(R.string.backtotop);
                adapter.addFooterView(view, -1, android.widget.LinearLayout.VERTICAL);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyclerView.scrollToPosition(0);
                    }
                });
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout mPlayerConfig) {
        loadPage();
    }

    /**
     * add data to adapter
     */
    public final void applyPage(PageList<Plan> pageList) {
        if (pageList == null)
            return;
        currentPage = pageList;
        adapter.addData(pageList.getList());
        //先看看是否是翻页的最后一页
        this.updateFooter(pageList);
    }

    /**
     * Loads page pageNum + 1 only when no load is in flight and a tree is set. Example: tree id
     * -1, parent id 12, pageNum 0 and keyword sleep give the key subject:12-1 kw:sleep.
     */
    public final void loadPage() {
        if (!loading) {

            if (tree != null) {
                loading = true;
                subjectId = tree.getId() == -1 ? tree.getParentId() : tree.getId();
                String key = "subject:" + subjectId
                        + "-" + (pageNum + 1)
                        + " kw:" + tree.getKeyWord();
                boolean exist = GlobalState.planPageMap.containsKey(key);
                Logger.logMessage("Frag plan缓存专题是否:"+key+" exist:"+exist+" "+tree.getName());

                // reuse a cached page when this subject, page and keyword were loaded before
                if (exist) {
                    // A cache hit finishes at once, so the flag and the spinner are reset here
                    // rather than in onPlansPageLoaded.
                    loading = false;
                    smartLayout.finishLoadMore();
                    PageList<Plan> data = (PageList<Plan>) GlobalState.planPageMap.get(key);
                    // pageNum advances before applyPage, so the next call asks for the page after
                    // this one.
                    pageNum = data.getPageNum();
                    applyPage(data);
                } else {
                    // Once lastPage is set there is nothing left to request, so only the footer
                    // state is re-applied.
                    if (lastPage == null) {
                        presenter.loadPlans(
                                pageNum + 1,
                                subjectId,tree.getKeyWord()
                        );
                    } else
                        updateFooter(lastPage);
                }
            }
        }
    }

    /**
     * Must be called before the first loadPage. With no tree, loadPage does nothing, and both
     * updateFooter and onItemClick read the tree.
     */
    public void setTree(WnTree item) {
        this.tree = item;
    }
}
