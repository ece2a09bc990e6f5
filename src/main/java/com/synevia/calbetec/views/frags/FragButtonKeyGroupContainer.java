/*
 * Hosts the button-key group picker: a horizontal row of labels for the top-level groups sits
 * above a ViewPager2 holding one FragButtonGroupList per group. initView asks the presenter for
 * the group tree of the connected device's category. The result flows through onWnTreeListLoaded
 * into loadGroups, which builds the labels and pages. Label clicks switch pages, since swiping is
 * off. The done button reads the selected child group of the current page and loads its
 * white-noise plan; onPlanWnLoaded turns each entry into a ButtonKey and hands the list to
 * ActButtonKey.
 */
package com.synevia.calbetec.views.frags;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import adapter.WNoiseLabelAdapter;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.OnClick;

import decoration.SpaceItemDecoration;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.PlanAllWn;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.WhiteNoise;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActButtonKey;

import app.presenter.WnTreePresenter;

import view.BaseView;
import view.WnTreeListView;

import java.util.ArrayList;
import java.util.List;

import calbetec.util.DensityUtil;
import util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class FragButtonKeyGroupContainer extends BaseFragment<WnTreePresenter> implements OnItemClickListener, WnTreeListView {
    @BindView(R.id.frag_button_group_vp2)
    public ViewPager2 viewPager2;
    @BindView(R.id.relabel)
    public RecyclerView recyclerView;
    @BindView(R.id.frag_button_group_done)
    public View vDone;
    public WNoiseLabelAdapter adapter;
    public List<FragButtonGroupList> fragments;

    @Override
    public void initView() {
        // INVISIBLE hides the done button while keeping its space in the layout.
        vDone.setVisibility(View.INVISIBLE);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        SpaceItemDecoration decoration = new SpaceItemDecoration(DensityUtil.dp2px(getContext(), 20.0F), true);
        decoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(decoration);
        adapter = new WNoiseLabelAdapter(R.layout.item_wnoise_label_0, new ArrayList<>());
        adapter.setUseAnimation(true);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // With no connected device nothing is fetched: labels and pager stay empty, and fragments
        // stays null.
        BleDev dev = CommonUtils.getConnectedDevice(getContext());
        if (dev != null) {
            presenter.fetchWnTree(dev.getCategoryId());
        }

        // Swiping is disabled, so pages change only through label clicks in onItemClick.
        viewPager2.setUserInputEnabled(false);
    }

    @Override
    public WnTreePresenter createPresenter() {
        return new WnTreePresenter(this);
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_button_group;
    }

    /**
     * Left empty: button-key results are not used by this screen.
     */
    @Override
    public void onButtonKeysLoaded(boolean success, List<ButtonKey> keys) {
    }

    @Override
    public void onWnTreeListLoaded(ResBase<List<WnTree>> res) {
        if (!res.isSuccess()) {
            showToast(res.getMessage());
            return;
        }
        loadGroups(res.getData());
    }

    public final void loadGroups(List<WnTree> data) {
        // A null or empty tree leaves the screen unchanged.
        if(data==null||data.isEmpty()){
            return;
        }
        // The first label is preselected and checked to match the pager's initial page 0.
        adapter.setSelectedPosition(0);
        data.get(0).setChecked(true);
        adapter.setNewInstance(data);
        // One page per top-level group, each given that group's children, in the same order as the
        // labels, so label index equals page index.
        fragments = new ArrayList<>();
        for (WnTree wt : data) {
            FragButtonGroupList frag = new FragButtonGroupList();
            frag.setTrees(wt.getChildren());
            fragments.add(frag);
        }

        // The adapter returns the page instances built above instead of creating new ones.
        viewPager2.setAdapter(new FragmentStateAdapter(this) {

            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }
        });
        // Any page change resets the activity's selected id to -1 and posts DEVGROUP_CHANGE, so
        // every page drops its highlight. The callback is registered again on each call to
        // loadGroups.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                ((ActButtonKey) getActivity()).setSelectedIndex(-1);
                EventBus.getDefault().post(new EvEn(ENEVBUS.DEVGROUP_CHANGE));
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapterx, @NonNull View view, int pos) {
        // Unchecks the old label, checks the clicked one and moves the pager to the same index.
        int oldPos = adapter.getSelectedPosition();
        if (oldPos != -1) {
            adapter.getItem(oldPos).setChecked(false);
        }
        adapter.getItem(pos).setChecked(true);
        adapter.setSelectedPosition(pos);
        viewPager2.setCurrentItem(pos);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_button_group_close:
                ((ActButtonKey) getActivity()).popFragment();
                break;
            case R.id.frag_button_group_done:
                // Acts only when the current page has a selected group with a non-empty id string;
                // fragments must already have been built by loadGroups.
                FragButtonGroupList selectedFrag = fragments.get(viewPager2.getCurrentItem());
                WnTree group = selectedFrag.getSelectedTree();
                if (group != null) {
                    String wnids = group.getWhiteNoiseIds();
                    if (!TextUtils.isEmpty(wnids)) {
                        showWaiting();
                        // strip the enclosing brackets of the id list
                        wnids = wnids.substring(1, wnids.length() - 1);
                        presenter.loadPlanWhiteNoises(wnids);
                    }
                }
                break;
        }
    }

    @Override
    public void onPlanWnLoaded(ResBase<PlanAllWn> res, String flag) {
        hideWaiting();
        if (!res.isSuccess()) {
            showToast(res.getMessage());
            return;
        }
        List<WhiteNoise> ls = res.getData().getList();
        List<ButtonKey> keys = new ArrayList<>();
        for (WhiteNoise wn : ls) {
            ButtonKey key = new ButtonKey();
            key.setButtonSwitch(true);
            key.setName(wn.getName());
            key.setPreviewImage(wn.getPreviewImage());
            key.setCode(wn.getCode());
            keys.add(key);
        }
        ((ActButtonKey) getActivity()).saveButtonKeys(keys);
    }
}
