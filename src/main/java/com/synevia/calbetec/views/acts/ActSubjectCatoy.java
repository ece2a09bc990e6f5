/*
 * Shows a vertical list of categories loaded through TreePresenter and opens ActSubjectVideo for
 * the tapped one. init sets up the list with an empty adapter, then loadData shows a waiting
 * indicator and asks the presenter for the tree. onWnTreeLoaded hides the indicator and either
 * shows the error message or fills the adapter. Pull-to-refresh is switched on in init and
 * switched off after the first successful load, while load-more stays off throughout.
 */
package com.synevia.calbetec.views.acts;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.CategoryAdapter;

import app.presenter.TreePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbetec.wellness.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import view.BaseView;
import view.WnTreeView;

import java.util.ArrayList;
import java.util.List;

public class ActSubjectCatoy extends ActBase<TreePresenter> implements WnTreeView, OnItemClickListener {


    @BindView(R.id.smartbound_re)
    public RecyclerView recyclerView;
    @BindView(R.id.smartbound_re_smart)
    public SmartRefreshLayout smartRefreshLayout;

    public CategoryAdapter adapter;

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_subjectcato_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_subjectcatoy;
    }

    @Override
    public TreePresenter createPresenter() {
        return new TreePresenter(this);
    }

    /**
     * Must run after init, because the response handler uses the adapter created there.
     */
    public final void loadData() {
        showWaiting();
        presenter.loadWnTree();
    }

    @Override
    public BaseView createView() {
        return this;
    }

    @Override
    public void init() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new CategoryAdapter(R.layout.item_subjectcato, new ArrayList<>());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    @Override
    public boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onWnTreeLoaded(ResBase<List<WnTree>> resBase) {
        hideWaiting();
        // On failure the list keeps its old contents and refresh stays enabled.
        if (!resBase.isSuccess()) {
            showErrorToast(resBase.getMessage());
            return;
        }
        smartRefreshLayout.setEnableRefresh(false);
        // setList replaces the adapter's items with the returned categories.
        adapter.setList(resBase.getData());
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        Intent intent = new Intent(this, ActSubjectVideo.class);
        // Sends the category id under the key that ActSubjectVideo.init reads into subjectId,
        // where -1 is the fallback if it is missing.
        intent.putExtra("INTENT_ACTSUBJECT_ID", adapter.getItem(i).getId());
        startActivity(intent);
    }
}
