/*
 * Shows a full-width popup listing scene alarms and forwards what the user does with them to an
 * AlarmActionListener supplied by the caller. createView builds the RecyclerView and picks one of
 * two modes from DeviceCommands. In drag mode rows can be reordered and a tap opens the editor; in
 * swipe mode there is an add button and a long press reveals edit and delete actions. Editing goes
 * through openEditor and showEditor, which open an AlarmDialog whose callback hands the result to
 * the listener. The popup is registered with EventBus from construction until onDismissed, and
 * meanwhile updateAlarms swaps in the list carried by a successful, non-alarm EvAlarmResult.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import adapter.SceneMiniAdapter;
import dialog.DialogFactory;
import listener.AlarmActionListener;
import calbetec.util.DeviceCommands;
import util.CommonUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.evbus.EvAlarmResult;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.views.myviews.EasySwipeMenuLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MiniScenePopup extends BasePopup implements com.chad.library.adapter.base.listener.OnItemChildClickListener, com.chad.library.adapter.base.listener.OnItemChildLongClickListener {
    /**
     * The list given to the constructor and handed to the adapter in createView; updateAlarms
     * gives the adapter a new list without changing this field.
     */
    public List<Alarm> alarms;
    public SceneMiniAdapter adapter;
    /**
     * Row index last passed to openEditor, starting at 0; showEditor sends it to the dialog as the
     * alarm index, including when the add button opens the editor with no item.
     */
    public int pendingPosition;//待处理的position
    /**
     * Must be set through setItemListener before rows are tapped, since the select, delete and
     * reorder paths call it directly.
     */
    public AlarmActionListener itemListener; //点击回调接口
    /**
     * True turns on drag reordering, hides the add button and makes a content tap open the editor
     * instead of selecting.
     */
    public boolean singleSelect;
    /**
     * Adapter index where the current drag began; onItemDragEnd compares it with the drop index.
     */
    public int selectedPosition;

    public MiniScenePopup(Context context, List<Alarm> alarms) {
        super(context);
        this.alarms = alarms;
        // Paired with the unregister in onDismissed, so the popup stays subscribed until that
        // runs.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_scene, null);
        // -1 is MATCH_PARENT, so the popup spans the screen width.
        setWidth(-1);
        setAnimStyle(R.style.popwin_style_r2l_tran);
        setTouchable(true);
        setFocusable(true);
        setHasTopInset(true);
        RecyclerView recyclerView = view.findViewById(R.id.pop_scene_re);
        // With no item animator, the notifyItemChanged calls below rebind rows without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SceneMiniAdapter(R.layout.item_sceneominipro, alarms, CommonUtils.getSvgDrawables(context), true);
        // Appends an empty footer view after the last row; index -1 adds it after any existing
        // footers.
        adapter.addFooterView(LayoutInflater.from(context).inflate(R.layout.foot_empty_40dp, null), -1, android.widget.LinearLayout.VERTICAL);
        recyclerView.setAdapter(adapter);
        // Child clicks are wired in both modes; long clicks are wired only in swipe mode below.
        adapter.setOnItemChildClickListener(this);
        singleSelect = DeviceCommands.isCocoonPro();
        ((TextView) view.findViewById(R.id.pop_scene_titletv)).setText((DeviceCommands.isCocoonPro() ? R.string.touch_button : R.string.myscene));
        if (singleSelect) {
            adapter.getDraggableModule().setDragEnabled(true);
            // Reorder detection: a drag from 2 to 0 stores 2 at the start and sees 0 at the end,
            // so the listener gets the adapter's full reordered list; dropping back at 2 sends
            // nothing.
            adapter.getDraggableModule().setOnItemDragListener(new com.chad.library.adapter.base.listener.OnItemDragListener() {
                @Override
                public void onItemDragStart(RecyclerView.ViewHolder source, int from) {
                    setSelectedPosition(MiniScenePopup.this, from);
                }

                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

                }

                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder source, int to) {
                    // Rebinds every row after the move so each one reflects its new place in the
                    // data.
                    getAdapter(MiniScenePopup.this).notifyDataSetChanged();
                    if (getSelectedPosition(MiniScenePopup.this) != to) {
                        getItemListener(MiniScenePopup.this).onAlarmsReordered(getAdapter(MiniScenePopup.this).getData());
                    }
                }
            });
        } else {
            // Swipe mode: a long press on a row opens its edit/delete menu.
            adapter.setOnItemChildLongClickListener(this);
        }
        // Adding is only offered in swipe mode.
        view.findViewById(R.id.pop_scene_add).setVisibility((singleSelect ? View.GONE : View.VISIBLE));
        // One listener dispatches by view id; the add case calls showEditor with null to create a
        // new alarm.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_scene_close:
                        dismiss2();
                        break;
                    case R.id.pop_scene_add:
                        showEditor(null);
                        break;
                }
            }
        };
        view.findViewById(R.id.pop_scene_close).setOnClickListener(listener);
        view.findViewById(R.id.pop_scene_add).setOnClickListener(listener);
        return view;
    }

    @Override
    public void onItemChildClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Looked up once for the switch case; the other cases fetch the item again.
        Alarm item = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.content:
                // In drag mode a tap edits and returns early, skipping the trailing
                // notifyItemChanged.
                if (singleSelect) {
                    openEditor(position);
                    return;
                } else {
                    itemListener.onAlarmSelected(this.adapter.getItem(position), position);
                }
                break;
            // Deletion is handed to the listener; this popup does not remove the row itself.
            case R.id.item_sceneominipro_close:
                itemListener.onAlarmDelete(this.adapter.getItem(position), position);
                break;
            case R.id.item_sceneominipro_edit:
                openEditor(position);
                break;
            case R.id.item_sceneominipro_switch:
                // Turning off is refused when this is the only enabled alarm. With switches 1,0,0,
                // tapping the first counts 1 and shows the alert without toggling; with 1,1,0 the
                // count is 2 and it turns off. Turning on is never blocked.
                if (item.getAlarmSwitch() == 1) {
                    int size = 0;
                    for (Alarm alarm : this.adapter.getData()) {
                        if (alarm.getAlarmSwitch() == 1) {
                            size++;
                        }
                    }
                    if (size == 1) {
                        DialogFactory.showAlert(context, context.getString(R.string.msg_delallscene), context.getString(R.string.confirm), (instance, which) -> {
                            instance.dismiss();
                        });
                        return;
                    }
                }
                // Flips between 1 and 0, redraws the row, then reports it to the listener with
                // request code 1 and false as the last argument.
                item.setAlarmSwitch((item.getAlarmSwitch() == 1 ? 0 : 1));
                this.adapter.notifyItemChanged(position);
                if (itemListener != null) {
                    itemListener.onAlarmResult(1, position, item, false);
                }
                break;
        }
        // Reached by every case except the early returns, so a toggled row is rebound a second
        // time.
        this.adapter.notifyItemChanged(position);
    }

    @Override
    public boolean onItemChildLongClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (view.getId() == R.id.content) {
            // Finds the swipe container inside the pressed row.
            EasySwipeMenuLayout swipeMenuLayout = (EasySwipeMenuLayout) adapter.getViewByPosition(position, R.id.item_sceneominipro_sw_par);
            int scrollX = swipeMenuLayout.getScrollX();
            // A scroll offset below 10 pixels counts the menu as closed, so a row already swiped
            // open does not get the menu again.
            if (scrollX < 10) {
                this.adapter.notifyItemChanged(position);
                String showName = this.adapter.getItem(position).getProfileName();
                // LinkedHashMap keeps insertion order, so edit is listed before delete; the keys
                // are the same view ids handled in onItemChildClick.
                LinkedHashMap<Integer, String> sweastrs = new LinkedHashMap();
                sweastrs.put(R.id.item_sceneominipro_edit, context.getString(R.string.edit));
                sweastrs.put(R.id.item_sceneominipro_close, context.getString(R.string.delete));
                swipeMenuLayout.showMenu(showName, sweastrs);
            }
        }
        // Always consumes the long press, even when no menu is shown.
        return true;
    }

    //开始打开Item的详细设置对话框
    public final void openEditor(int position) {
        List<Alarm> backupAlarm = new ArrayList<>();
        backupAlarm.addAll(adapter.getData());
        // Stored before showEditor because showEditor reads it as the dialog's alarm index.
        pendingPosition = position;
        // The editor receives an Alarm rebuilt from the row's JSON form rather than the adapter's
        // own instance.
        showEditor(json.JsonUtil.fromJson(json.JsonUtil.toJson(adapter.getItem(position)),
                new reflect.TypeToken<Alarm>() {
                }));
    }

    /**
     * Most recent editor; each showEditor call replaces it.
     */
    public AlarmDialog editDialog;

    /**
     * Null itemdata opens the dialog for a new alarm.
     */
    public void showEditor(Alarm itemdata) {
        editDialog = new AlarmDialog(context, false, itemdata);
        editDialog.setHasBottomInset(true);
        editDialog.setAlarmIndex(pendingPosition);
        editDialog.setWidth(-1);
        // Returns false when no listener is set; otherwise the dialog gets the listener's answer,
        // with the alarm's own isAlarm flag as the last argument. Position becomes 0 only when
        // adapter is null.
        editDialog.setAlarmCallback(new AlarmDialog.AlarmCallback() {
            @Override
            public boolean applyAlarm(int requestCode, int position, Alarm alarm) {
                if (getItemListener(MiniScenePopup.this) == null) return false;
                position = (getAdapter(MiniScenePopup.this) == null ? 0 : position);
                return getItemListener(MiniScenePopup.this).onAlarmResult(requestCode, position, alarm, alarm.isAlarm());
            }
        });
        editDialog.show2();
    }

    public void setItemListener(AlarmActionListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onDismissed() {
        // Ends the EventBus registration made in the constructor.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so the adapter can be changed directly; only successful results
     * not flagged as alarms replace the list, via setNewInstance.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlarms(EvAlarmResult alarm) {
        if (alarm.isResult() && !alarm.isAlarm()) {
            adapter.setNewInstance(alarm.getAlarms());
        }
    }

    /**
     * Static accessors let the anonymous listeners reach this popup's fields.
     */
    public static SceneMiniAdapter getAdapter(MiniScenePopup popup) {
        return popup.adapter;
    }

    public static AlarmActionListener getItemListener(MiniScenePopup popup) {
        return popup.itemListener;
    }

    /**
     * Returns the value just stored.
     */
    public static int setSelectedPosition(MiniScenePopup popup, int position) {
        popup.selectedPosition = position;
        return popup.selectedPosition;
    }

    public static int getSelectedPosition(MiniScenePopup popup) {
        return popup.selectedPosition;
    }
}
