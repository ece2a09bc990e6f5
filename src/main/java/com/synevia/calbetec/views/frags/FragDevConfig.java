/*
 * Shows the device configuration screen: three pages in a ViewPager2 that only the bottom menu can
 * switch, plus a remaining-downtime indicator and two popup buttons. Page 0 is FragRoutineAlarms
 * with the callbacks set through setAlarmCallback and setSegmentCallback, page 1 is a
 * SoundFragment and page 2 is FragSoundAndLightSegments. The menu and the pager adapter are built
 * in a runnable posted after layout, because the menu item width comes from the RecyclerView's
 * width. Each page change then updates the host ActControlNew's title, back icon, right menu and
 * gas icon.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import adapter.MenuAdapter;

import app.alarm.AlarmHandler;
import listener.AlarmListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ImgResAndTxt;
import com.synevia.calbetec.beans.evbus.EvDownTime;
import com.synevia.calbetec.views.acts.ActControlNew;

import decoration.SpaceItemDecoration;

import base.BaseFragment;
import fragments.SoundFragment;

import view.BaseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import popups.AdjustPopup;
import app.popup.DowntimePopup;

import app.presenter.BasePresenter;

import calbetec.util.DensityUtil;
import util.CommonUtils;
import calbetec.util.Logger;

public class FragDevConfig extends BaseFragment implements OnItemClickListener {
	@BindView(R.id.frag_config_vp)
	public ViewPager2 viewPager2;
	@BindView(R.id.frag_config_menu_re)
	public RecyclerView recyclerView;
	@BindView(R.id.frag_config_menu_par)
	public View vMenuPar;
	@BindView(R.id.frag_config_menu_timer_tv)
	public TextView tvTimer;
	@BindView(R.id.frag_config_menu_timer)
	public ImageView imgDowntime;
	public MenuAdapter menuAdapter;
	/**
	 * Fixed order, shared by pager and menu positions: 0 alarms, 1 sound, 2 segments.
	 */
	public List<BaseFragment> pages;
	public AlarmListener alarmCallback;
	public AlarmHandler segmentCallback;

	/**
	 * 底部按钮切换
	 */
	@Override
	public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
		// Pager and menu selection are kept in step by hand; setCurrentPage does the same.
		viewPager2.setCurrentItem(position);
		menuAdapter.setSelectedPosition(position);
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * 定时蓝牙蓝牙剩余时间回调
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void downtime(EvDownTime event) {
		String time = CommonUtils.formatSeconds(event.getSeconds());
		// A remaining time that formats as all zeros shows the idle icon and hides the text.
		boolean zero = "00:00:00".equals(time);
		imgDowntime.setImageResource(zero ? R.drawable.icon_cfg_downtime_0 : R.drawable.icon_cfg_downtime_1);
		tvTimer.setText(zero ? "" : time);
	}

	@Override
	public void initView() {
		pages = new ArrayList<>();
		FragRoutineAlarms routineAlarms = new FragRoutineAlarms();
		// setAlarmCallback and setSegmentCallback must be called before initView, or null is
		// passed on.
		routineAlarms.setPresenter(alarmCallback);
		routineAlarms.setPresenterCallback(segmentCallback);
		routineAlarms.setArguments(getArguments());

		FragSoundAndLightSegments segmentFrag = new FragSoundAndLightSegments();
		// Keeps the right menu in sync while the segments page switches its own tabs: tab 0 has no
		// right menu text, and every other tab shows light_diy.
		segmentFrag.setListener(new FragSoundAndLightSegments.SegmentPageListener() {
			@Override
			public void onSegmentSelected(int page) {
				((ActControlNew) getActivity()).setRightMenu(page == 0 ? null : getString(R.string.light_diy), 0);
			}
		});

		pages.add(routineAlarms);
		pages.add(new SoundFragment());
		pages.add(segmentFrag);

		// Swiping is off, so the bottom menu is the only way to change page.
		viewPager2.setUserInputEnabled(false);
		/**
		 * 需要等待recycleView的宽度出来，因为要计算item宽度
		 */
		viewPager2.post(new Runnable() {
			@Override
			public void run() {
				// Read inside post, after the layout pass, when the width is known.
				int width = recyclerView.getWidth();
				recyclerView.setItemAnimator(null);
				recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
				int space = DensityUtil.dp2px(getContext(), 10f);
				SpaceItemDecoration itemDecoration = new SpaceItemDecoration(space);
				itemDecoration.setIncludeEdge(true);
				itemDecoration.setEdgeSpace(space);
				recyclerView.addItemDecoration(itemDecoration);

				menuAdapter = new MenuAdapter(R.layout.item_cfg_menu, Arrays.asList(
						new ImgResAndTxt(R.drawable.svg_buttonslot_plan, getString(R.string.cfg_bottom_menu_overview)),
						new ImgResAndTxt(R.drawable.svg_buttonslot_sound, getString(R.string.cfg_bottom_menu_custom)),
						new ImgResAndTxt(R.drawable.svg_buttonslot_lib, getString(R.string.cfg_bottom_menu_library))));
				// Three items and four gaps of space (two edges plus two between items). For
				// example, a width of 1080 px and a space of 30 px give (1080 - 120) / 3 = 320 px
				// per item.
				menuAdapter.setItemWidth((width - space * 4) / 3);
				recyclerView.setAdapter(menuAdapter);
				menuAdapter.setOnItemClickListener(FragDevConfig.this);
				FragmentStateAdapter fragmentStateAdapter = new FragmentStateAdapter(FragDevConfig.this) {
					@NonNull
					@Override
					public androidx.fragment.app.Fragment createFragment(int position) {
						// Returns the instances already built in pages instead of creating new
						// ones.
						return pages.get(position);
					}

					@Override
					public int getItemCount() {
						return pages.size();
					}
				};

				viewPager2.setAdapter(fragmentStateAdapter);
				viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
					@Override
					public void onPageSelected(int position) {
						ActControlNew control = (ActControlNew) getActivity();
						control.setDeviceName(menuAdapter.getItem(position).getName());
						if (position == 0) {
							control.setBackIcon(R.drawable.svg_tab_home_1);
							control.setRightMenu(null, R.drawable.svg_setting_white);
							control.setGasIconVisible(false);
						} else if (position == 1) {
							control.setBackIcon(R.drawable.svg_tab_home_1);
							control.setRightMenu(getString(R.string.edit), 0);
							control.setGasIconVisible(true);
						} else if (position == 2) {
							control.setBackIcon(R.drawable.svg_tab_home_1);
							// Page 2's right menu follows the same rule as onSegmentSelected
							// above.
							control.setRightMenu(((FragSoundAndLightSegments) pages.get(position)).getCurrentPosition() == 0 ? null : getString(R.string.light_diy), 0);
							control.setGasIconVisible(true);
						}
					}
				});
			}
		});
	}

	@OnClick({R.id.frag_config_menu_adjust, R.id.frag_config_menu_timer})
	public void onClick(View target) {
		switch (target.getId()) {
			case R.id.frag_config_menu_timer://定时蓝牙
				DowntimePopup downtimePopup = new DowntimePopup(getContext());
				downtimePopup.setTouchable(false);
				downtimePopup.setForced(true);
				downtimePopup.setListener(new DowntimePopup.OnDowntimeSelectListener() {
					@Override
					public void onDowntimeSelected(int hour, int min) {
						// Passes the chosen hour and minute to CommonUtils.setDownTime.
						CommonUtils.setDownTime(true, hour, min, 0);
					}
				});
				downtimePopup.show2();
				break;
			case R.id.frag_config_menu_adjust:
				new AdjustPopup(getContext()).show2();
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logMessage("FragDevConfig\u5df2\u9500\u6bc1\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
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
		return R.layout.frag_config;
	}

	public int getCurrentPage() {
		return viewPager2.getCurrentItem();
	}

	public void refreshRoutines() {
		// Refreshes page 1 only while it is the visible page.
		if (getCurrentPage() != 1)
			return;
		((SoundFragment) pages.get(1)).refresh();
	}

	/**
	 * menuAdapter exists only after the runnable posted in initView has run, so this needs the
	 * first layout pass to be done.
	 */
	public void setCurrentPage(int position) {
		viewPager2.setCurrentItem(position);
		menuAdapter.setSelectedPosition(position);
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * Must be set before initView, which passes it to the alarms page.
	 */
	public void setAlarmCallback(AlarmListener presenter) {
		this.alarmCallback = presenter;
	}

	public void setSegmentCallback(AlarmHandler callback) {
		this.segmentCallback = callback;
	}
}
