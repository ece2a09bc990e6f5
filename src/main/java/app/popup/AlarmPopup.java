/*
 * Shows the alarm list in a RecyclerView backed by AlarmAdapter and routes every add, edit, toggle
 * and delete to the AlarmHandler set through setListener, as onAlarmResult calls. The list
 * contents are replaced only when an EvAlarmResult arrives on the EventBus. The popup joins the
 * EventBus in its constructor and leaves it in onDismissed. Adding goes through showEditor with no
 * alarm, and editing goes through it with a JSON round trip of the tapped alarm; both hand the
 * editor the current list. Once five alarms are listed, the add button shows a limit dialog
 * instead of the editor.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapter.AlarmAdapter;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.AlarmHandler;
import decoration.SpaceItemDecoration;
import dialog.DialogFactory;
import app.mivofen.BottomPopupFragment;
import util.CommonUtils;
import calbetec.util.DensityUtil;
import calbetec.util.Logger;
import calbetec.util.TimeFormatUtil;
import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.evbus.EvAlarmResult;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.views.myviews.EasySwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmPopup extends BasePopup
		implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemChildClickListener, com.chad.library.adapter.base.listener.OnItemChildLongClickListener {

	public List<Alarm> alarms;
	public AlarmAdapter adapter;
	public BottomPopupFragment dialog;
	public AlarmHandler listener;
	public AlarmDialog editPopup;

	public AlarmPopup(Context mContext, List<Alarm> alarms) {
		super(mContext);
		// Sorts the caller's list in place by Alarm's natural order, so the caller sees the new
		// order too.
		Collections.sort(alarms);
		this.alarms = alarms;
		// Balanced by the unregister in onDismissed.
		EventBus.getDefault().register(this);
	}

	@Override
	public View createView() {
		View convertView = LayoutInflater.from(context).inflate(R.layout.pop_timers, null);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimStyle(R.style.popwin_style_r2l_tran);
		setTouchable(true);
		setFocusable(true);
		setHasTopInset(true);
		RecyclerView recyclerView = convertView.findViewById(R.id.pop_timers_re);
		// With no item animator, the notifyItemChanged calls below rebind rows without a change
		// animation.
		recyclerView.setItemAnimator(null);
		recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(context, 10.0F), false));
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new AlarmAdapter(R.layout.item_timer, alarms, CommonUtils.getSvgDrawables(context));
		adapter.setDarkTheme(true);
		adapter.setIs12Hour(TimeFormatUtil.is12HourFormat(context));
		adapter.setOnItemClickListener(this);
		adapter.setOnItemChildClickListener(this);
		adapter.setOnItemChildLongClickListener(this);
		adapter.addFooterView(LayoutInflater.from(context).inflate(R.layout.foot_empty_40dp, null), -1, android.widget.LinearLayout.VERTICAL);
		recyclerView.setAdapter(adapter);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.pop_timers_close:
						AlarmPopup.this.dismiss2();
						break;
					case R.id.pop_timers_add:
						// Ignores taps while a limit dialog from an earlier tap is still shown, so
						// dialogs do not stack.
						if(dialog != null && dialog.isShown()) return;
						// Example: with five alarms listed, the limit dialog opens with its text
						// formatted with 5; with four, showEditor opens a blank editor with index
						// 0 and the current list.
						if(adapter.getData().size() >=5)
						{
							final Context mContext = AlarmPopup.this.context;
							dialog = DialogFactory.showConfirmDialog(mContext, mContext.getString(R.string.alarm_maxlimit, 5),mContext.getString(R.string.okay),null, true, new DialogFactory.DialogCallback() {
								@Override
								public void onResult(BottomPopupFragment bottomPopupFragment, boolean trueBtn) {
									// The callback closes the dialog whichever button was pressed,
									// and no alarm changes.
									bottomPopupFragment.dismissAllowingStateLoss();
								}
							});
						}else {
							showEditor(null, 0, alarms);
						}

						break;
				}
			}
		};
		convertView.findViewById(R.id.pop_timers_close).setOnClickListener(onClickListener);
		convertView.findViewById(R.id.pop_timers_add).setOnClickListener(onClickListener);
		return convertView;
	}

	@Override
	public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
	}

	@Override
	public void onItemChildClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
		// Takes the alarm from this popup's adapter field, not from the callback parameter, and
		// keys every listener call by the alarm's own index rather than its list position.
		Alarm alarm = this.adapter.getItem(position);
		int index = alarm.getAlarmIndex();
		switch (view.getId()) {
			case R.id.item_timer_edit:
			case R.id.content:
				List<Alarm> myalarms = new ArrayList<>();
				myalarms.addAll(this.adapter.getData());
				// The editor gets the alarm after a JsonUtil round trip, plus a new ArrayList
				// holding the adapter's current rows.
				showEditor(json.JsonUtil.fromJson(json.JsonUtil.toJson(alarm), new reflect.TypeToken<Alarm>() {}), index, myalarms);
				break;
			case R.id.item_timer_del:
				// Reports type 2 with the alarm's index; this handler removes nothing from the
				// adapter itself.
				listener.onAlarmResult(2, index, alarm, true);
				break;
			case R.id.item_timer_cb:
				// Flips the switch before reporting it: 1 becomes 0 and any other value becomes 1,
				// and the row is rebound at once.
				alarm.setAlarmSwitch(alarm.getAlarmSwitch() == 1 ? 0 : 1);
				this.adapter.notifyItemChanged(position);
				if (listener != null) {
					listener.onAlarmResult(1, index, alarm, true);
				}
				break;
		}
		this.adapter.notifyItemChanged(position);
	}

	@Override
	public boolean onItemChildLongClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
		// The menu opens only when the row's swipe layout is scrolled less than 10 pixels, so a
		// long press on a row already swiped open does nothing; the row is rebound before the menu
		// is shown.
		EasySwipeMenuLayout swipeMenuLayout = (EasySwipeMenuLayout) adapter.getViewByPosition(position, R.id.item_timer_sw_par);
		if (swipeMenuLayout.getScrollX() < 10) {
			AlarmPopup.this.adapter.notifyItemChanged(position);
			String title = AlarmPopup.this.adapter.getItem(position).getPlanName();
			// LinkedHashMap keeps edit ahead of delete in insertion order, and its keys reuse the
			// view ids handled in onItemChildClick.
			Map<Integer, String> btns = new LinkedHashMap<>();
			btns.put(R.id.item_timer_edit, context.getString(R.string.edit));
			btns.put(R.id.item_timer_del, context.getString(R.string.delete));
			swipeMenuLayout.showMenu(title, btns);
		}
		// Returning true consumes the long click.
		return true;
	}

	public void showEditor(Alarm data, int index, List<Alarm> curAlarms) {
		// Each call builds a fresh AlarmDialog, and data is null when adding.
		editPopup = new AlarmDialog(context, true, data);
		editPopup.setHasBottomInset(true);
		editPopup.setAlarms(index, curAlarms);
		editPopup.setWidth(-1);
		editPopup.setAlarmCallback(new AlarmDialog.AlarmCallback() {
			@Override
			public boolean applyAlarm(int type, int operateIndex, Alarm alarm) {
				// Without a listener, the editor is told the operation failed.
				if (listener == null) return false;
				int timerIndex = 0;
				// adapter is assigned in createView, so once the view exists timerIndex is
				// operateIndex; before that it stays 0.
				if (adapter != null) {
					timerIndex = operateIndex;
				}
				boolean isOperateSuccess = listener.onAlarmResult(type, timerIndex, alarm, alarm.isAlarm());
				return isOperateSuccess;
			}
		});
		editPopup.show2();
	}

	public void setListener(AlarmHandler alarmListener) {
		listener = alarmListener;
	}

	@Override
	public void onDismissed() {
		EventBus.getDefault().unregister(this);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateAlarms(EvAlarmResult evAlarmRes) {
		// A failed result leaves the list untouched.
		if (!evAlarmRes.isResult()) return;
		Logger.logMessage("popTimers evbus1:" + evAlarmRes.getAlarms().size());
		Collections.sort(evAlarmRes.getAlarms());
		// The sorted event list becomes both the adapter's data and alarms, so a later add hands
		// the editor the same list the user sees.
		adapter.setNewInstance(evAlarmRes.getAlarms());
		alarms = evAlarmRes.getAlarms();
	}
}
