/*
 * Lists a device's enabled scenes, draws a status rail beside them and tracks which scene the
 * device reports as running. The host must call setAlarms, setPresenter, setBackgroundRes and
 * setScrollListener before the view is built, because initView uses them. A status query packet
 * goes out on each resume and on the FRONTRUN event. The NOTIFY reply handled in evbus_Garam sets
 * the highlight, editIndex and the button text, and may open ActControlNew; EvDownTime then drives
 * the progress value. While a scene is running, the close, edit and edit-all actions pass through
 * confirmLeaveEdit, which blocks them and offers to send a packet instead.
 */
package com.synevia.calbetec.views.frags;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.RoutineAdapter;

import app.mivofen.BottomPopupFragment;
import app.popup.BasePopup;
import app.popup.ScenePopup;
import app.popup.AlarmDialog;

import app.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.R;
import com.synevia.calbetec.beans.evbus.EvAlarmResult;
import com.synevia.calbetec.beans.evbus.EvDownTime;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.myviews.EasySwipeMenuLayout;
import com.synevia.calbetec.views.myviews.VRoutineStatus;

import ble.BleManager;
import ble.PacketUtil;

import calbetec.util.DensityUtil;
import calbetec.util.GlobalState;
import calbetec.util.Logger;

import base.BaseFragment;

import listener.AlarmListener;

import dialog.DialogFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;

