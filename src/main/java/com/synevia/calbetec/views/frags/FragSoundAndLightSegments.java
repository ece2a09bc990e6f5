/*
 * Hosts two FragTreeWn pages, sound first and light second, in a ViewPager2 that changes page only
 * through a TabLayout. initView builds the pages, the adapter and the tab mediator, then keeps
 * each tab's text styled by selection through updateTabStyle. Page changes go to a
 * SegmentPageListener set with setListener, but only while the fragment is resumed. No presenter
 * or base view is supplied, because both factory methods return null.
 */
package com.synevia.calbetec.views.frags;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import adapter.FragmentAdapter;

import app.presenter.BasePresenter;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.calbetec.wellness.R;

import base.BaseFragment;

import view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部只显示标签的Frag容器
 */
public class FragSoundAndLightSegments extends BaseFragment {

    /**
     * Receives the page index after a page change: 0 for sound and 1 for light, matching the order
     * the pages are added.
     */
    public interface SegmentPageListener {
        void onSegmentSelected(int position);
    }

    @BindView(R.id.frag_toplabelfrags_tab)
    public TabLayout tabLayout;
    @BindView(R.id.frag_toplabelfrags_vp2)
    public ViewPager2 viewPager2;

    /**
     * Page order here must match the titles array, since onConfigureTab indexes titles by the same
     * position.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public SegmentPageListener listener;

    @Override
    public void initView() {
        // Clearing first keeps the list at exactly two pages if initView runs again for a new
        // view.
        fragments.clear();
        Fragment fragSound = new FragTreeWn();
        Bundle bundleSound = new Bundle();
        bundleSound.putInt("INTENT_TREEFRAGTYPE", 1);//声音页面类型是1
        bundleSound.putBoolean("INTENT_FRAGWN_DEV_BELONG", true);
        bundleSound.putBoolean("INTENT_FRAGWN_DEV_BELONG_JUSTSELECT", false);
        bundleSound.putBoolean("INTENT_FRAGWN_DEV_BELONG_SAVETODEV", false);
        fragSound.setArguments(bundleSound);
        // Created without an arguments bundle, unlike the sound page above.
        Fragment fragLight = new FragTreeWn();
        fragments.add(fragSound);
        fragments.add(fragLight);
        String[] titles = new String[]{getString(R.string.sound), getString(R.string.light)};
        // With swiping off, pages change only through tab taps relayed by the mediator or through
        // code.
        viewPager2.setUserInputEnabled(false);//禁止滑动切换
        FragmentAdapter adapter = new FragmentAdapter(getActivity(), fragments);
        //设置adapter
        viewPager2.setAdapter(adapter);
        // Attached after setAdapter because the mediator builds its tabs from the adapter's item
        // count.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy(){
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_top_item_tv, null);
                textView.setText(titles[position]);
                tab.setCustomView(textView);
                // Tab 0 starts selected because the pager opens on item 0, so it gets the selected
                // style up front.
                updateTabStyle(tab, position == 0);
            }
        }).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }
        });
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The listener may be unset, and page changes while the fragment is not resumed
                // are not forwarded.
                if(listener!=null&&isResumed()){
                    listener.onSegmentSelected(position);
                }
            }
        });
    }

    public int getCurrentPosition(){
        // Returns 0 when the pager is not bound yet, which is the same index as the sound page.
        return viewPager2==null?0:viewPager2.getCurrentItem();
    }


    /**
     * Requires the tab's custom view to be the TextView set in onConfigureTab. Selected text is
     * opaque, full size and bold; other tabs get 0.8 alpha, 0.8 scale and plain type.
     */
    public final void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        //在这里更新 Tab View 的样式
        TextView textView = (TextView) tab.getCustomView();
        textView.setAlpha(selected ? 1f : .8f);
        textView.setScaleX(selected ? 1f : .8f);
        textView.setScaleY(selected ? 1f : .8f);
        textView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setListener(SegmentPageListener listener){
        this.listener = listener;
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
        return R.layout.frag_toplabelfrags;
    }
}
