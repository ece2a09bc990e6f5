/*
 * Shows search results for one keyword as three tabs in a ViewPager2, backed by FragWhiteNoise,
 * FragPlans and FragSubjectList. setKeyWord has to be called before the view is built, because
 * initView passes the stored keyword to setupPager. setupPager gives each child its own WnTree
 * carrying that keyword, then links the pager to the TabLayout with custom tab views.
 */
package com.synevia.calbetec.views.frags;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import adapter.FragmentAdapter;

import base.BaseFragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.WnTree;

import app.presenter.BasePresenter;

import calbetec.util.DensityUtil;

import view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class FragSearchResult extends BaseFragment {

    @BindView(R.id.act_search_vp)
    public ViewPager2 sViewPager;
    @BindView(R.id.act_search_indi)
    public TabLayout scrollIndicatorView;
    @BindView(R.id.act_search_indi_par)
    public View vIndiPar;
    /**
     * Cleared and refilled by each setupPager call; its order is the tab order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public String keyWord;


    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public BaseView getBaseView() {
        return null;
    }


    @Override
    public void initView() {
        setupPager(keyWord);
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_searchresult;
    }


    public void setupPager(String keyWord) {
        // Swiping between pages is turned off, so pages change only through the tab strip.
        sViewPager.setUserInputEnabled(false);
        fragments.clear();
        // Each child gets a separate WnTree instance, so the three pages do not share one tree
        // object.
        FragPlans fragPlans = new FragPlans();
        WnTree tree = new WnTree();
        tree.setKeyWord(keyWord);
        fragPlans.setTree(tree);

        FragWhiteNoise fw1 = new FragWhiteNoise();
        WnTree noiseTree = new WnTree();
        noiseTree.setKeyWord(keyWord);
        fw1.setWnTree(noiseTree);

        FragSubjectList fragSubject = new FragSubjectList();
        WnTree subjectTree = new WnTree();
        subjectTree.setKeyWord(keyWord);
        fragSubject.setTree(subjectTree);

        // The add order must match titles below: position 0 is the white-noise page, 1 the plans
        // page and 2 the subject page.
        fragments.add(fw1);
        fragments.add(fragPlans);
        fragments.add(fragSubject);
        final String[] titles = new String[]{getString(R.string.diy_mix),
                getString(R.string.presets),
                getString(R.string.zhuanti)};
        FragmentAdapter adapter = new FragmentAdapter(getActivity(), fragments);
        sViewPager.setAdapter(adapter);


        // The mediator creates one tab per adapter page and calls onConfigureTab with that page's
        // position, which indexes titles.
        TabLayoutMediator tablayoutMediator = new TabLayoutMediator(
                scrollIndicatorView, sViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View inflate = LayoutInflater.from(FragSearchResult.this.getContext()).inflate(
                        R.layout.tab_top_item_tv,
                        null);
                TextView tv = (TextView) inflate;
                // 9 dp is converted to pixels and applied with COMPLEX_UNIT_PX, so the size is not
                // scaled a second time as sp.
                float size = DensityUtil.dp2px(FragSearchResult.this.getContext(), 9.0F);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                tv.setText(titles[position]);
                tab.setCustomView(inflate);
            }
        });
        // Called after setAdapter; attach fills the tabs and keeps them in sync with the pager.
        tablayoutMediator.attach();
    }


    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
