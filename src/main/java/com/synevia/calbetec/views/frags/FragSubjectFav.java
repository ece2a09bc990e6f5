/*
 * Shows the user's favorite subjects in a three-column grid backed by the shared cache
 * GlobalState.subjectList. onResume calls syncAdapter, which requests the list through the
 * presenter when the cache is null and otherwise pushes the cache into the adapter.
 * onSubjectsLoaded stores a successful result in the cache and calls refreshList. A tap opens
 * ActSubjectVideo with every item's special feature, a long press asks before deleting, and
 * onIdsLoaded removes the items whose ids it receives from both the adapter and the cache.
 * emptyView shows a loading state while the cache is null and an empty message once a loaded list
 * turns out empty.
 */
package com.synevia.calbetec.views.frags;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SubjectAdapter;

import base.BaseFragment;

import butterknife.BindView;

import app.presenter.PlanPresenter;

import com.calbetec.wellness.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActSubjectVideo;

import decoration.GridSpacingDecoration;
import decoration.GridSpacingDecoration;

import calbetec.util.DensityUtil;
import calbetec.util.GlobalState;
import util.CommonUtils;
import calbetec.util.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import view.BaseView;
import view.PlanIdView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏的专题列表
 */
public class FragSubjectFav extends BaseFragment<PlanPresenter> implements PlanIdView, OnLoadMoreListener, OnItemClickListener, OnItemLongClickListener {

    @BindView(R.id.smartbound_re)
    public RecyclerView recyclerView;
    @BindView(R.id.smartbound_re_smart)
    public SmartRefreshLayout smartLayout;
    @BindView(R.id.smartbound_re_smart_head)
    public ClassicsHeader classicsHeader;

