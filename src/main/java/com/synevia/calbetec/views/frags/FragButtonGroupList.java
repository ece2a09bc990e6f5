/*
 * Shows one page of button-key groups as a list in which one item can be selected. The container
 * hands it its groups through setTrees before the views exist. initView builds the adapter only
 * after layout, so the item height can come from the measured width. A click selects the group,
 * stores its id in ActButtonKey, posts DEVGROUP_CHANGE and opens FragButtonKeys for the group.
 * Every page listens for DEVGROUP_CHANGE and drops its own highlight when its selected group is no
 * longer the one the activity holds.
 */
package com.synevia.calbetec.views.frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.GroupAdapter;

import base.BaseFragment;

import butterknife.BindView;

import app.presenter.BasePresenter;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActButtonKey;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

import view.BaseView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragButtonGroupList extends BaseFragment implements OnItemClickListener {
    public GroupAdapter adapter;
    @BindView(R.id.recycleview)
    public RecyclerView recyclerView;
    public List<WnTree> trees;

    @Override
    public void initView() {
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built in a posted runnable so that recyclerView.getWidth returns the
        // measured width, which is then passed as the item height. Until this runs, adapter is
        // null.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter = new GroupAdapter(R.layout.item_buttonkey_group, trees);
                adapter.setItemHeight(recyclerView.getWidth());
                // Adds an empty footer view after the last group row.
                adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.foot_empty_40dp, null), -1, android.widget.LinearLayout.VERTICAL);
                adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
                adapter.setOnItemClickListener(FragButtonGroupList.this);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    /**
     * Returns the highlighted group. Returns null when the adapter is not built yet or nothing is
     * selected (-1).
     */
    public WnTree getSelectedTree() {
        if (adapter != null && adapter.getSelected() != -1) {
            return adapter.getItem(adapter.getSelected());
        }
        return null;
    }

    /**
     * Must be called before the views are built, because the runnable posted in initView reads
     * trees.
     */
    public void setTrees(List<WnTree> trees) {
        this.trees = trees;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapterx, @NonNull View view, int pos) {
        // The previous row is redrawn so its highlight clears; -1 means there was no previous
        // selection.
        int oldPos = adapter.getSelected();
        adapter.setSelected(pos);
        if (oldPos != -1) {
            adapter.notifyItemChanged(oldPos);
        }
        adapter.notifyItemChanged(pos);
        ((ActButtonKey) getActivity()).setSelectedIndex(adapter.getItem(pos).getId());
        EventBus.getDefault().post(new EvEn(ENEVBUS.DEVGROUP_CHANGE));

        // The group's name and white-noise ids go to FragButtonKeys as arguments.
        FragButtonKeys fragBtnKeys = new FragButtonKeys();
        Bundle bd = new Bundle();
        bd.putString("INTENT_SHOWTITLE", adapter.getItem(pos).getName());
        bd.putString("INTENT_FragButtonKeys_WNIDS", adapter.getItem(pos).getWhiteNoiseIds());

        fragBtnKeys.setArguments(bd);
        ((ActButtonKey) getActivity()).showFragment(fragBtnKeys);
    }

    @Subscribe
    public void evbs_en(EvEn evEn) {
        // This page's own click comes back here too; its selected id matches, so it keeps its
        // highlight. Example: page A has group 5 selected and the user picks group 9 on page B.
        // The activity now holds 9, and 5 differs, so page A clears row 5.
        if (evEn.getEnevbus() == ENEVBUS.DEVGROUP_CHANGE) {
            int selected = adapter.getSelected();
            if (selected != -1 && adapter.getItem(selected).getId() != ((ActButtonKey) getActivity()).getSelectedIndex()) {
                adapter.setSelected(-1);
                adapter.notifyItemChanged(selected);
            }
        }
    }
}
