/*
 * Lists alarms in a RecyclerView and lets the user toggle, add, edit or delete them. Every change
 * goes to an AlarmHandler as an action key, an alarm key and an Alarm. The host hands in the list
 * through setAlarms before initView builds the adapter from it. Adding and editing open an
 * AlarmDialog whose callback reports to the same handler. The adapter's list is replaced when an
 * EvAlarmResult with both its alarm and result flags set arrives on the EventBus.
 */
package com.synevia.calbetec.views.frags;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.evbus.EvAlarmResult;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.views.myviews.EasySwipeMenuLayout;

import adapter.AlarmAdapter;

import app.mivofen.BottomPopupFragment;

import app.presenter.BasePresenter;

import decoration.SpaceItemDecoration;

import json.JsonUtil;

import reflect.TypeToken;

import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.DeviceCommands;
import calbetec.util.Logger;
import calbetec.util.TimeFormatUtil;

import base.BaseFragment;

import app.alarm.AlarmHandler;

import dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.popup.AlarmDialog;

import view.BaseView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class FragAlarms extends BaseFragment implements OnItemChildLongClickListener, OnItemChildClickListener {
    @BindView(R.id.frag_alarms_re)
    public RecyclerView recyclerView;
    public AlarmAdapter adapter;
    @BindView(R.id.frag_alarms_par)
    public View vParent;
    @BindView(R.id.frag_routine_titletv)
    public TextView tvTitle;
    @BindView(R.id.frag_alarms_tip)
    public TextView tvTip;

    public List<Alarm> alarms;
    public AlarmDialog editDialog;
    public AlarmHandler listener;
    /**
     * A layout resource for the background; 0 leaves the layout's own background in place.
     */
    public int backgroundRes;


    @Override
    public int getLayoutId() {
        return R.layout.frag_alarms;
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
    public void initView() {
        if (backgroundRes != 0) {
            vParent.setBackgroundResource(backgroundRes);
        }
        // Without an item animator, notifyItemChanged redraws a row in place with no change
        // animation.
        recyclerView.setItemAnimator(null);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(getContext(), 10.0F),
                false);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Drawable> svgDrawables = CommonUtils.getSvgDrawables(getContext());
        // The adapter is built on this.alarms, so setAlarms has to run before initView.
        adapter = new AlarmAdapter(R.layout.item_timer, alarms, svgDrawables);
        adapter.setIs12Hour(TimeFormatUtil.is12HourFormat(getContext()));
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        recyclerView.setAdapter(adapter);
        if (DeviceCommands.isCocoonOrVariant()) {
            tvTitle.setText(getString(R.string.schedulers));
            tvTip.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_alarms_add:
                // While a max-limit dialog is on screen, further taps on add are ignored, so a
                // second copy is not stacked.
                if (maxLimitDialog != null && maxLimitDialog.isShown()) {
                    return;
                }
                List<Alarm> alarms = adapter.getData();
                // Five alarms is the cap. With 5 rows, the confirm dialog shows the limit message
                // with 5 filled in. With 4 rows, the edit dialog opens for a new alarm.
                if (alarms.size() >= 5) {
                    /** 已经达到最大值 */
                    maxLimitDialog = DialogFactory.showConfirmDialog(getContext(), getString(R.string.alarm_maxlimit, 5), getString(R.string.okay), null, true, new DialogFactory.DialogCallback() {
                        @Override
                        public void onResult(BottomPopupFragment dialog, boolean r) {
                            dialog.dismissAllowingStateLoss();
                        }
                    });
                } else {
                    // A null alarm with key 0 marks a new entry; this path passes the field list
                    // itself, while the edit path passes a copy.
                    showEditDialog(null, 0, this.alarms);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        final Alarm alarm = adapter.getItem(i);
        int key = alarm.getAlarmIndex();
        switch (view.getId()) {
            case R.id.item_timer_cb:
                // The switch flips between 1 and 0, and the handler gets action 1 with the alarm's
                // own index as key.
                alarm.setAlarmSwitch(alarm.getAlarmSwitch() == 1 ? 0 : 1);
                adapter.notifyItemChanged(i);
                if (listener != null) {
                    listener.onAlarmResult(1, key, alarm, true);
                }
                break;
            case R.id.item_timer_edit:
            case R.id.content:
                List<Alarm> alarms = new ArrayList<>();
                alarms.addAll(adapter.getData());
                // The JSON round trip produces a separate Alarm, so changes in the dialog are not
                // written into the adapter's item.
                showEditDialog(JsonUtil.fromJson(JsonUtil.toJson(alarm), new TypeToken<Alarm>() {
                }), key, alarms);
                break;
            case R.id.item_timer_del:
                // Action 2 is reported for deletion.
                listener.onAlarmResult(2, key, alarm, true);
                break;
        }
        // Every branch ends with the row being redrawn.
        adapter.notifyItemChanged(i);
    }

    @Override
    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        EasySwipeMenuLayout swipeMenuLayout = (EasySwipeMenuLayout) baseQuickAdapter.getViewByPosition(i, R.id.item_timer_sw_par);
        // A scrollX under 10 pixels means the swipe menu is closed or nearly so; a row that is
        // swiped open ignores the long press. Returning true consumes the press either way.
        if (swipeMenuLayout.getScrollX() < 10) {
            adapter.notifyItemChanged(i);
            String title = adapter.getItem(i).getPlanName();
            // LinkedHashMap keeps insertion order, so edit is listed before delete.
            Map<Integer, String> items = new LinkedHashMap<>();
            items.put(R.id.item_timer_edit, getString(R.string.edit));
            items.put(R.id.item_timer_del, getString(R.string.delete));
            swipeMenuLayout.showMenu(title, items);
        }
        return true;
    }

    public BottomPopupFragment maxLimitDialog;

    public void showEditDialog(Alarm alarm, int key, List<Alarm> alarms) {
        editDialog = new AlarmDialog(getContext(), true, alarm);
        editDialog.setHasBottomInset(true);
        editDialog.setAlarms(key, alarms);
        editDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        editDialog.setAlarmCallback(new AlarmDialog.AlarmCallback() {
            @Override
            public boolean applyAlarm(int key, int value, Alarm alarm) {
                if (listener == null) {
                    return false;
                }
                // The dialog's value is forwarded as the index when the adapter exists, otherwise
                // 0. With no handler, false is returned to the dialog.
                int index = 0;
                if (adapter != null) {
                    index = value;
                }
                return listener.onAlarmResult(key, index, alarm, alarm.isAlarm());
            }
        });
        editDialog.show2();
    }

    public void setAlarms(List<Alarm> alarms) {
        // Sorts the caller's list in place by Alarm's natural order and keeps that same list.
        Collections.sort(alarms);
        this.alarms = alarms;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlarms(EvAlarmResult evAlarmResult) {
        // Events with either flag false are ignored. The sorted list is installed in the adapter
        // and stored in the field, so later add checks use it.
        if (evAlarmResult.isAlarm() && evAlarmResult.isResult()) {
            Collections.sort(evAlarmResult.getAlarms());
            Logger.logMessage("popTimers evbus1:" + evAlarmResult.getAlarms().size());
            adapter.setNewInstance(evAlarmResult.getAlarms());
            this.alarms = evAlarmResult.getAlarms();
        }
    }

    public void setListener(AlarmHandler listener) {
        this.listener = listener;
    }


}