    /**
     * Created in initView but attached to the RecyclerView only in the posted runnable, after the
     * list has a measured width.
     */
    public SubjectAdapter adapter;
    public GridSpacingDecoration gridDecor;
    /**
     * Holds both a loading indicator and an empty-message group, and callers toggle these two
     * children to switch between the states.
     */
    public View emptyView;//空布局
    /**
     * Set while a favorites request is out and cleared in onSubjectsLoaded, so repeated onResume
     * or load-more calls send only one request at a time.
     */
    public boolean requesting;
    /**
     * True once refreshList has placed the cached list in the adapter; after that, syncAdapter
     * only notifies instead of setting the list again.
     */
    public boolean dataLoaded;

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void initView(){
        classicsHeader.setFinishDuration(0);
        // Pull-to-refresh and load-more are both switched off here, though the load-more listener
        // is still registered.
        smartLayout.setEnableRefresh(false);
        smartLayout.setEnableLoadMore(false);
        smartLayout.setOnLoadMoreListener(this);
        recyclerView.setItemAnimator(null);
        int spacing = DensityUtil.dp2px(getContext(), 6.0f);
        gridDecor = new GridSpacingDecoration(spacing, 3);
        gridDecor.setIncludeEdge(true);
        adapter = new SubjectAdapter(R.layout.item_subject, new ArrayList<Subject>());
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading_marbot40dp, null);
        emptyView.setVisibility(View.GONE);
        // Posted so the code runs after layout, when getWidth returns the measured width instead
        // of 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int column=3;
                // Three columns share the width minus two gaps. For example, a width of 1080 and
                // spacing of 18 give (1080 - 36) / 3 = 348, and the height 348 × 1.33 = 462.84 is
                // truncated to 462.
                int itemViewWidth = (recyclerView.getWidth() - (spacing * (column - 1))) / column;
                //item高宽比为1.33
                adapter.setItemSize(itemViewWidth, (int) (itemViewWidth * 1.33f));
                adapter.setOnItemClickListener(FragSubjectFav.this);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
                recyclerView.addItemDecoration(new GridSpacingDecoration(column,  spacing,  spacing));
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(FragSubjectFav.this);
                adapter.setOnItemLongClickListener(FragSubjectFav.this);
                // The adapter shows this view when its data is empty, which covers both the
                // loading state and the no-favorites state.
                adapter.setEmptyView(emptyView);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.lay_foot_tabhome_whitenoise_end, null);
                // Index -1 appends the footer after any existing footers.
                adapter.addFooterView(view, -1, android.widget.LinearLayout.VERTICAL);

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the indicator on pause; syncAdapter shows it again on resume if the cache is still
        // null.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        syncAdapter();

        // refreshList returns early while the cache is null, so only a loaded cache reaches the
        // adapter here.
        if(adapter!=null)
            refreshList();
    }

    @Override
    public PlanPresenter createPresenter() {
        return new PlanPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_subjectlist;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int pos) {
        // A true result from requireLogin ends the click without opening anything.
        if(CommonUtils.requireLogin()){
            return;
        }
        // The checks run in order: a missing special feature deletes the favorite, a members-only
        // item without VIP status shows the VIP dialog, and an incomplete item shows a toast. Only
        // when none of these apply does the player open.
        if (this.adapter.getItem(pos).getSpecialFeature() == null) {//这个收藏是坏的,无法提取出视频出来，所以要删除
            presenter.deletePlans(Arrays.asList(this.adapter.getItem(pos).getId()));
            Logger.logMessage("该收藏已经是空的，移除");
        }else if(this.adapter.getItem(pos).getSpecialFeature().isHardwareMembership() && !GParams.getInstance().isVip()){
            //这个是VIP节目且自己未入会
            DialogFactory.showVipDialog(getContext());
        }else if(!this.adapter.getItem(pos).getSpecialFeature().isComplte()){
            //这个节目被下架了
            showToast(getString(R.string.broken_mdeia));
        }else{
            Intent it_act = new Intent(getContext(), ActSubjectVideo.class);
            // Collected in adapter order, so the tapped position passed as INIT_POS indexes the
            // tapped subject in this list.
            ArrayList planExports = new ArrayList<>();
            for(Subject item:this.adapter.getData()){
                planExports.add(item.getSpecialFeature());
            }
            it_act.putParcelableArrayListExtra("INTENT_ACTSUBJECT_INIT_PLAN", planExports);
            it_act.putExtra("INTENT_ACTSUBJECT_ID", -2);
            it_act.putExtra("INTENT_ACTSUBJECT_INIT_POS", pos);
            this.startActivity(it_act);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout config) {
        requestFavorites();
    }


    /**
     * 刷新UI
     */
    public final void refreshList() {
        // Null means favorites have not been loaded; an empty list means they loaded and there are
        // none.
        List<Subject> subjects = GlobalState.subjectList;
        if (subjects == null) {
            return;//没数据时这里也不用加空布局
        }
        adapter.setList(subjects);
        dataLoaded = true;
        // The list is empty after loading, so hide the spinner child and show the empty-message
        // child.
        if(adapter.getData().isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.loading_mag40dp_loading).setVisibility(View.GONE);
            emptyView.findViewById(R.id.loading_mag40dp_empty_par).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按全局数据同步列表，没有数据时去请求
     */
    public final void syncAdapter() {
        // A null cache means nothing is loaded yet, so show the loading state and request.
        // requestFavorites ignores the call if a request is already out.
        if (GlobalState.subjectList == null) {
            emptyView.setVisibility(View.VISIBLE);//显示加载框
            requestFavorites();
        } else {
            if (adapter == null) return;
            // When the list is already in the adapter, only redraw; otherwise refreshList sets the
            // list.
            if (dataLoaded) {
                adapter.notifyDataSetChanged();
                if(adapter.getData().isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.findViewById(R.id.loading_mag40dp_loading).setVisibility(View.GONE);
                    emptyView.findViewById(R.id.loading_mag40dp_empty_par).setVisibility(View.VISIBLE);
                }
            } else {
                refreshList();
            }

        }
    }

    /**
     * 请求收藏数据
     */
    public final void requestFavorites() {
        if (requesting) {
            return;
        }
        requesting = true;
        // The answer arrives in onSubjectsLoaded, which resets requesting. Until then, later calls
        // return at the guard.
        presenter.getSubPresenter().loadSubjects(GParams.getInstance().getUserId());
    }


    @Override
    public void onIdsLoaded(ResBase resBase, List<Integer> idData) {
        // Hidden before the success check, so the waiting indicator closes on failure too.
        this.hideWaiting();
        if(!resBase.isSuccess()){
            return;
        }
        // Each item whose id appears in idData is removed from the shared cache and, through the
        // iterator, from the adapter's data.
        for(Iterator it = adapter.getData().iterator(); it.hasNext();){
            Subject plan = (Subject) it.next();
            if(idData.contains(plan.getId())){
                GlobalState.subjectList.remove(plan);
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();

        if(adapter.getData().isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.loading_mag40dp_loading).setVisibility(View.GONE);
            emptyView.findViewById(R.id.loading_mag40dp_empty_par).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        DialogFactory.showConfirmDialog(getContext(),
                getString(R.string.del_playfavor),
                getString(R.string.no),
                getString(R.string.confirm),
                false, (target, cancel) -> {
                    target.dismiss();
                    // Only a confirm press deletes; a cancel press just dismisses the dialog.
                    if (!cancel) {
                        showWaiting();
                        presenter.deletePlans(Arrays.asList(this.adapter.getItem(position).getId()));
                    }
                });

        // Returning true marks the long press as handled.
        return true;
    }

    @Override
    public void onPlansPageLoaded(ResBase<PageList<Plan>> resBase) {
    }

    @Override
    public void onSubjectsLoaded(ResBase<PageList<Subject>> resBase) {
        // Cleared before the result check, so a failed response still allows a new request.
        requesting = false;
        // Ends any load-more animation at once, marking it successful with no more data.
        smartLayout.finishLoadMore(0, true, true);
        // The host activity must be an ActBase, and a failed response leaves the cache unchanged.
        if (!((ActBase) getActivity()).isResOk(resBase)) {
            return;
        }
        // A fresh list replaces the cache, so earlier removals and stale entries are dropped.
        GlobalState.subjectList = new ArrayList<>();
        GlobalState.subjectList.addAll(resBase.getData().getList());
        refreshList();
    }
}
