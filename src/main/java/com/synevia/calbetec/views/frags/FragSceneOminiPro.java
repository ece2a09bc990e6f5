/*
 * Shows the switched-on alarms of a device profile as a list of scenes and lets the user select,
 * edit or turn them off. setAlarms supplies the full list. filterEnabledAlarms writes each alarm's
 * position in that list into its index and keeps only those whose switch is 1, and that filtered
 * list feeds the SceneMiniAdapter. Taps, long presses and the edit popup hand changes to the
 * AlarmListener presenter. The EventBus handlers either move the selected row on a device
 * notification or rebuild the list from the hosting ActControlNew. The adapter's selected position
 * is the shared edit state; it is cleared on pause and before editing.
 */
package com.synevia.calbetec.views.frags;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SceneMiniAdapter;

import listener.AlarmListener;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.synevia.calbetec.beans.evbus.EvAlarmResult;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.views.acts.ActControlNew;
import com.synevia.calbetec.views.myviews.EasySwipeMenuLayout;

import dialog.DialogFactory;

import app.mivofen.BottomPopupFragment;

import reflect.TypeToken;
import json.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.popup.BasePopup;
import app.popup.MiniScenePopup;
import app.popup.AlarmDialog;

import app.presenter.BasePresenter;

import util.CommonUtils;
import calbetec.util.DeviceCommands;

import view.BaseView;

/**
 * Lists only switched-on alarms as scenes. Taps, long presses and device notifications change
 * which row is selected or hand the alarm to the AlarmListener.
 */
public class FragSceneOminiPro extends BaseFragment implements OnItemChildClickListener, OnItemChildLongClickListener {
    @BindView(R.id.fragscenetitle_re)
    public RecyclerView recyclerView;
    @BindView(R.id.fragscenetitle_par)
    public View vParent;


    /**
     * Told the row position and view when a device notification selects a row; may stay null.
     */
    public ItemViewClickListener itemClickListener;
    /**
     * Receives selections, switch-offs and edited alarms; onItemChildClick calls it without a null
     * check, so it must be set before rows can be tapped.
     */
    public AlarmListener presenter;
    public SceneMiniAdapter adapter;
    public boolean hasLocalSetting;
    /**
     * Full profile list, including switched-off alarms. filterEnabledAlarms writes indices into
     * these objects and reloadAlarms clears and refills this same list, so the list passed to
     * setAlarms is changed too.
     */
    public List<Alarm> alarms;
    /**
     * Kept so showMenu can skip creating a second popup while one is still showing.
     */
    public MiniScenePopup menuDialog;
    public AlarmDialog alarmEditDialog;
    /**
     * Background resource for vParent; 0 leaves the layout's own background.
     */
    public int bgResId;


    public void setAlarms(List<Alarm> list) {
        alarms = list;
    }


    public void setPresenter(AlarmListener presenter) {
        this.presenter = presenter;
    }


