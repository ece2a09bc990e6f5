/*
 * Hosts two favorite lists, FragFavo and FragSubjectFav, in a ViewPager2 switched by a
 * two-position segmented control. initView sets up the control and the pager, and the adapter with
 * both pages is attached on the first onResume only, tracked by loaded.
 */
package com.synevia.calbetec.views.frags;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import adapter.FragmentAdapter;

import butterknife.BindView;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.calbetec.wellness.R;

import app.presenter.BasePresenter;

import view.BaseView;

import java.util.ArrayList;
import java.util.List;

import calbetec.util.DensityUtil;

import base.BaseFragment;

public class FragFavUnion extends BaseFragment {

    @BindView(R.id.pop_player_store_segment)
    public SegmentedButtonGroup    segmentedButtonGroup;
    @BindView(R.id.pop_player_store_vp)
    public ViewPager2              sViewPager;

    /**
     * Set on the first onResume and never cleared, so the adapter is attached once per fragment
     * instance.
     */
    public boolean                 loaded;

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
        return R.layout.lay_store_favunion;
    }

    @Override
    public void initView() {
        sViewPager.setUserInputEnabled(false);
        // A limit of 1 keeps the other of the two pages alive, so switching does not rebuild it.
        sViewPager.setOffscreenPageLimit(1);

        // The cast assumes a LinearLayout parent; the segment's top margin becomes 30 dp.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) segmentedButtonGroup.getLayoutParams();
        linearLayoutParams.topMargin = DensityUtil.dp2px(getContext(), 30);
        segmentedButtonGroup.setLayoutParams(linearLayoutParams);

        segmentedButtonGroup.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public boolean onPositionChanging(SegmentedButtonGroup view, int position, int byAtm) {
                return true;
            }

            @Override
            public void onPositionChanged(boolean byATM, int position) {
                // Segment 0 shows favorites and 1 shows subject favorites, matching the order in
                // which onResume adds them.
                sViewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
        } else {
            return;
        }
        List<Fragment> fs   = new ArrayList<>();
        fs.add(new FragFavo());
        fs.add(new FragSubjectFav());
        sViewPager.setAdapter(new FragmentAdapter(getActivity(), fs));
    }
}