import view.BaseView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class FragRoutine extends BaseFragment implements OnItemClickListener, OnItemChildClickListener, OnItemLongClickListener {


    /**
     * 编辑情景
     */
    @BindView(com.calbetec.wellness.R.id.frag_routine_edit)
    public TextView tvRightEdit;

    @BindView(com.calbetec.wellness.R.id.frag_routine_par)
    public View vParent;

    @BindView(com.calbetec.wellness.R.id.frag_routine_title_par)
    public View vTitlePar;

    /**
     * The scene editor popup; showEditDialog keeps a reference so it can refuse to open a second
     * one while this one is resumed.
     */
    public ScenePopup dialog;

    public BottomPopupFragment editorDialog;

    public AlarmDialog alarmEditor;
    @BindView(com.calbetec.wellness.R.id.item_routine_rcv)
    public RecyclerView recyclerView;
    /**
     * Holds only the enabled alarms, so an adapter position can differ from the index in alarms;
     * getAlarmIndex keeps the original index.
     */
    public RoutineAdapter adapter;
    /**
     * The host's list is stored by reference, and syncAlarmsFromActivity clears and refills this
     * same object, so every holder of the reference sees the new content.
     */
    public List<Alarm> alarms;

    public AlarmListener presenter;

    /**
     * When true, the next stopped notification opens the scene editor; it is reset after every
     * status notification.
     */
    public boolean pendingSave = false;
    /**
     * Adapter position of the running scene, or -1 when none is running. The field starts at -1
     * until the first status notification sets it.
     */
    public int editIndex = -1;
    /**
     * Set in debug builds when the control screen could not be opened; it forces the next running
     * notification to dismiss the popups and try again.
     */
    public boolean pendingControlOpen = false;

    @BindView(com.calbetec.wellness.R.id.v_routine_status)
    public VRoutineStatus vRoutineStatus;


    public ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrollToItem(int index, View itemView);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setAlarms(List<Alarm> alarms) {
        this.alarms = alarms;
    }

    public void setPresenter(AlarmListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Example: a 5-minute scene is 300 s, and with downtime 120 the progress is (300 − 120) × 100
     * / 300 = 60. A zero duration gives progress 0 instead of a division by zero.
     */
    public final void updateProgress(int downtime) {
        if (vRoutineStatus == null) return;
        if (editIndex == -1) {
            // Row -1 tells the status view that no scene is running.
            vRoutineStatus.setProgress(-1, 0);
        } else {
            Alarm alarm = adapter.getItem(editIndex);
            int seconds = alarm.getDuration() * 60;
            int progress = 0;
            if (seconds != 0)
                progress = (seconds - downtime) * 100 / seconds;
            vRoutineStatus.setProgress(editIndex, progress);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position is an index into the filtered adapter list, not into alarms.
        presenter.onAlarmSelected(this.adapter.getItem(position), position);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        int id = view.getId();
        if (id == R.id.content) {
            presenter.onAlarmSelected(this.adapter.getItem(position), position);
        } else if (id == com.calbetec.wellness.R.id.item_routine_close) {
            // The last enabled scene cannot be closed; the alert's callback only dismisses it.
            if (this.adapter.getData().size() == 1) {
                DialogFactory.showAlert(getContext(), getString(com.calbetec.wellness.R.string.msg_delallscene),
                        getString(com.calbetec.wellness.R.string.confirm),
                        new DialogFactory.DialogCallback() {
                            @Override
                            public void onResult(BottomPopupFragment d, boolean confirm) {
                                d.dismiss();
                            }
                        });
                return;
            }

            // While a scene is running, the close is dropped and the confirm dialog is shown
            // instead.
            if (confirmLeaveEdit()) {
                return;
            }
            // The switch is turned off locally and then sent with update command 1 and the
            // original alarm index. The adapter is not filtered again here; that happens when
            // syncAlarmsFromActivity runs.
            this.adapter.getItem(position).setAlarmSwitch(0);
            presenter.onAlarmResult(1, this.adapter.getItem(position).getAlarmIndex(), this.adapter.getItem(position), false);
        } else if (id == com.calbetec.wellness.R.id.item_routine_edit) {   // 编辑
            if (confirmLeaveEdit()) return;
            showAlarmEditor(position);
        }
    }

    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        EasySwipeMenuLayout layout = (EasySwipeMenuLayout) adapter.getViewByPosition(position, com.calbetec.wellness.R.id.item_routine_sw_par);
        // The custom menu opens only when the swipe layout is nearly closed (under 10 px of
        // scroll). The method returns true either way, so the long press is consumed.
        if (layout.getScrollX() < 10) {
            this.adapter.notifyItemChanged(position);
            String title = this.adapter.getItem(position).getProfileName();
            // LinkedHashMap keeps Edit before Close in the menu.
            Map<Integer, String> buttons = new LinkedHashMap<>();
            buttons.put(com.calbetec.wellness.R.id.item_routine_edit, getString(com.calbetec.wellness.R.string.edit));
            buttons.put(com.calbetec.wellness.R.id.item_routine_close, getString(com.calbetec.wellness.R.string.close));
            layout.showMenu(title, buttons);
        }
        return true;
    }

    /**
     * Delivered on the main thread because updateProgress changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downtime(EvDownTime evDownTime) {
        updateProgress(evDownTime.getSeconds());
    }

    /**
     * Sends the same empty-payload status query that onResume sends.
     */
    @Subscribe
    public void evbus_Ev(EvEn ev) {
        if (ev.getEnevbus() == ENEVBUS.FRONTRUN) {
            byte[] data = new byte[]{};
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) -122, data));
        }
    }

    @Subscribe
    public void evbus_Garam(EvGParam evParam) {
        if (adapter == null) return;
        // Only NOTIFY packets with this command value are handled.
        if (evParam.getCmd() == -122
                && evParam.getDataType() == BLEDATATYPE.NOTIFY) {
            byte[] data = evParam.getData();

            int selected = -1;
            // When byte 2 is not 1, byte 3 is matched against each row's alarm index. Example:
            // rows with indices 0, 2 and 3 and byte 3 = 2 give selected = 1. With no match, or
            // when byte 2 is 1, selected stays -1 and the highlight is cleared.
            if (data[2] != 1) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getItem(i).getAlarmIndex() == data[3]) {
                        selected = i;
                        break;
                    }
                }
            }
            adapter.setSelected(selected);
            if (adapter.getSelected() != -1)
                adapter.notifyItemChanged(adapter.getSelected());

            if (data[2] != 1) {
                tvRightEdit.setText(getString(com.calbetec.wellness.R.string.stop));
                tvRightEdit.setTextColor(getContext().getColor(com.calbetec.wellness.R.color.routine_edit_del));
                // Captured before editIndex changes, so it is true only on the step from no scene
                // running to a scene running.
                boolean needsRefresh = editIndex == -1;
                // editIndex and the progress are set only inside this block, so without a scroll
                // listener editIndex stays -1.
                if (scrollListener != null) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        Alarm alarm = adapter.getItem(i);
                        if (alarm.getAlarmIndex() == data[3]) {
                            recyclerView.scrollToPosition(i);
                            View child = adapter.getViewByPosition(i, com.calbetec.wellness.R.id.item_routine_par);
                            if (child != null) {
                                Logger.logMessage("滚动到v " + child + " " + i);
                                scrollListener.onScrollToItem(i, child);
                            }
                            editIndex = i;
                            // Progress starts from the full duration left, which gives 0%.
                            updateProgress(adapter.getItem(editIndex).getDuration() * 60);
                            break;
                        }
                    }
                }
                if (needsRefresh || pendingControlOpen) {
                    // Every open bottom popup is dismissed, and each failure is caught so that the
                    // remaining popups are still dismissed.
                    for (BottomPopupFragment dialog : BottomPopupFragment.instances) {
                        try {
                            dialog.dismissAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    pendingControlOpen = false;
                    // The control screen is opened only when the host activity is not resumed; in
                    // debug builds the flag is set instead and the open is retried on the next
                    // running notification.
                    if (!((ActBase) getActivity()).isResumed()) {
                        if (!GlobalState.isDebug)
                            getContext().startActivity(new Intent(getContext(), ActControlNew.class));
                        else
                            pendingControlOpen = true;
                    }
                }
            } else {
                // Byte 2 equals 1 here, so a pending save opens the editor before the button text
                // switches back to Edit.
                if (pendingSave) {
                    showEditDialog();
                }
                tvRightEdit.setText(getString(com.calbetec.wellness.R.string.edit));
                tvRightEdit.setTextColor(getContext().getColor(com.calbetec.wellness.R.color.save));
                // Resetting editIndex makes updateProgress send (-1, 0) to the status view.
                editIndex = -1;
                updateProgress(0);
                if (editorDialog != null) {
                    if (editorDialog.isShown()) {
                        editorDialog.dismiss();
                    }
                }
            }

            // Cleared for every notification of this command, whether or not the editor was
            // opened.
            pendingSave = false;
        }
    }

    @Override
    public void initView() {
        // A value of 0 means no background was set, so the layout's own background is kept.
        if (backgroundRes != 0)
            vParent.setBackgroundResource(backgroundRes);
        // With no item animator, notifyItemChanged rebinds a row without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // alarms must be set by now; filtering also rewrites each alarm's alarmIndex.
        adapter = new RoutineAdapter(com.calbetec.wellness.R.layout.item_routine, filterEnabledAlarms(alarms));
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
        // Rail geometry needs laid-out rows, so postStatusLayout defers the work with post.
        postStatusLayout();
    }

    @OnClick({com.calbetec.wellness.R.id.frag_routine_edit})
    public void onClick(View view) {
        if (view.getId() == com.calbetec.wellness.R.id.frag_routine_edit) {
            if (confirmLeaveEdit())
                return;
            showEditDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is queried on every resume so that the highlight matches the device.
        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) -122, new byte[]{}));
    }

    /**
     * 过滤已开启的
     */
    public final List<Alarm> filterEnabledAlarms(List<Alarm> list) {
        // Works in two passes. The first stamps every alarm with its position in the full list,
        // changing the caller's objects; the second keeps alarms whose switch is 1. Example:
        // switches [1,0,1] get indices 0, 1 and 2, and the result holds the alarms with indices 0
        // and 2. A null or empty input gives a new empty list.
        List<Alarm> enabledAlarms = new ArrayList<>();

        if (list == null || list.isEmpty()) return enabledAlarms;

        for (int i = 0; i < list.size(); i++) {
            Alarm alarm = list.get(i);
            alarm.setAlarmIndex(i);
        }
        for (Alarm alarm : list) {
            if (alarm.getAlarmSwitch() == 1) {
                enabledAlarms.add(alarm);
            }
        }
        return enabledAlarms;
    }

    public final void showEditDialog() {
        // Returns early while the previous popup is still resumed, so two editors are never
        // stacked.
        if (dialog != null && dialog.isDialogResumed())
            return;
        dialog = new ScenePopup(getContext(), alarms);

        dialog.setWidth(-1);
        dialog.setItemListener(presenter);
        dialog.setDismissCallback(new BasePopup.DismissCallback() {
            @Override
            public void onDismiss2() {
                // After the popup closes, the list is reloaded from the activity to pick up any
                // edits.
                syncAlarmsFromActivity();
            }
        });
        dialog.show2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlarms(EvAlarmResult evAlarmResult) {
        // Only successful results that are not alarm results trigger a reload.
        if (evAlarmResult.isResult()) {
            if (!evAlarmResult.isAlarm()) {
                syncAlarmsFromActivity();
            }
        }
    }

    /**
     * Returns true while a scene is running, and the caller must then stop. In the dialog, the
     * non-confirm choice sends the packet with payload {0}; confirm only dismisses.
     */
    public final boolean confirmLeaveEdit() {
        if (editIndex != -1) {
            DialogFactory.showConfirmDialog(getContext(),
                    getContext().getString(com.calbetec.wellness.R.string.msg_editscenwarn),
                    getContext().getString(com.calbetec.wellness.R.string.cancel),
                    getContext().getString(com.calbetec.wellness.R.string.confirm),
                    false, new DialogFactory.DialogCallback() {
                        @Override
                        public void onResult(BottomPopupFragment d, boolean confirm) {
                            d.dismiss();
                            if (!confirm) {
                                byte[] data = new byte[]{0};
                                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) -122, data));
                            }
                        }
                    });

            return true;
        }
        return false;
    }

    public void showAlarmEditor(int position) {
        // The editor gets the adapter item and its original index; the callback returns false when
        // no presenter is set and otherwise passes on the presenter's result.
        alarmEditor = new AlarmDialog(getContext(), false, adapter.getItem(position));
        alarmEditor.setHasBottomInset(true);
        alarmEditor.setAlarmIndex(adapter.getItem(position).getAlarmIndex());
        alarmEditor.setWidth(-1);
        alarmEditor.setAlarmCallback(new AlarmDialog.AlarmCallback() {
            @Override
            public boolean applyAlarm(int updateCmd, int alarmIndex, Alarm alarm) {
                if (presenter == null)
                    return false;
                return presenter.onAlarmResult(updateCmd, alarmIndex, alarm, false);
            }
        });
        alarmEditor.show2();
    }

    public final void syncAlarmsFromActivity() {
        // The host must be an ActControlNew; with no activity (fragment detached) the method
        // returns and nothing changes.
        ActControlNew controlAct = (ActControlNew) getActivity();
        if (controlAct == null) return;

        alarms.clear();
        alarms.addAll(controlAct.getProfileAlarms());
        List<Alarm> enabled = filterEnabledAlarms(alarms);
        adapter.setList(enabled);
        postStatusLayout();
    }

    public final void postStatusLayout() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Each marker's height equals the rail width, so markers are squares centered on
                // the title row. Example: width 40 and a title center at y = 100 give Rect(0, 80,
                // 40, 120).
                int width = vRoutineStatus.getWidth();
                int height = width;
                List<Rect> states = new ArrayList<>();
                int childCount = recyclerView.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View itemView = recyclerView.getChildAt(i);
                    View root = itemView.findViewById(com.calbetec.wellness.R.id.item_routine_title);
                    int offset1 = root.getTop();
                    int offset2 = itemView.getTop();
                    // The title's top within its parent plus the row's top within the
                    // RecyclerView, plus half the title height, gives the title's center.
                    int y = offset1 + offset2 + root.getHeight() / 2;
                    states.add(new Rect(0, y - height / 2, width, y + height / 2));
                }

                Map<Integer, VRoutineStatus.RoutineEntry> entries = new LinkedHashMap<>();

                int width1 = DensityUtil.dp2px(getContext(), 1.0f);
                // Connectors are built only when there are at least two markers. Connector i runs
                // from the bottom of marker i to the top of marker i+1 and is 2 dp wide, 1 dp on
                // each side of the center.
                if (!states.isEmpty() && states.size() > 1) {
                    for (int i = 0; i < childCount; i++) {
                        if (i == childCount - 1)
                            break;
                        VRoutineStatus.RoutineEntry entry = new VRoutineStatus.RoutineEntry();
                        entry.bounds = new Rect(states.get(i).centerX() - width1, states.get(i).bottom,
                                states.get(i).centerX() + width1, states.get(i + 1).top);
                        // Map keys are child indices, while item data is looked up through the
                        // child's adapter position; a child without a position counts as not done.
                        int pos = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
                        entry.done = pos != RecyclerView.NO_POSITION && adapter.getItem(pos).getDuration() != 0;
                        entries.put(i, entry);
                    }
                }


                vRoutineStatus.setData(states, entries);
            }
        });

    }

    public int backgroundRes;

    /**
     * Must be called before initView for the background to be applied.
     */
    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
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
        return com.calbetec.wellness.R.layout.frag_routine;
    }
}