    public void setItemClickListener(ItemViewClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Dispatches on the id of the tapped child view. The row body selects the alarm, the close
     * button asks to turn the alarm off, and the edit button opens an editor on a copy. The row is
     * redrawn afterwards unless the last-scene alert returned early.
     */
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Captured now so the confirm callback, which runs later, acts on the alarm that was
        // tapped.
        Alarm alarm = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.content:
                presenter.onAlarmSelected(this.adapter.getItem(position), position);
                break;

            case com.calbetec.wellness.R.id.item_sceneominipro_close:
                List<Alarm> aLarms = this.adapter.getData();

                // With only one enabled scene left, turning it off is refused: an alert is shown
                // and the method returns without redrawing the row.
                if (aLarms.size() == 1) {
                    DialogFactory.showAlert(FragSceneOminiPro.this.getContext(),
                            FragSceneOminiPro.this.getString(com.calbetec.wellness.R.string.msg_delallscene),
                            FragSceneOminiPro.this.getString(com.calbetec.wellness.R.string.confirm),
                            new DialogFactory.DialogCallback() {
                                @Override
                                public void onResult(BottomPopupFragment f, boolean isCancel) {
                                    f.dismiss();
                                }

                            }
                    );
                    return;
                }
                DialogFactory.showConfirmDialog(FragSceneOminiPro.this.getContext(), FragSceneOminiPro.this.getString(com.calbetec.wellness.R.string.msg_turnoff_scene),
                        FragSceneOminiPro.this.getString(com.calbetec.wellness.R.string.cancel),
                        FragSceneOminiPro.this.getString(com.calbetec.wellness.R.string.confirm),
                        false,
                        new DialogFactory.DialogCallback() {
                            @Override
                            public void onResult(BottomPopupFragment dialog, boolean isCancel) {
                                dialog.dismiss();
                                if (!isCancel) {
                                    // This is the adapter's own item, so clearing its switch
                                    // changes the list data before the presenter is notified.
                                    alarm.setAlarmSwitch(0);
                                    FragSceneOminiPro.getPresenter(FragSceneOminiPro.this).onAlarmResult(1, alarm.getAlarmIndex(), alarm, false);
                                }
                            }
                        });
                break;

            case com.calbetec.wellness.R.id.item_sceneominipro_edit:
                // Drops any current row selection before the editor opens.
                clearEditState();
                editAlarm(position);
                break;
        }
        this.adapter.notifyItemChanged(position);
    }


    @Override
    public boolean onItemChildLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Swipe container of the pressed row; its horizontal scroll shows whether the swipe menu
        // is already open.
        EasySwipeMenuLayout swipeMenuLayout = (EasySwipeMenuLayout) adapter.getViewByPosition(position, com.calbetec.wellness.R.id.item_sceneominipro_sw_par);
        int currentScrollx = swipeMenuLayout.getScrollX();

        // A scroll under 10 px counts as closed. For example, scrollX 0 opens the menu, while
        // scrollX 120 on an already swiped row does nothing.
        if (currentScrollx < 10) {
            this.adapter.notifyItemChanged(position);
            String profileName = this.adapter.getItem(position).getProfileName();
            // LinkedHashMap keeps insertion order, so Edit is listed before Close; the keys reuse
            // the edit and close child ids.
            Map<Integer, String> menuItems = new LinkedHashMap<>();
            menuItems.put(com.calbetec.wellness.R.id.item_sceneominipro_edit, getString(com.calbetec.wellness.R.string.edit));
            menuItems.put(com.calbetec.wellness.R.id.item_sceneominipro_close, getString(com.calbetec.wellness.R.string.close));
            swipeMenuLayout.showMenu(profileName, menuItems);
        }
        // Always consumes the long press, whether or not the menu was shown.
        return true;
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public BaseView getBaseView() {
        return null;
    }


    /**
     * Acts only on NOTIFY data with command -122. Byte 3 of the payload is compared with each
     * row's alarm index, and the first matching row becomes the selected one.
     */
    @Subscribe
    public void evbus_Scene(EvGParam evGParam) {
        if (evGParam.getDataType() == BLEDATATYPE.NOTIFY && evGParam.getCmd() == -122) {
            int size = adapter.getData().size();
            for (int i = 0; i < size; i++) {
                int index = adapter.getItem(i).getAlarmIndex();
                if (index == evGParam.getData()[3]) {
                    int oldPosition = adapter.getSelected();
                    adapter.setSelected(i);
                    // Redraws the previously selected row so its highlight clears.
                    adapter.notifyItemChanged(oldPosition);
                    View itemView = adapter.getViewByPosition(i, com.calbetec.wellness.R.id.parent);
                    // getViewByPosition can give null when the row has no bound view, and in that
                    // case the listener is not told.
                    if (itemView != null) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemViewClick(i, itemView);
                        }
                    }
                    break;
                }
            }
        }
    }


    @Override
    public void initView() {
        if (bgResId != 0)
            vParent.setBackgroundResource(bgResId);
        // With no item animator, notifyItemChanged redraws rows without the change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives a filtered copy, while alarms keeps the full list with indices
        // written back.
        adapter = new SceneMiniAdapter(com.calbetec.wellness.R.layout.item_sceneominipro, filterEnabledAlarms(alarms),
                CommonUtils.getSvgDrawables(getContext()), false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        hasLocalSetting = DeviceCommands.isCocoonOrVariant();
        adapter.setOnItemChildLongClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return com.calbetec.wellness.R.layout.fragscene_title;
    }


    /**
     * Only the title edit button is handled: it clears the row selection and opens the scene menu
     * popup.
     */
    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.calbetec.wellness.R.id.fragscenetitle_edit) {
            clearEditState();
            showMenu();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops the selected row so it is not still highlighted on return.
        clearEditState();
    }


    /**
     * A selection of -1 means no row is selected. The method does nothing before initView has
     * created the adapter.
     */
    public final void clearEditState() {
        if (adapter == null)
            return;
        int position = adapter.getSelected();
        if (position != -1) {
            adapter.setSelected(-1);
            adapter.notifyItemChanged(position);
        }
    }


    /**
     * The copy keeps the alarm's full-list index, which showAlarmEditor passes on to the dialog.
     */
    public final void editAlarm(int position) {
        List<Alarm> alarms = new ArrayList<>();
        alarms.addAll(adapter.getData());

        // Edit a deep copy so the list item stays unchanged until the edit is applied
        String json = JsonUtil.toJson(adapter.getItem(position));
        Alarm seditAlarm = JsonUtil.fromJson(json, new TypeToken<Alarm>() {
        });
        showAlarmEditor(seditAlarm);
    }


    /**
     * Runs on the main thread and reloads only for successful results whose isAlarm flag is false;
     * other results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlarms(EvAlarmResult bean) {
        if (!bean.isResult() || bean.isAlarm())
            return;
        reloadAlarms();
    }


    /**
     * Renumbers alarms by position, then keeps those with switch 1. For example, switches [1,0,1]
     * give indices 0,1,2 and return the first and third alarms, still carrying indices 0 and 2.
     * Null or empty input returns a new empty list and renumbers nothing.
     */
    public final List<Alarm> filterEnabledAlarms(List<Alarm> alarms) {
        List<Alarm> list = new ArrayList<>();
        if (alarms == null || alarms.isEmpty())
            return list;

        for (int i = 0; i < alarms.size(); i++) {
            // Written before filtering so each kept alarm remembers its slot in the full list,
            // which the notification handler matches against.
            alarms.get(i).setAlarmIndex(i);
        }

        for (Alarm alarm : alarms) {
            if (alarm.getAlarmSwitch() == 1) {
                list.add(alarm);
            }
        }
        return list;
    }


    public final void showMenu() {
        // isDialogResumed stops a second menu from opening while the first is still up.
        if (menuDialog != null && menuDialog.isDialogResumed())
            return;
        // Unlike the adapter, the popup gets the full list, switched-off alarms included.
        menuDialog = new MiniScenePopup(getContext(), this.alarms);
        menuDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        menuDialog.setItemListener(presenter);
        menuDialog.setDismissCallback(new BasePopup.DismissCallback() {
            @Override
            public void onDismiss2() {
                // Closing the popup rebuilds the list from the activity, picking up any alarm
                // switched on or off in the menu.
                refreshAlarms(FragSceneOminiPro.this);
            }
        });
        menuDialog.show2();
    }


    public void showAlarmEditor(Alarm alarm) {
        alarmEditDialog = new AlarmDialog(getContext(), false, alarm);
        alarmEditDialog.setHasBottomInset(true);
        alarmEditDialog.setAlarmIndex(alarm.getAlarmIndex());
        alarmEditDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        alarmEditDialog.setAlarmCallback(new AlarmDialog.AlarmCallback() {
            @Override
            public boolean applyAlarm(int whichAlarm, int index, Alarm alarm) {
                AlarmListener presenter = FragSceneOminiPro.getPresenter(FragSceneOminiPro.this);
                // Without a presenter the edit is reported as not applied.
                if (presenter == null)
                    return false;
                SceneMiniAdapter adapter = FragSceneOminiPro.getAdapter(FragSceneOminiPro.this);
                // If the fragment's adapter is gone, the index is forced to 0 before forwarding.
                if (adapter == null)
                    index = 0;

                // The presenter's boolean result is passed back to the dialog unchanged.
                return presenter.onAlarmResult(whichAlarm, index, alarm, alarm.isAlarm());
            }
        });
        alarmEditDialog.show2();
    }


    /**
     * Refills the full list in place from the hosting activity, which must be an ActControlNew for
     * the cast to succeed. It then re-filters the list and replaces the adapter's data.
     */
    public final void reloadAlarms() {
        alarms.clear();
        alarms.addAll(((ActControlNew) getActivity()).getProfileAlarms());
        List<Alarm> list = filterEnabledAlarms(alarms);
        adapter.setNewInstance(list);
    }


    /**
     * These static accessors let the anonymous callbacks read the fragment's current fields at
     * call time rather than values captured when the callbacks were made.
     */
    public static void refreshAlarms(FragSceneOminiPro fragSceneOminiPro) {
        fragSceneOminiPro.reloadAlarms();
    }


    public static SceneMiniAdapter getAdapter(FragSceneOminiPro fragSceneOminiPro) {
        return fragSceneOminiPro.adapter;
    }


    public static AlarmListener getPresenter(FragSceneOminiPro fragSceneOminiPro) {
        return fragSceneOminiPro.presenter;
    }


    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }


    /**
     * Implemented by the host to react when a device notification selects a row; equalIndex is the
     * position in the filtered list.
     */
    public interface ItemViewClickListener {
        void onItemViewClick(int equalIndex, View view);
    }
}
