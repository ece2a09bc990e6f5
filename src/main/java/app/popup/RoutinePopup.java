/*
 * Shows the enabled alarms of a list and keeps that view in step with editing-state notifications
 * from a BLE device. onResume writes a command -122 packet with an empty payload. The EvGParam
 * replies arrive through EventBus, and evbus_Garam uses them to mark a row, set the editing flag,
 * close bottom dialogs stacked above the current one and bring ActControlNew forward. The edit
 * button opens a ScenePopup over the full alarm list. While editing is on, it first shows a
 * confirmation, writes command -122 with payload 0 and opens the ScenePopup only when a later
 * notification reports editing has ended. When the ScenePopup closes, the full list is reloaded
 * from the AlarmProvider and filtered again.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import adapter.RoutineAdapter;
import ble.BleManager;
import ble.PacketUtil;
import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;
import listener.AlarmActionListener;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActControlNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoutinePopup extends BasePopup implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {
    /**
     * Kept so evbus_Garam can scroll to the reported row.
     */
    public RecyclerView recyclerView;
    public TextView editButton;
    /**
     * Full list, shared with each ScenePopup and refilled in place when one is dismissed;
     * filterEnabledAlarms stamps each entry's alarmIndex with its position here.
     */
    public List<Alarm> alarms;
    /**
     * Read in the ScenePopup dismiss callback, so setProvider must be called before a ScenePopup
     * is closed.
     */
    public AlarmProvider alarmProvider;
    public RoutineAdapter adapter;
    /**
     * Confirmation shown while editing; kept so a second tap does not stack another and so an
     * end-of-editing notification can close it.
     */
    public BottomPopupFragment warningDialog;
    public AlarmActionListener itemListener; //点击回调接口
    public ScenePopup scenePopup;
    /**
     * Set only by command -122 notifications; decides whether the edit button warns first.
     */
    public boolean editing;//是否处于编辑状态
    /**
     * Set when the confirmation goes through and cleared after every command -122 notification, so
     * only the next one can open the ScenePopup.
     */
    public boolean sceneRequested; //请求显示SCene Popup

    public RoutinePopup(Context context, List<Alarm> alarms) {
        super(context);
        this.alarms = alarms;
        // Unregistered in onDismissed.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_routine, null);
        setWidth(-1);
        setAnimStyle(R.style.popwin_style_r2l_tran);
        setTouchable(true);
        setFocusable(true);
        setHasTopInset(true);
        editButton = view.findViewById(R.id.pop_routine_edit);
        recyclerView = view.findViewById(R.id.pop_routine_re);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter shows a new list of enabled alarms only; the alarms field keeps every alarm.
        adapter = new RoutineAdapter(R.layout.item_routine, filterEnabledAlarms(alarms));
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.addFooterView(LayoutInflater.from(context).inflate(R.layout.foot_empty_40dp, null), -1, android.widget.LinearLayout.VERTICAL);
        recyclerView.setAdapter(adapter);
        // Inside this lambda, this is the popup itself, which the static helpers below take as
        // their argument.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.pop_routine_close:
                    dismiss2();
                    break;
                case R.id.pop_routine_edit:
                    if (isEditing(this)) {
                        // A warning already on screen absorbs repeated taps.
                        if (getWarningDialog(this) != null && getWarningDialog(this).isShown()) {
                            return;
                        }
                        setWarningDialog(this, DialogFactory.showConfirmDialog(this.context,
                                context.getString(R.string.msg_editscenwarn),
                                context.getString(R.string.cancel), context.getString(R.string.confirm), false, (instance, which) -> {
                                    instance.dismiss();
                                    // Only when which is false is the scene request recorded and
                                    // command -122 sent with a single 0 byte; the ScenePopup then
                                    // opens from evbus_Garam.
                                    if (!which) {
                                        setSceneRequested(this, true);
                                        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) -122, new byte[]{0}));
                                    }
                                }));
                    } else {
                        // Not editing: the ScenePopup opens at once.
                        triggerShowScene(this);
                    }
                    break;
            }
        };
        view.findViewById(R.id.pop_routine_close).setOnClickListener(listener);
        view.findViewById(R.id.pop_routine_edit).setOnClickListener(listener);
        return view;
    }

    @Override
    public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Needs itemListener to be set; position is the index in the filtered list.
        itemListener.onAlarmSelected(this.adapter.getItem(position), position);
    }

    @Override
    public boolean onItemLongClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Consumes long presses without any action.
        return true;
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread; the view and adapter
     * calls below need that to be the main thread. Events that arrive before createView are
     * ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void evbus_Garam(EvGParam param) {
        if (adapter == null) return;
        // Only notifications for command -122 are handled; the payload needs at least four bytes,
        // since indexes 2 and 3 are read.
        if (param.getCmd() == -122
                && param.getDataType() == BLEDATATYPE.NOTIFY) {
            byte[] resultdata = param.getData();
            // Byte 2 equal to 1 clears the mark with -1; otherwise byte 3 is passed on. Example:
            // bytes ?,?,0,5 pass 5 to setSelected and scroll to the row whose alarmIndex is 5, the
            // sixth alarm of the full list.
            adapter.setSelected((resultdata[2] == 1 ? -1 : resultdata[3]));
            adapter.notifyDataSetChanged();
            if (resultdata[2] != 1) {
                editing = true; /////正在编辑中。
                // Rows are matched on alarmIndex, the position in the full list, because the
                // adapter holds only enabled alarms.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if ((adapter.getItem(i)).getAlarmIndex() == resultdata[3]) {
                        recyclerView.scrollToPosition(i);
                        break;
                    }
                }
                // Keeps dialogs up to and including the first one isCurrentDialog accepts, and
                // dismisses every later one. Example: with A,B,C,D and B current, C is removed at
                // index 2 and i steps back; then D, now at 2, is removed, leaving A,B. If none
                // matches, nothing is removed.
                int firstTarget = -1;
                for (int i = 0; i < BottomPopupFragment.instances.size(); i++) {
                    BottomPopupFragment dialog = BottomPopupFragment.instances.get(i);
                    if (firstTarget == -1 && isCurrentDialog(dialog)) {
                        firstTarget = i;
                    } else if (firstTarget != -1 && i > firstTarget) {
                        DialogFragment remove = BottomPopupFragment.instances.remove(i);
                        if (remove != null) {
                            try {
                                // Failures while dismissing are printed and the loop continues.
                                remove.dismissAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Steps back so the element shifted into slot i is not skipped.
                        i--;
                    }
                }
                // The context must be an ActBase; when that activity is not resumed, ActControlNew
                // is started.
                if (!((ActBase) (this.context)).isResumed()) {
                    context.startActivity(new Intent(context, ActControlNew.class));
                }
            } else {
                // Editing has ended: a pending scene request opens the ScenePopup, and any
                // confirmation still shown is closed.
                if (sceneRequested) {
                    showScenePopup();
                }
                editing = false; //退出编辑
                if ((this.warningDialog != null) && (this.warningDialog.isShown())) {
                    warningDialog.dismiss();
                }
            }
            sceneRequested = false;
        }
    }

    /**
     * Null or empty input gives a new empty list. Otherwise every alarm in the input gets
     * alarmIndex set to its position, then those with switch 1 are copied in order: switches 1,0,1
     * yield the alarms indexed 0 and 2. The input list itself is not shortened.
     */
    public final List<Alarm> filterEnabledAlarms(List<Alarm> list) {
        List<Alarm> list2 = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return list2;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAlarmIndex(i);
        }
        Iterator<Alarm> it = list.iterator();
        while (it.hasNext()) {
            Alarm alarm = it.next();
            if (alarm.getAlarmSwitch() == 1) {
                list2.add(alarm);
            }
        }
        return list2;
    }

    /**
     * Static helpers used from the lambdas and anonymous classes to reach fields.
     */
    public static boolean isEditing(RoutinePopup popup) {
        return popup.editing;
    }

    public static boolean setSceneRequested(RoutinePopup popup, boolean request) {
        popup.sceneRequested = request;
        return popup.sceneRequested;
    }

    public static void triggerShowScene(RoutinePopup popup) {
        popup.showScenePopup();
    }

    public static BottomPopupFragment getWarningDialog(RoutinePopup popup) {
        return popup.warningDialog;
    }

    public static BottomPopupFragment setWarningDialog(RoutinePopup popup, BottomPopupFragment dialog) {
        popup.warningDialog = dialog;
        return popup.warningDialog;
    }

    public final void showScenePopup() {
        // A new ScenePopup is built on every call, sharing this popup's full list and listener.
        scenePopup = new ScenePopup(context, alarms);
        // If the new popup reports isInvalid, nothing else is set up or shown.
        if (scenePopup.isInvalid()) {
            return;
        }
        scenePopup.setWidth(-1);
        scenePopup.setItemListener(itemListener);
        scenePopup.setDismissCallback(new DismissCallback() {
            @Override
            public void onDismiss2() {
                // Refills the shared list in place from the provider, then shows its enabled
                // subset.
                alarms.clear();
                alarms.addAll(getProvider(RoutinePopup.this).getAlarms());
                List<Alarm> filterEnabled = filterEnabled(RoutinePopup.this, getAlarms(RoutinePopup.this));
                getAdapter(RoutinePopup.this).setNewInstance(filterEnabled);
            }
        });
        scenePopup.show2();
    }

    public static List getAlarms(RoutinePopup popup) {
        return popup.alarms;
    }

    public static List filterEnabled(RoutinePopup popup, List list) {
        return popup.filterEnabledAlarms(list);
    }

    public static AlarmProvider getProvider(RoutinePopup popup) {
        return popup.alarmProvider;
    }

    public static RoutineAdapter getAdapter(RoutinePopup popup) {
        return popup.adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends command -122 with an empty payload; evbus_Garam handles the reply.
        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) -122, new byte[0]));
    }

    /**
     * Source of the full alarm list, read after a ScenePopup closes.
     */
    public interface AlarmProvider {
        List<Alarm> getAlarms();
    }

    public void setProvider(AlarmProvider provider) {
        this.alarmProvider = provider;
    }

    public void setItemListener(AlarmActionListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onDismissed() {
        // Also ends the EventBus registration made in the constructor.
        super.onDismissed();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
