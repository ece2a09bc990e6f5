/*
 * Hosts a three-page ViewPager2, built from FragRoutineAlarms, FragAudioGroup and FragTreeWn,
 * which a horizontal three-item menu switches between, plus buttons for an adjust popup and a
 * downtime timer. initView builds the page fragments and hands the alarms page the listener,
 * handler and arguments set beforehand. It then uses post to delay menu and pager setup until the
 * menu RecyclerView has a width. Menu taps move the pager and mark the selected item, and each
 * page change updates the title and right-hand menu of the hosting ActControlNew. A main-thread
 * EventBus subscriber redraws the timer icon and text from each EvDownTime event.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import adapter.MenuAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ImgResAndTxt;
import com.synevia.calbetec.beans.evbus.EvDownTime;
import com.synevia.calbetec.views.acts.ActControlNew;

import app.alarm.AlarmHandler;
import listener.AlarmListener;

import decoration.SpaceItemDecoration;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import view.BaseView;

import org.greenrobot.eventbus.ThreadMode;

import popups.AdjustPopup;
import app.popup.DowntimePopup;

import app.presenter.BasePresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import calbetec.util.DensityUtil;
import util.CommonUtils;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;

public class FragDevOminiPro extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.fragdevominipro_vp)
    public ViewPager2 viewPager2;
    @BindView(R.id.fragdevominipro_menu_re)
    public RecyclerView recyclerView;

    @BindView(R.id.fragdevominipro_menu_timer_tv)
    public TextView tvTimer;
    @BindView(R.id.fragdevominipro_menu_timer)
    public ImageView imgDowntime;

    /**
     * initView fills this in a fixed order that must match the menu items: index 0 alarms, 1 audio
     * group, 2 FragTreeWn. The pager adapter returns these same instances instead of creating new
     * ones.
     */
    public List<BaseFragment> fragments;

    public MenuAdapter adapter;

    /**
     * Both are only passed on to the FragRoutineAlarms page in initView.
     */
    public AlarmListener presenter;
    public AlarmHandler presenterCallback;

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
        return R.layout.fragdevominipro;
    }

    /**
     * Both setters must be called before initView, which passes these values to the alarms page.
     * Later calls do not reach it.
     */
    public void setPresenter(AlarmListener controlPresenter) {
        this.presenter = controlPresenter;
    }

    public void setPresenterCallback(AlarmHandler presenterCallback) {
        this.presenterCallback = presenterCallback;
    }

    @OnClick({R.id.fragdevominipro_menu_timer, R.id.fragdevominipro_menu_adjust,})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fragdevominipro_menu_adjust: {
                new AdjustPopup(getContext()).show2();
                break;
            }
            case R.id.fragdevominipro_menu_timer: {
                // A chosen time goes to CommonUtils.setDownTime with the seconds argument fixed at
                // 0, so picking 1 h 30 min calls setDownTime(true, 1, 30, 0).
                DowntimePopup downtimePopup = new DowntimePopup(getContext());
                downtimePopup.setTouchable(false);
                downtimePopup.setForced(true);
                downtimePopup.setListener(new DowntimePopup.OnDowntimeSelectListener() {
                    @Override
                    public void onDowntimeSelected(int hours, int mins) {
                        CommonUtils.setDownTime(true, hours, mins, 0);
                    }
                });
                downtimePopup.show2();
            }
            default: {
                break;
            }
        }
    }

    /**
     * Index into fragments: 0 is the alarms page, 1 the audio group, 2 FragTreeWn.
     */
    public int getCurrentPage() {
        return viewPager2.getCurrentItem();
    }


    @Override
    public void initView() {
        fragments = new ArrayList<>();
        FragRoutineAlarms fragCfgTimer = new FragRoutineAlarms();
        fragCfgTimer.setPresenter(presenter);
        fragCfgTimer.setPresenterCallback(presenterCallback);
        fragCfgTimer.setArguments(getArguments());
        fragments.add(fragCfgTimer);
        fragments.add(new FragAudioGroup());
        fragments.add(new FragTreeWn());
        // Swiping is turned off, so the pager moves through setCurrentItem calls such as the one
        // in onItemClick.
        viewPager2.setUserInputEnabled(false);
        // Posted so the menu is sized after layout; read earlier, recyclerView.getWidth() would be
        // 0 and each item width would come out negative.
        viewPager2.post(new Runnable() {
            @Override
            public void run() {
                int recyWidth = recyclerView.getWidth();
                recyclerView.setItemAnimator(null);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                        LinearLayoutManager.HORIZONTAL, false));
                int space = DensityUtil.dp2px(getContext(), 10);
                SpaceItemDecoration itemDecoration = new SpaceItemDecoration(space);
                // Edge spacing at both ends plus two gaps between three items gives four spaces,
                // which the width formula below subtracts.
                itemDecoration.setIncludeEdge(true);
                itemDecoration.setEdgeSpace(space);
                recyclerView.addItemDecoration(itemDecoration);
                adapter = new MenuAdapter(R.layout.item_cfg_menu, Arrays.asList(
                        new ImgResAndTxt(R.drawable.svg_buttonslot_plan, getString(R.string.cfg_bottom_menu_program)),
                        new ImgResAndTxt(R.drawable.svg_buttonslot_sound, getString(R.string.cfg_bottom_menu_sound)),
                        new ImgResAndTxt(R.drawable.svg_colorpanel, getString(R.string.light))
                ));
                // Example: a menu 1080 px wide with space at 30 px gives (1080 - 120) / 3 = 320 px
                // per item; integer division drops any remainder.
                adapter.setItemWidth((recyWidth - 4 * space) / 3);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(FragDevOminiPro.this);
                // This local adapter shadows the menu adapter field, which is why the callbacks
                // below reach the menu through FragDevOminiPro.this.adapter.
                FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(),
                        getViewLifecycleOwner().getLifecycle()) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        // Returns the pre-built instance, so the alarms page keeps the presenter
                        // and arguments set above.
                        return fragments.get(position);
                    }

                    @Override
                    public int getItemCount() {
                        return fragments.size();
                    }
                };
                viewPager2.setAdapter(adapter);
                viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // Assumes the host activity is ActControlNew; any other host throws
                        // ClassCastException here. The title is the name of the menu item at the
                        // same position, so the menu list and fragments must stay in the same
                        // order.
                        ActControlNew activity = (ActControlNew) getActivity();
                        activity.setDeviceName(FragDevOminiPro.this.adapter.getItem(position).getName());
                        // Page 0 shows a settings icon with no text, page 1 clears the right menu,
                        // and page 2 shows the light_diy text with no icon.
                        if (position == 0) {
                            activity.setRightMenu(null, R.drawable.svg_setting_white);
                        } else if (position == 1) {
                            activity.setRightMenu(null, 0);
                        } else if (position == 2) {
                            activity.setRightMenu(getResources().getString(R.string.light_diy), 0);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The adapter parameter is not used; the MenuAdapter field gets the selection, and a full
        // refresh redraws both the old and the new selected item.
        viewPager2.setCurrentItem(position);
        FragDevOminiPro.this.adapter.setSelectedPosition(position);
        FragDevOminiPro.this.adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downtime(EvDownTime evDownTime) {
        // Runs on the main thread because it changes views. A formatted "00:00:00" counts as no
        // countdown, so the idle icon shows and the text is cleared; otherwise the active icon and
        // the formatted time show.
        String str = CommonUtils.formatSeconds(evDownTime.getSeconds());
        boolean haveNo = "00:00:00".equals(str);
        imgDowntime.setImageResource(haveNo ? R.drawable.icon_cfg_downtime_0 : R.drawable.icon_cfg_downtime_1);
        tvTimer.setText(haveNo ? "" : str);
    }
}
