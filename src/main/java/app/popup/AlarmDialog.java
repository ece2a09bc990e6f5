/*
 * Edits one scheduled alarm or one scene in a sliding popup, and keeps every change in a single
 * Alarm object that the caller receives through AlarmCallback. The constructor backs up a summary
 * of the incoming alarm and registers for EventBus. createView fills in defaults for a new alarm
 * and binds every row. The click handler, child pickers, slider listener and event handlers then
 * change that Alarm, and many of them also write live preview packets through BleManager. Saving
 * validates the alarm, checks a schedule for time overlaps against the list given to setAlarms,
 * and hands it to the callback; a successful EvAlarmResult later closes the popup, and onDismissed
 * unregisters from the bus and closes any child popups still open.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.CmdOrder;
import com.synevia.calbetec.beans.DevAudio;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.SvgEx;
import com.synevia.calbetec.beans.WeekDay;
import com.synevia.calbetec.beans.evbus.EvAlarmResult;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.evbus.EvGParam;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.Light;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.acts.ActDevBelong;

import callback.AudioPanelHost;
import callback.ResultCallback;
import ui.BrightnessController;
import dialog.DialogFactory;
import json.JsonUtil;
import app.mivofen.BottomPopupFragment;
import util.CommonUtils;
import calbetec.util.DeviceCommands;
import calbetec.util.DeviceTypes;
import calbetec.util.GlobalState;
import calbetec.util.HexUtils;
import calbetec.util.Logger;
import calbetec.util.TimeFormatUtil;
import ble.BleManager;
import ble.PacketUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * createView passes this popup to setPopupListener and to both slider controllers, so back presses
 * and slider moves arrive here and change the same Alarm that saveAlarm later hands to the
 * callback.
 */
public class AlarmDialog extends BasePopup implements BrightnessController.BrightnessListener, BottomPopupFragment.BackKeyListener {

    /*no sound*/

    private View noSoundView;

    /**
     * Shows the selected sound while the audio switch is 1; when the switch is 0 it is hidden and
     * noSoundView is shown in its place.
     */
    private TextView soundNameText;

    /**
     * Shows static or breathing light mode; for scenes on type-three devices, updateSceneMode
     * writes the scene-mode name here instead.
     */
    private TextView lightModeText;
    /*是否是pro device*/
    private boolean isProDevice = false;

    /*light color*/

    private ImageView lightColorView;

    /*repeat every*/

    private TextView repeatText;

    /*on-off brightness*/

    private ImageView brightIcon;

    /**
     * Its image follows the audio switch through updateVolumeIcon, and tapping it toggles audio on
     * the device.
     */
    private ImageView volumeIcon;


    /**
     * Each child picker is kept in a field so that a second tap while it is resumed is ignored,
     * and so that onDismissed can close it if it is still open.
     */
    private TimePopup timeDialog;

    private WeekPopup weekPopup;

    private DowntimePopup durationPopup;

    /**
     * Built by DialogFactory as a BottomPopupFragment, so openness is checked with isShown rather
     * than isDialogResumed.
     */
    private BottomPopupFragment nameDialog;

    /**
     * GlobalState.isScanning is set to true after this popup is shown and cleared again by its
     * dismiss callback.
     */
    private AudioGroupPopup soundPopup;

    /**
     * Rebuilt on every tap from the alarm's current light switch, light model, RGB colour and
     * warm-white flag.
     */
    private ColorSelectPopup lightPopup;

    /**
     * Receives save and delete requests; while it is null, save and delete do nothing.
     */
    private AlarmCallback alarmCallback;

    /**
     * setAlarms must supply this list before a schedule is saved, because findConflictingAlarm
     * calls isEmpty on it directly.
     */
    private List<Alarm> alarmList;    /*当前列表页的alarm,用于冲突判断*/

    /**
     * Position of the edited alarm in the caller's list. It is passed back with every callback and
     * is used to keep the stored copy of an edited alarm out of its own conflict check.
     */
    private int alarmIndex;
    /*是否是新增闹钟*/
    private boolean createdNew = false;
    /*all alarm info*/
    private Alarm alarm;
    /*是定时还是情景*/
    private boolean scheduleMode;

    /**
     * Names of all cached sound graphics, flattened in the iteration order of the cache map; a
     * 1-based audio number n is shown as entry n-1.
     */
    private List<String> svgNames = new ArrayList<>();

    /**
     * On and off clock times for the two time rows. The alarm itself stores only a start string
     * and a duration, so computeTimeRange derives the off time and the time picker turns it back
     * into a duration.
     */
    private int onHour = 8, onMinute = 0, offHour = 0, offMinute = 0;

    /**
     * Seeded from the global brightness and overwritten when a colour or brightness event carries
     * a non-zero value.
     */
    private int brightValue; //亮度

    /**
     * Seeded from the global volume in the constructor.
     */
    private int volumeValue; //音量

    /**
     * Snapshot of the alarm taken when the dialog opens: plan name plus the hex of toAlarmByes(0)
     * for schedules, JSON for scenes. It stays null for a new alarm, so a new alarm always counts
     * as changed.
     */
    private String originalSummary;

    private SeekBar brightSeekBar, volumeSeekBar;

    /**
     * Each controller wraps one SeekBar; onBrightnessChanged tells them apart by comparing the
     * SeekBar instance it receives.
     */
    private BrightnessController brightSliderController, volumeSliderController;

    /**
     * A null alarm means create mode; createView replaces it with a filled-in default and sets
     * createdNew.
     */
    public AlarmDialog(Context context, boolean scheduleMode, Alarm alarm) {
        super(context);
        this.alarm = alarm;
        this.scheduleMode = scheduleMode;
        // Registering here lets events arrive from construction onward; onDismissed undoes it, so
        // every instance must end in a dismissal.
        EventBus.getDefault().register(this);
        brightValue = GParams.getInstance().getBright();
        volumeValue = GParams.getInstance().getVolume();
        // Cached once; later code also calls isCocoonOrVariant directly.
        isProDevice = DeviceCommands.isCocoonOrVariant();
        if (alarm != null) {
            if (scheduleMode) {
                // This format must match the one confirmDiscardChanges and saveAlarm rebuild,
                // otherwise an untouched alarm would look edited.
                originalSummary = alarm.getPlanName() + HexUtils.bytesToHex(alarm.toAlarmByes(0));
                Logger.logMessage("备份闹钟:" + originalSummary);
            } else {
                originalSummary = JsonUtil.toJson(alarm);
            }

        }
        // Entries whose list is null are skipped, so svgNames holds only names from non-null
        // lists.
        for (Map.Entry<String, List<SvgEx>> entry : GParams.getInstance().getMapSvgCach().entrySet()) {
            List<SvgEx> svgExList = entry.getValue();
            if (svgExList != null) {
                for (SvgEx svg : svgExList) svgNames.add(svg.getName());
            }
        }

    }

    /**
     * 检查是否有冲突，返回null表示没有冲突，否则返回提示信息
     * 闹钟冲突含义：在非永不重复模式下,两个闹钟某一天的start时间到end时间相交
     */
    private String findConflictingAlarm() {
        // Reports the first stored alarm whose weekly time ranges overlap the edited one, as a
        // "name, newline, start - end" text, or null when nothing overlaps.
        if (alarmList.isEmpty()) return null;  //没有其它闹钟时，不会有冲突
        String tipString = "";
        // formatTime takes a 24-hour flag, so the 12-hour setting is negated wherever it is passed
        // in.
        boolean is12HourFormat = TimeFormatUtil.is12HourFormat(context);
        //表头为n个闹钟时间区间，每个区间中包含一列
        Map<Alarm, List<Rect>> tableHead = buildAlarmRanges(alarmList, true);
        //创建表体,每个闹钟依次作为行，遍历创建各行
        for (Map.Entry<Alarm, List<Rect>> entryBody : buildAlarmRanges(Arrays.asList(alarm), false).entrySet()) {
            // The body map holds just the edited alarm, built with filter false so that it is
            // never skipped.
            List<Rect> listBodyRect = entryBody.getValue();
            //遍历查找和该行记录相交的列,如果相交,则返回冲突信息
            for (Map.Entry<Alarm, List<Rect>> entryTitle : tableHead.entrySet()) {
                // This local shadows the field: from here on, alarm is the stored, conflicting
                // alarm, and the message describes its name and times, not the edited one's.
                Alarm alarm = entryTitle.getKey();
                List<Rect> listTitleRect = entryTitle.getValue();
                //判断相交
                for (Rect rectTitle : listTitleRect) {
                    for (Rect rectBody : listBodyRect) {
                        // Every range of the edited alarm is tested against every range of each
                        // stored alarm on a week axis measured in minutes. The first hit in list
                        // order is returned.
                        if (rangesOverlap(rectTitle, rectBody)) {
                            int h = 0, m = 0;
                            // A start string without exactly one colon leaves h and m at 0, so the
                            // message then shows midnight as the start.
                            String[] start = alarm.getStartTime().split(":", -1);
                            if (start.length == 2) {
                                h = Integer.parseInt(start[0]);
                                m = Integer.parseInt(start[1]);
                            }
                            int endTimeH, endTimeM;
                            // The end time wraps past midnight. Example: 23:00 plus 120 minutes is
                            // 1500, minus 1440 gives 60, shown as 01:00; exactly 1440 is 00:00.
                            int m1 = h * 60 + m + alarm.getAlarmDuration();
                            if (m1 >= 1440) {
                                int remainMin = m1 - 1440;
                                endTimeH = (int) Math.floor(remainMin / 60);
                                endTimeM = remainMin % 60;
                            } else {
                                endTimeH = (int) Math.floor(m1 / 60);
                                endTimeM = m1 % 60;
                            }
                            // Becomes the argument of the timer_conflict string that saveAlarm
                            // shows as HTML.
                            tipString = alarm.getPlanName()+"\n" + TimeFormatUtil.formatTime(context, !is12HourFormat, h, m) + " - " + TimeFormatUtil.formatTime(context, !is12HourFormat, endTimeH, endTimeM);
                            return tipString;
                        }
                    }
                }
            }
        }
        // Also reached when every stored alarm was skipped or had no weekdays selected.
        return null;
    }

    /**
     * @param filter 是否过滤重复的闹钟,true是保存时过滤重复的主动闹钟,false是为了进行重复判断而做的初始化（只包含一个）
     *               根据每个闹钟生成其在时间轴上的一个或多个区间
     */
    private Map<Alarm, List<Rect>> buildAlarmRanges(List<Alarm> alarmList, boolean filter) {
        // LinkedHashMap keeps the input order, which decides which conflict is reported first.
        Map<Alarm, List<Rect>> map = new LinkedHashMap();

        for (int i = 0; i < alarmList.size(); i++) {
            Alarm tmpAlarm = alarmList.get(i);
            // With filter on, an edit skips the stored entry whose index equals alarmIndex, so an
            // alarm never collides with its own old version. When createdNew is true, nothing is
            // skipped.
            if (filter && (tmpAlarm.getAlarmIndex() == alarmIndex) && !createdNew) {
                Logger.logMessage("调试-不加入修改的闹钟范围");
            } else {
                List<Rect> weekRangeList = new ArrayList<>();
                // Expects "HH:mm"; both parts are parsed as integers.
                String[] start = tmpAlarm.getStartTime().split(":");
                int h = Integer.parseInt(start[0]);
                int m = Integer.parseInt(start[1]);
                int duration = tmpAlarm.getAlarmDuration();
                // Each weekday flag equal to 1 adds one range. An alarm with no day set gets an
                // empty list and can never conflict.
                for (int k = 0; k < tmpAlarm.getWeekArr().size(); k++) {
                    if (tmpAlarm.getWeekArr().get(k) == 1) {
                        int dayStart = 0;
                        if (k == 6) {//最后一天跨天时，在时间轴开头再加一段
                            // startM is the end minute counted from the start of that day, and it
                            // must be strictly past 1440 to wrap. Example: 23:00 with 120 minutes
                            // gives 1500, so the range 0 to 60 is added at the front of the week.
                            // A schedule ending exactly at midnight adds nothing.
                            int startM = h * 60 + m + tmpAlarm.getAlarmDuration();
                            if (startM > 1440) {
                                int s2 = startM - 1440;
                                Logger.logMessage("调试-星期六跨天，加一段:" + s2);
                                weekRangeList.add(new Rect(dayStart, 0, s2, 1));
                            }
                        }
                        // Day k spans minutes k*1440 up to the next day's start. An end that
                        // spills past midnight on days 0 to 5 simply overlaps the next day's
                        // ranges. Example: day 2 at 07:30 for 30 minutes gives 3330 to 3360.
                        int start1 = k * 1440 + h * 60 + m;
                        int end1 = start1 + duration;
                        // Rect serves as a one-dimensional interval: only left and right are
                        // compared, and top and bottom stay fixed at 0 and 1.
                        weekRangeList.add(new Rect(start1, 0, end1, 1));

                    }
                }
                map.put(tmpAlarm, weekRangeList);
            }
        }

        return map;
    }

    /**
     * 判断闹钟是否有修改,没有改变直接关闭并返回false,否则弹出是否保存的确认框并返回true
     */
    public boolean confirmDiscardChanges() {
        // createView has set isAlarm to scheduleMode, so this branch picks the same summary format
        // the constructor used. createView must already have run, so that alarm is not null here.
        if (alarm.isAlarm()) {
            String alarmSummary = alarm.getPlanName() + HexUtils.bytesToHex(this.alarm.toAlarmByes(0));
            if (originalSummary != null && originalSummary.equals(alarmSummary)) {
                Logger.logMessage("闹钟没有发生改变");
                // Closing through dismiss2 never calls the callback, so nothing is saved or
                // deleted.
                dismiss2();
                return false;
            }
        } else {
            String json = JsonUtil.toJson(alarm);
            if (originalSummary != null && originalSummary.equals(json)) {
                Logger.logMessage("场景没有发生改变");
                dismiss2();
                return false;
            }
        }

        // Confirm runs saveAlarm, which may still refuse with a toast or a conflict alert and
        // leave the dialog open. Cancel closes the dialog and drops the edits.
        DialogFactory.showConfirmDialog(context, context.getString(R.string.giveup_modify), context.getString(R.string.save), context.getString(R.string.cancel), false, new DialogFactory.DialogCallback() {
            @Override
            public void onResult(BottomPopupFragment dialog, boolean isConfirm) {
                dialog.dismiss();
                if (isConfirm) {
                    saveAlarm();
                } else {
                    dismiss2();
                }
            }
        });
        // Returned to onBackPressed while the confirm dialog is showing.
        return true;

    }

    /*判断两个rect是否相交*/
    private boolean rangesOverlap(Rect s1, Rect s2) {
        // The comparison is inclusive, so ranges that only touch count as overlapping. Example:
        // 480 to 540 against 540 to 600 gives 480<=600 and 540<=540, so a schedule ending at 09:00
        // conflicts with one starting at 09:00.
        return s1.left <= s2.right && s2.left <= s1.right;
    }

    /**
     * Sets the index alone; setAlarms also supplies the list that the conflict check needs.
     */
    public void setAlarmIndex(int currentAlarmIndex) {
        this.alarmIndex = currentAlarmIndex;
    }

    /**
     * alarmIndex is compared against getAlarmIndex() of each list entry, so it must use the same
     * numbering as the stored alarms.
     */
    public void setAlarms(int currentAlarmIndex, List<Alarm> alarms) {
        this.alarmIndex = currentAlarmIndex;
        this.alarmList = alarms;
    }

    /**
     * Called with action 0 for create, 1 for update and 2 for delete.
     */
    public void setAlarmCallback(AlarmCallback callback) {
        this.alarmCallback = callback;
    }

    @Override
    public View createView() {

        // Inflated without a parent; the popup sets its own width to match the parent.
        View mRootView = LayoutInflater.from(context).inflate(R.layout.timer_setting, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setAnimStyle(R.style.popwin_style_r2l_tran);
        setFocusable(true);
        setHasTopInset(true);
        // Registers this dialog for the popup's callbacks; onBackPressed and onDismissed below are
        // the ones it implements.
        setPopupListener(this);
        lightColorView = mRootView.findViewById(R.id.timer_setting_light_color);
        noSoundView = mRootView.findViewById(R.id.timer_setting_nosound);
        soundNameText = mRootView.findViewById(R.id.timer_setting_sound_tv);
        TextView onTimeText = mRootView.findViewById(R.id.timer_setting_time_on);
        TextView offTimeText = mRootView.findViewById(R.id.timer_setting_time_off);
        lightModeText = mRootView.findViewById(R.id.timer_setting_lightmode_tv);
        repeatText = mRootView.findViewById(R.id.timer_setting_time_off_repeat);
        brightIcon = mRootView.findViewById(R.id.timer_setting_seek_bright_img);
        volumeIcon = mRootView.findViewById(R.id.timer_setting_seek_volume_img);
        // This extra panel appears for type-three devices in schedule mode and is gone otherwise.
        mRootView.findViewById(R.id.timer_setting_pro_0301_par).setVisibility(DeviceCommands.isTypeThree() && scheduleMode ? View.VISIBLE : View.GONE);
        TextView delText = mRootView.findViewById(R.id.timer_setting_time_del);
        TextView volumeModeText = mRootView.findViewById(R.id.timer_setting_volmode_tv);
        TextView repeatLabelText = mRootView.findViewById(R.id.timer_setting_time_off_repeat_label);
        TextView nameText = mRootView.findViewById(R.id.timer_setting_name_tv);
        TextView childLockText = mRootView.findViewById(R.id.timer_setting_childlock_tv);
        TextView suneffectText = mRootView.findViewById(R.id.timer_setting_suneffect_tv);
        TextView advTimeText = mRootView.findViewById(R.id.timer_setting_advtime_tv);

        // A single listener serves every clickable row and dispatches on the view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.timer_setting_light_par:
                        // A tap while the colour popup is already resumed is ignored.
                        if (lightPopup != null && lightPopup.isDialogResumed()) {
                            return;
                        }

                        // R, G and B are stored as decimal strings and parsed here into an opaque
                        // colour.
                        int color = Color.argb(255, Integer.parseInt(
                                alarm.getR()), Integer.parseInt(alarm.getG()), Integer.parseInt(alarm.getB()));
                        lightPopup = new ColorSelectPopup(context, alarm.getLightSwitch() == 1, alarm.getLightModel(), color, alarm.isWarmWhite());

                        lightPopup.show2();
                        break;
                    case R.id.timer_setting_lightmode_par:
                        // Toggles between static (0) and breathing (2); any other non-zero model
                        // also becomes 0.
                        alarm.setLightModel(alarm.getLightModel() == 0 ? 2 : 0);
                        lightModeText.setText(context.getString(alarm.getLightModel() ==
                                2 ? R.string.lightmode_breath : R.string.lightmode_static));
                        //完成后立即发命令
                        if (alarm.getLightSwitch() == 1) {
                            // Warm white sends zero for the three colour bytes and 0xff in the
                            // final slot; otherwise it sends the parsed R, G, B and 0 there.
                            boolean isWarm = alarm.isWarmWhite();
                            if (alarm.getLightModel() == 0) {
                                // Model 0 uses command byte 0x63 with a five-byte payload; model 2
                                // uses 0x62 with the fourteen-byte payload below. Other models
                                // send nothing.
                                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x63, new byte[]{
                                        (byte) 0xff, isWarm ? 0 : (byte) Integer.parseInt(alarm.getR()), isWarm ?
                                        0 : (byte) Integer.parseInt(alarm.getG()), isWarm ? 0 : (byte) Integer.parseInt(alarm.getB()), isWarm ? (byte) 0xff : 0
                                }));
                            } else if (alarm.getLightModel() == 2) {
                                BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x62, new byte[]{
                                        2, 1, isWarm ? 0 : (byte) Integer.parseInt(alarm.getR()), isWarm ?
                                        0 : (byte) Integer.parseInt(alarm.getG()), isWarm ? 0 : (byte) Integer.parseInt(alarm.getB()), isWarm ? (byte) 0xff : 0,
                                        0, 0, 0, 0, 0, 0, 0, 0
                                }));
                            }
                        }
                        break;
                    case R.id.timer_setting_name_par:
                        // Only one name dialog at a time; the field is reassigned each time a new
                        // one opens.
                        if (nameDialog != null && nameDialog.isShown())
                            return;
                        nameDialog = DialogFactory.showInputDialog(context, context.getString(R.string.input_name_store), new DialogFactory.InputCallback() {
                            @Override
                            public void onInput(BottomPopupFragment dialog, String inputText) {
                                // Empty input is ignored and the dialog stays open.
                                if (TextUtils.isEmpty(inputText)) return;
                                // The length limit comes from resources and differs between
                                // schedules and scenes; input that is too long shows an error
                                // toast and keeps the dialog open.
                                int maxLength = context.getResources().getInteger(scheduleMode ? R.integer.name_max_len_store_sche : R.integer.name_max_len_default);
                                if (inputText.length() > maxLength) {
                                    //超出长度
                                    ((ActBase) context).showErrorToast(context.getString(R.string.illegal_name));
                                } else {
                                    dialog.dismissAllowingStateLoss();
                                    // Schedules are named through the plan name and scenes through
                                    // the profile name, matching the field that nameText was
                                    // filled from.
                                    if (scheduleMode) {
                                        alarm.setPlanName(inputText);
                                    } else {
                                        alarm.setProfileName(inputText);
                                    }
                                    nameText.setText(inputText);
                                }
                            }
                        });
                        break;
                    case R.id.timer_setting_childlock_par:
                        // The child lock flips between 1 and 0; 1 is shown as open.
                        alarm.setChildLock(alarm.getChildLock() == 1 ? 0 : 1);
                        childLockText.setText(alarm.getChildLock() == 1 ? R.string.open : R.string.close);
                        break;
                    case R.id.timer_setting_advtime_par:
                        // The advance-on time is stored in 5-minute units, and the row cycles
                        // through 0, 5, 10 and 15 minutes. Example: stored 2 is 10 minutes at
                        // index 2, so the next tap shows 15 and stores 3; from 15 it wraps to 0. A
                        // stored value not in the table counts as index 0, so the next tap gives
                        // 5.
                        int oldAdvTime = alarm.getAdvanceOnTime();
                        int[] advMinArr = new int[]{0, 5, 10, 15};
                        int index = 0;
                        for (int i = 0; i < advMinArr.length; i++) {
                            if (oldAdvTime * 5 == advMinArr[i]) {
                                index = i;
                                break;
                            }
                        }
                        index = (index + 1) >= advMinArr.length || (index + 1) < 0 ? 0 : index + 1;
                        advTimeText.setText(advMinArr[index] + " " + context.getString(R.string.minbig));
                        alarm.setAdvanceOnTime(advMinArr[index] / 5);
                        break;
                    case R.id.timer_setting_suneffect_par:
                        int oldE = alarm.getSunEffect();
                        String[] effects = context.getResources().getStringArray(R.array.array_0301_suneffects);
                        // The sun effect is a 1-based index into the array. With three entries, 1
                        // becomes 2, 2 becomes 3, and 3 becomes 1; a value of 0 or below also
                        // becomes 1.
                        oldE = (oldE + 1) - 1 >= effects.length || (oldE + 1) - 1 < 0 ? 1 : oldE + 1;
                        alarm.setSunEffect(oldE);
                        suneffectText.setText(effects[oldE - 1]);
                        break;
                    case R.id.timer_setting_repeat_par:
                        // Schedules use this row for repeat weekdays; scenes use it for a run
                        // duration.
                        if (alarm.isAlarm())
                            showWeekDialog(repeatText);
                        else
                            showDurationPicker();
                        break;
                    case R.id.timer_setting_sound_par:
                        // On cocoon devices other than the speaker variant, the sound is chosen in
                        // ActDevBelong, opened with the two select-only extras, and the sound
                        // popup is not shown.
                        if (DeviceCommands.isCocoonOrVariant() && !DeviceCommands.isMonaSpeakerVariant()) {
                            Intent intent1 = new Intent(context, ActDevBelong.class);
                            intent1.putExtra("INTENT_FRAGWN_DEV_BELONG_JUSTSELECT", true);
                            intent1.putExtra("INTENT_FRAGWN_DEV_BELONG_FROMDIALOGSELECT", true);
                            context.startActivity(intent1);
                            return;
                        }
                        if (soundPopup != null && soundPopup.isDialogResumed())
                            return;
                        // The audio number preloads the highlighted position, and the popup also
                        // receives the alarm's volume and switch.
                        int scrollIndex = alarm.getAudioNum();
                        //0时不高亮滚动
                        scrollIndex = alarm.getAudioSwitch() == 0 ? -1 : scrollIndex;
                        soundPopup = new AudioGroupPopup(context, alarm.getVolume(), scrollIndex);
                        soundPopup.setHasBottomInset(true);
                        soundPopup.setAlarm(alarm);
                        soundPopup.setSwitchOn(alarm.getAudioSwitch() == 1);
                        soundPopup.setAudioPanelHost(new AudioPanelHost() {
                            @Override
                            public void onAudioSelected(int currentPosition, DevAudio devAudio) {
                                // needsSend must be read before the audio switch is forced to 1;
                                // otherwise a silent alarm would never get its default volume.
                                boolean needsSend = alarm.getAudioSwitch() == 0 || alarm.getVolume() == 0;
                                alarm.setAudioSwitch(1);
                                // The chosen position becomes both the stored audio number and the
                                // argument of the level command sent below.
                                alarm.setAudioNum(devAudio.getPositon());
                                alarm.setPreviewImage(devAudio.getIcon_ios());
                                soundNameText.setText(devAudio.getName());
                                noSoundView.setVisibility(View.GONE);
                                soundNameText.setVisibility(View.VISIBLE);
                                updateVolumeIcon();
                                BleManager.getInstance().writeToFirst(DeviceCommands.buildLevelCommand(devAudio.getPositon()));
                                //之前无声时，把音量设为30
                                if (needsSend) {
                                    // 0x1e is 30, the same value that is written into the slider
                                    // and the alarm, and only once the command reports success.
                                    List<CmdOrder> orders = Arrays.asList(new CmdOrder(PacketUtil.buildPacket((byte) 0x03,
                                            new byte[]{(byte) 0x1e}), true));
                                    CommonUtils.sendCommandsWithResult(orders, new ResultCallback() {
                                        @Override
                                        public void onResult(boolean success) {
                                            if (success) {
                                                volumeSliderController.setEnabled(true);
                                                volumeSliderController.setValue(30);
                                                alarm.setVolume(30);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onVolumeChanged(int volume) {
                                // Volume changed in the popup also moves this dialog's slider, so
                                // both show the same value.
                                volumeSeekBar.setProgress(volume);
                                alarm.setVolume(volume);
                            }
                        });
                        soundPopup.setDismissCallback(new DismissCallback() {
                            @Override
                            public void onDismiss2() {
                                // Clears the scanning flag that was set after show2, then posts
                                // AUDIOSCROLLINDEX on the bus.
                                GlobalState.isScanning = false;
                                EventBus.getDefault().post(new EvEn(ENEVBUS.AUDIOSCROLLINDEX));
                            }
                        });
                        soundPopup.show2();
                        GlobalState.isScanning = true;
                        break;
                    case R.id.timer_setting_volmode_par:
                        String[] volModes = context.getResources().getStringArray(R.array.arr_volmode);
                        // The volume model is 1-based; each tap advances it and wraps past the
                        // last entry. Example with three modes: 3 becomes 4, which is more than 3,
                        // so it becomes 1.
                        int curCount = alarm.getVolumeModel() + 1;
                        curCount = curCount > volModes.length ? 1 : curCount;
                        volumeModeText.setText(volModes[curCount - 1]);
                        alarm.setVolumeModel(curCount);
                        break;
                    case R.id.timer_setting_time_off_repeat_label_par:
                        // The help alert appears only for scenes on cocoon devices other than the
                        // speaker variant; elsewhere the tap does nothing.
                        if (!alarm.isAlarm() && DeviceCommands.isCocoonOrVariant() && !DeviceCommands.isMonaSpeakerVariant()) {
                            DialogFactory.showAlert(context, context.getString(R.string.help_routine_0), context.getString(R.string.confirm), new DialogFactory.DialogCallback() {
                                @Override
                                public void onResult(BottomPopupFragment dialog, boolean isConfirm) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        break;
                    case R.id.timer_setting_time_on_par:
                    case R.id.timer_setting_time_off_par:
                        // Both time rows share one picker; the id of the clicked view decides
                        // which end of the range is edited.
                        showTimePicker(view, alarm);
                        break;
                    case R.id.timer_setting_seek_bright_img: //点击图片，切换亮度开关
                        // Sends the inverted light switch to the device and posts
                        // LIGHTSWITCHSELECT; the alarm itself changes only in the event handler.
                        BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x60, new byte[]{
                                (byte) (alarm.getLightSwitch() == 1 ? 0 : 1)
                        }));
                        EventBus.getDefault().post(new EvEn(ENEVBUS.LIGHTSWITCHSELECT, alarm.getLightSwitch() != 1));
                        break;
                    case R.id.timer_setting_seek_volume_img: //点击图片，切换音量开关
                        // Turning audio on for a cocoon device with play area 1 goes through
                        // sendIgnorePauseCommand, using the alarm's audio number or 1 when it is
                        // unset. Every other case sends the inverted audio switch with command
                        // byte 0x04.
                        if (alarm.getAudioSwitch() == 0 && DeviceCommands.isCocoonOrVariant() && GParams.getInstance().getPlayArea() == 1) {
                            CommonUtils.sendIgnorePauseCommand(alarm.getAudioNum() > 0 ? alarm.getAudioNum() : 1, new ResultCallback() {
                                @Override
                                public void onResult(boolean success) {

                                }
                            });
                        } else {
                            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x04, new byte[]{
                                    (byte) (alarm.getAudioSwitch() == 1 ? 0 : 1)
                            }));
                        }
                        // Posts the toggled state, which evBus_PopClose applies to the alarm, the
                        // views and the volume slider.
                        EventBus.getDefault().post(new EvEn(ENEVBUS.AUDIOSWITCHSELECT, alarm.getAudioSwitch() != 1 ? true : false));
                        break;
                    case R.id.timer_setting_time_del:
                        // Action 2 asks the caller to delete the alarm at alarmIndex; the dialog
                        // stays open until an EvAlarmResult arrives.
                        if (alarmCallback != null)
                            alarmCallback.applyAlarm(2, alarmIndex, alarm);
                        break;
                    case R.id.timer_setting_close:
                        // The close button goes through the same change check as the back key.
                        confirmDiscardChanges();
                        break;
                    case R.id.timer_setting_save:
                        saveAlarm();
                        break;
                }
            }
        };

        // Checked before alarm is replaced below, so the delete button is hidden only when
        // creating.
        mRootView.findViewById(R.id.timer_setting_time_del).setVisibility(alarm == null ? View.INVISIBLE : View.VISIBLE);
        if (alarm == null) {
            createdNew = true;
            alarm = new Alarm();
            alarm.setAlarm(scheduleMode);
            alarm.setAlarmSwitch(1);
            alarm.setIsLoop(1);
            // Brightness and volume start from the live device state: 0 when the light is off or
            // nothing is playing.
            alarm.setLight(GParams.getInstance().isLightSwitch() ? GParams.getInstance().getBright() : 0);
            alarm.setVolume(GParams.getInstance().isPlaying() ? GParams.getInstance().getVolume() : 0);
            Calendar calendar = Calendar.getInstance();
            alarm.setPlanName("");
            alarm.setProfileName("");
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // A new alarm starts at the current local time.
            alarm.setStartTime(String.format("%02d:%02d", hour, minute));
            // A 15-minute default keeps a new schedule above zero, so saveAlarm's zero-duration
            // check passes without editing the times.
            alarm.setAlarmDuration(15);
            // All seven weekday flags start at 1, so a new alarm repeats every day.
            List<Integer> defaultList = new ArrayList<>(7);
            for (int i = 0; i < 7; i++) {
                defaultList.add(1);
            }
            defaultList.set(calendar.get(Calendar.DAY_OF_WEEK) - 1, 1);
            alarm.setWeekArr(defaultList);
            alarm.setLightSwitch(GParams.getInstance().isLightSwitch() ? 1 : 0);
            GParams gParams = GParams.getInstance();
            // Masking with 0xFF keeps the low eight bits, so each stored channel is 0 to 255 even
            // when the source value is negative.
            alarm.setR(String.valueOf(gParams.getCustom_r() & 0xFF));
            alarm.setG(String.valueOf(gParams.getCustom_g() & 0xFF));
            alarm.setB(String.valueOf(gParams.getCustom_b() & 0xFF));
            alarm.setW(String.valueOf(gParams.getCustom_w() & 0xFF));
            if (scheduleMode) alarm.setPlanName(context.getString(R.string.schedulers));
            else alarm.setProfileName(context.getString(R.string.scenes));
            // The global audio index is 1-based, and 0 means none; in that case the audio fields
            // keep their defaults.
            if (gParams.getAudioIndex() >= 1) {
                alarm.setAudioSwitch(gParams.isPlaying() ? 1 : 0);
                alarm.setAudioNum(gParams.getAudioIndex());
                if (DeviceCommands.isMonaSpeakerVariant() || DeviceCommands.isCocoonOrVariant()) {
                    List<SvgEx> cachSvgList = GParams.getInstance().getCachSvgList();
                    // The preview image comes from the cached graphic at position index-1. A list
                    // shorter than the index leaves the preview unset.
                    for (int i = 0; i < cachSvgList.size(); i++) {
                        if (i + 1 == gParams.getAudioIndex()) {
                            alarm.setPreviewImage(cachSvgList.get(i).getIcon_ios());
                            break;
                        }
                    }
                }
            }
            alarm.setLightModel(GParams.getInstance().getLightMode());
        } else {
            // A stored list longer than seven is trimmed in place to its first seven entries. It
            // is copied first because clear empties the same list the values are read from.
            if (alarm.getWeekArr() != null && alarm.getWeekArr().size() > 7) {
                List<Integer> list = new ArrayList<>();
                list.addAll(alarm.getWeekArr());
                alarm.getWeekArr().clear();
                for (int k = 0; k < 7; k++) {
                    alarm.getWeekArr().add(list.get(k));
                }
            }
        }
        // Forces the type flag, so from here on isAlarm() always equals scheduleMode.
        alarm.setAlarm(scheduleMode);
        mRootView.findViewById(R.id.timer_setting_close).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_save).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_light_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_sound_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_volmode_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_time_on_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_time_off_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_repeat_par).setOnClickListener(onClickListener);
        delText.setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_lightmode_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_name_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_childlock_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_suneffect_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_advtime_par).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_time_off_repeat_label_par).setOnClickListener(onClickListener);
        // The start-time tip is visible only for scenes on cocoon devices other than the speaker
        // variant.
        mRootView.findViewById(R.id.timer_setting_starttime_tip).setVisibility(alarm.isAlarm() || !DeviceCommands.isCocoonOrVariant() || DeviceCommands.isMonaSpeakerVariant() ? View.INVISIBLE : View.VISIBLE);
        // The tags hold the time text views, so the time picker can write the new time into the
        // row that was clicked.
        mRootView.findViewById(R.id.timer_setting_time_on_par).setTag(onTimeText);
        mRootView.findViewById(R.id.timer_setting_time_off_par).setTag(offTimeText);
        TextView brightText = mRootView.findViewById(R.id.timer_setting_seek_bright_tv);
        TextView volumeText = mRootView.findViewById(R.id.timer_setting_seek_volume_tv);

        mRootView.findViewById(R.id.timer_setting_seek_volume_img).setOnClickListener(onClickListener);
        mRootView.findViewById(R.id.timer_setting_seek_bright_img).setOnClickListener(onClickListener);
        // The repeat row is hidden for scenes when the device type equals monaProType.
        mRootView.findViewById(R.id.timer_setting_repeat_par).setVisibility(!scheduleMode && Arrays.equals(DeviceTypes.monaProType, GParams.getInstance().getDevType()) ? View.GONE : View.VISIBLE);
        brightSeekBar = mRootView.findViewById(R.id.timer_setting_seek_bright);
        volumeSeekBar = mRootView.findViewById(R.id.timer_setting_seek_volume);
        brightSliderController = new BrightnessController(context, brightSeekBar, 0);
        brightSliderController.setMax(DeviceTypes.defaultCount);
        // Each slider is enabled only while its switch is 1.
        brightSliderController.setEnabled(alarm.getLightSwitch() == 1);
        brightSliderController.bindText(brightText, "", "%");
        brightSliderController.setListener(this);
        volumeSliderController = new BrightnessController(context, volumeSeekBar);
        volumeSliderController.setEnabled(alarm.getAudioSwitch() == 1);
        volumeSliderController.setStep(1);
        volumeSliderController.setMax(DeviceTypes.defaultCount);
        volumeSliderController.bindText(volumeText, "", "%");
        volumeSliderController.setListener(this);

        // The stored values are loaded after both listeners are attached.
        brightSliderController.setValue(alarm.getLight());
        volumeSliderController.setValue(alarm.getVolume());

        nameText.setText(scheduleMode ? alarm.getPlanName() : alarm.getProfileName());

        updateLightColorView();
        /*显示音量模式*/
        String[] volumeModes = context.getResources().getStringArray(R.array.arr_volmode);
        // The volume model is 1-based; a value out of range is reset to 1 and shows the first
        // entry.
        int index = alarm.getVolumeModel() - 1;
        if (index < 0 || index >= volumeModes.length) {
            alarm.setVolumeModel(1);
            index = 0;
        }
        volumeModeText.setText(volumeModes[index]);

        noSoundView.setVisibility(alarm.getAudioSwitch() == 0 ? View.VISIBLE : View.GONE);
        soundNameText.setVisibility(alarm.getAudioSwitch() == 1 ? View.VISIBLE : View.GONE);
        if (alarm.getAudioSwitch() == 1) {
            // Cocoon devices name the sound from a button key looked up by audio number and copy
            // its name and preview into the alarm. Other devices index svgNames with the 1-based
            // number and leave the text unchanged when it is out of range.
            if (DeviceCommands.isCocoonDevice()) {
                ButtonKey buttonKey = DeviceCommands.findButtonKey(context, alarm.getAudioNum());
                if (buttonKey != null) {
                    alarm.setAudioName(buttonKey.getName());
                    alarm.setPreviewImage(buttonKey.getPreviewImage());
                    soundNameText.setText(buttonKey.getName());
                }

            } else {
                if (alarm.getAudioNum() - 1 < svgNames.size() && alarm.getAudioNum() - 1 >= 0)
                    soundNameText.setText(svgNames.get(alarm.getAudioNum() - 1));
            }

        }

        if (alarm.isAlarm()) {
            // Must run before the two time texts are set, since they read the on and off fields it
            // fills.
            computeTimeRange();
            updateRepeatText(repeatText, alarm.getWeekArr());
            boolean is24HourFormat = !TimeFormatUtil.is12HourFormat(context);
            onTimeText.setText(TimeFormatUtil.formatTime(context, is24HourFormat, onHour, onMinute));
            offTimeText.setText(TimeFormatUtil.formatTime(context, is24HourFormat, offHour, offMinute));
            String repeat = CommonUtils.formatWeekDays(context, alarm);
            // An empty description means no weekday is selected, which is stored as isLoop 0.
            if (TextUtils.isEmpty(repeat)) {
                repeatText.setText(context.getString(R.string.empty_data));
                alarm.setIsLoop(0);
            } else {
                repeatText.setText(repeat);
                alarm.setIsLoop(1);
            }

            /*pro设备特有的设置*/
            if (DeviceCommands.isCocoonOrVariant()) {
                childLockText.setText(alarm.getChildLock() == 1 ? R.string.open : R.string.close);
                String[] effects = context.getResources().getStringArray(R.array.array_0301_suneffects);
                int e = alarm.getSunEffect();
                // A sun effect out of range displays the first entry but leaves the stored value
                // unchanged.
                e = (e - 1) < 0 || (e - 1) >= effects.length ? 1 : e;
                suneffectText.setText(effects[e - 1]);
                // The stored unit is 5 minutes, so 3 displays as 15.
                advTimeText.setText((alarm.getAdvanceOnTime() * 5) + context.getString(R.string.minbig));
            }
        } else {
            // Scenes have no start or end time or volume mode; the repeat row shows a duration
            // instead.
            if (isProDevice)
                delText.setVisibility(View.GONE);
            mRootView.findViewById(R.id.timer_setting_time_on_par).setVisibility(View.GONE);
            mRootView.findViewById(R.id.timer_setting_time_off_par).setVisibility(View.GONE);
            mRootView.findViewById(R.id.timer_setting_volmode_par).setVisibility(View.GONE);
            repeatLabelText.setText(R.string.timedown_title);
            // A zero duration on cocoon devices shows the run-until-tap text rather than a
            // formatted duration.
            repeatText.setText(alarm.getDuration() == 0 && DeviceCommands.isCocoonOrVariant() ? context.getString(R.string.scene_until_tap) : CommonUtils.formatDuration(context, alarm.getDuration()));
        }
        delText.setText(context.getString(alarm.isAlarm() ? R.string.delete_schedule : R.string.delete_scene));
        lightModeText.setText(context.getString(alarm.getLightModel() == 2 ? R.string.lightmode_breath : R.string.lightmode_static));
        // For type-three scenes, this normalises the light model to the scene-mode list and
        // overwrites the label just set; an unknown model becomes the first entry, 0.
        updateSceneMode(true);

        updateLightIcon();
        updateVolumeIcon();
        return mRootView;
    }


    /*保存闹钟*/

    public void saveAlarm() {
        // Without a callback, save does nothing at all.
        if (alarmCallback != null) {
            // At least one output must be active: light on with brightness above 0, or audio on
            // with volume above 0. Example: light off and volume 0 gives the all-off toast.
            if ((alarm.getLightSwitch() != 0 && alarm.getLight() != 0) || (alarm.getAudioSwitch() != 0 && alarm.getVolume() != 0)) {
                if (scheduleMode) {
                    Logger.logMessage("闹钟持续时间:" + alarm.getAlarmDuration());
                    // A zero duration means the start and end times are equal, which is refused
                    // with a toast.
                    if (alarm.getAlarmDuration() == 0) {
                        ((ActBase) context).showErrorToast(context.getString(R.string.alarm_same_time));
                        return;
                    }
                    String alarmSummary = alarm.getPlanName() + HexUtils.bytesToHex(alarm.toAlarmByes(0));
                    // An unchanged schedule closes without calling the callback.
                    if (originalSummary != null && originalSummary.equals(alarmSummary)) {
                        Logger.logMessage("闹钟没有发生改变");
                        dismiss2();
                        return;
                    }
                    // The conflict check reads alarmList, so setAlarms must have been called; a
                    // conflict shows an alert and aborts the save.
                    String conflicts = findConflictingAlarm();
                    if (scheduleMode && conflicts != null) {
                        DialogFactory.showAlert(context, Html.fromHtml(context.getString(R.string.timer_conflict, conflicts)), context.getString(R.string.confirm), new DialogFactory.DialogCallback() {
                            @Override
                            public void onResult(BottomPopupFragment dialog, boolean isConfirm) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                    // Every saved schedule is enabled.
                    alarm.setAlarmSwitch(1);
                } else {
                    String json = JsonUtil.toJson(alarm);
                    if (originalSummary != null && originalSummary.equals(json)) {
                        Logger.logMessage("场景没有发生改变");
                        dismiss2();
                        return;
                    }
                    if (isProDevice)
                        alarm.setAlarmSwitch(1);
                }

                // An empty name falls back to a default resource string.
                if (TextUtils.isEmpty(alarm.getPlanName()) && scheduleMode) {
                    alarm.setPlanName(context.getString(R.string.myalarm));
                } else if (TextUtils.isEmpty(alarm.getProfileName()) && !scheduleMode) {
                    alarm.setProfileName(context.getString(R.string.myscene));
                }
                // Action 0 creates and 1 updates. The dialog closes only when updateAlarms later
                // receives a successful EvAlarmResult.
                alarmCallback.applyAlarm(createdNew ? 0 : 1, alarmIndex, alarm);
            } else {
                ((ActBase) context).showErrorToast(context.getString(R.string.alarm_sound_audio_alloff));
            }

        }

    }

    /**
     * 根据开始时间和持续时间计算开、关时刻
     */
    private void computeTimeRange() {
        // A start string without exactly one colon keeps the previous on time, which starts at
        // 08:00.
        String[] time = alarm.getStartTime().split(":", -1);
        if (time.length == 2) {
            onHour = Integer.parseInt(time[0]);
            onMinute = Integer.parseInt(time[1]);
            Logger.logMessage("start计算得到在当天，time:" + onHour + ":" + onMinute);
        }
        // The end is start plus duration, wrapped at 1440. Example: 22:30 plus 90 minutes is 1440,
        // so the end is 00:00 next day; 07:00 plus 45 minutes is 465, so the end is 07:45.
        int m2 = onHour * 60 + onMinute + alarm.getAlarmDuration();
        if (m2 >= 1440) {
            int remainMin = m2 - 1440;
            offHour = (int) Math.floor(remainMin / 60);
            offMinute = remainMin % 60;
            Logger.logMessage("end计算得到在第二天，time:" + offHour + ":" + offMinute);
        } else {
            offHour = (int) Math.floor(m2 / 60);
            offMinute = m2 % 60;
            Logger.logMessage("end计算得到在当天，time:" + offHour + ":" + offMinute);
        }
    }


    private void showTimePicker(View view, Alarm alarm) {
        if (timeDialog != null && timeDialog.isDialogResumed())
            return;
        // The tag set in createView tells which row was clicked; the picker opens at that row's
        // current time.
        boolean isOnTime = view.getId() == R.id.timer_setting_time_on_par ? true : false;
        timeDialog = new TimePopup(context, context.getResources().getString(isOnTime ? R.string.time_on_at : R.string.time_off_at));
        timeDialog.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isOnTime) {
            timeDialog.setTime(onHour, onMinute);
        } else {
            timeDialog.setTime(offHour, offMinute);
        }
        boolean finalIsOnTime = isOnTime;
        timeDialog.setListener(new TimePopup.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(boolean isAmPm, int hour, int minute) {
                // The picker reports an AM/PM flag, and it is inverted into formatTime's 24-hour
                // flag.
                String timeStr = TimeFormatUtil.formatTime(context, !isAmPm, hour, minute);
                TextView textView = (TextView) view.getTag();
                textView.setText(timeStr);
                int duration;
                if (finalIsOnTime) {
                    onHour = hour;
                    onMinute = minute;
                    // Only the start goes into the alarm as a string; the off time lives in the
                    // fields and reaches the alarm as a duration.
                    alarm.setStartTime(String.format("%02d:%02d", onHour, onMinute));
                } else {
                    offHour = hour;
                    offMinute = minute;
                }
                // An off time earlier than the on time wraps past midnight. Example: on 22:00
                // (1320) and off 06:00 (360) give 120 + 360 = 480 minutes. Equal times give 0,
                // which saveAlarm refuses.
                if (onHour * 60 + onMinute > offHour * 60 + offMinute) {
                    duration = (1440 - (onHour * 60 + onMinute)) + offHour * 60 + offMinute;
                    Logger.logMessage("更新计算得到在第二天，duration:" + duration);
                } else {
                    duration = offHour * 60 + offMinute - (onHour * 60 + onMinute);
                    Logger.logMessage("更新计算得到在当天，duration:" + duration);
                }
                alarm.setAlarmDuration(duration);
            }
        });
        timeDialog.show2();
        timeDialog.setDismissCallback(new DismissCallback() {
            @Override
            public void onDismiss2() {
            }
        });
    }

    private void updateRepeatText(TextView repeatText, List<Integer> weekList) {
        StringBuilder builder = new StringBuilder();
        String[] weekDays = context.getResources().getStringArray(R.array.arr_week);
        // Index i reads arr_week, so the week list must not be longer than that array. Selected
        // names lose "day", are joined by commas, and the final comma is dropped.
        for (int i = 0; i < weekList.size(); i++) {
            if (weekList.get(i) == 1) {
                builder.append(weekDays[i].replace("day", ""));
                builder.append(",");
            }
        }

        String repeat = builder.toString();
        if (TextUtils.isEmpty(repeat)) {
            repeatText.setText(context.getString(R.string.norepeat));
        } else {
            repeatText.setText(repeat.substring(0, repeat.length() - 1));
        }
    }


    private void showDurationPicker() {
        if (durationPopup != null && durationPopup.isDialogResumed())
            return;
        durationPopup = new DowntimePopup(context);
        durationPopup.setTouchable(true);
        durationPopup.setRunning();
        // The duration is stored in minutes and split for the picker. Example: 95 becomes 1 hour
        // 35 minutes and is stored back as 95.
        int duration = alarm.getDuration();
        int hour = duration / 60;
        int minute = duration % 60;
        durationPopup.setDefaultTime(hour, minute);
        durationPopup.setListener(new DowntimePopup.OnDowntimeSelectListener() {
            @Override
            public void onDowntimeSelected(int hour, int minute) {
                int duration = hour * 60 + minute;
                alarm.setDuration(duration);
                repeatText.setText(alarm.getDuration() == 0 && DeviceCommands.isCocoonOrVariant() ? context.getString(R.string.scene_until_tap) : CommonUtils.formatDuration(context, alarm.getDuration()));
            }
        });
        durationPopup.show2();
    }

    private void showWeekDialog(TextView repeatText) {
        if (weekPopup != null && weekPopup.isDialogResumed())
            return;
        final List<WeekDay> days = new ArrayList<>();
        String[] weeks = context.getResources().getStringArray(R.array.arr_everyweek);
        // Loops over the array length and reads weekArr at the same index, so weekArr needs at
        // least that many entries.
        for (int i = 0; i < weeks.length; i++) {
            WeekDay weekDay = new WeekDay();
            weekDay.setName(weeks[i]);
            weekDay.setCheck(alarm.getWeekArr().get(i) == 1);
            days.add(weekDay);
        }
        weekPopup = new WeekPopup(context, days);
        weekPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        weekPopup.setSubmitCallback(new WeekPopup.SubmitCallback() {
            @Override
            public void onSubmit() {
                // Reads the check state back from the same WeekDay objects that were handed to the
                // popup and writes 1 or 0 per day.
                for (int i = 0; i < days.size(); i++) {
                    WeekDay day = days.get(i);
                    alarm.getWeekArr().set(i, day.isCheck() ? 1 : 0);
                }

                String repeat = CommonUtils.formatWeekDays(context, alarm);
                if (TextUtils.isEmpty(repeat)) {
                    repeatText.setText("no repeat");
                    // An empty description after submit means no day is selected, stored as isLoop
                    // 0.
                    alarm.setIsLoop(0);
                } else {
                    repeatText.setText(repeat);
                    alarm.setIsLoop(1);
                }

            }
        });
        weekPopup.show2();
        weekPopup.setDismissCallback(new DismissCallback() {
            @Override
            public void onDismiss2() {
            }
        });

    }

    private void updateLightIcon() {
        brightIcon.setImageResource(alarm.getLightSwitch() == 1 ? R.drawable.svg_bright : R.drawable.svg_bright_off);
    }

    private void updateLightColorView() {
        // Light off shows the no-light icon on a transparent background. A non-empty W other than
        // "0" shows the warm-white oval. Otherwise the oval takes the alarm's colour.
        if (alarm.getLightSwitch() == 0) {
            lightColorView.setBackgroundColor(context.getColor(R.color.tran));
            lightColorView.setImageResource(R.drawable.icon_nolight);
        } else if (!TextUtils.isEmpty(alarm.getW()) && !"0".equals(alarm.getW())) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(context.getColor(R.color.light_color_warm));
            gradientDrawable.setShape(GradientDrawable.OVAL);
            lightColorView.setImageDrawable(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(CommonUtils.getAlarmColor(alarm));
            gradientDrawable.setShape(GradientDrawable.OVAL);
            lightColorView.setImageDrawable(gradientDrawable);
        }

    }

    /* keepCurrent为false时切换到下一个情景模式 */
    private void updateSceneMode(boolean keepCurrent) {
        // Cycles through the six scene models for type-three scenes. Example: model 2 is index 1,
        // and with keepCurrent false it moves to index 2, model 0x21; past the last entry it wraps
        // to 0.
        if (DeviceCommands.isTypeThree() && !alarm.isAlarm()) {
            List<Integer> modes = Arrays.asList(0, 2, 0x21, 0x22, 0x23, 0x24);
            String[] names = context.getResources().getStringArray(R.array.array_0301_scenemode);
            int index = modes.indexOf(alarm.getLightModel());
            index = keepCurrent ? index : index + 1;
            index = index < 0 || index >= names.length ? 0 : index;
            alarm.setLightModel(modes.get(index));
            lightModeText.setText(names[index]);
        }
    }

    /**
     * 更新音量图标
     *
     */
    private void updateVolumeIcon() {
        volumeIcon.setImageResource(alarm.getAudioSwitch() == 1 ? R.drawable.svg_volume_on : R.drawable.svg_volume_off);
    }


    /*事件接受*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evBus_PopClose(EvEn evEn) {
        // The event carries a ButtonKey whose code becomes the audio number. needsSend is read
        // before the switch is forced on, so a previously silent alarm gets volume 30.
        if (evEn.getEnevbus() == ENEVBUS.DEVBUTTON_JUSTSELECT_CALLBACK) {
            boolean needsSend = alarm.getAudioSwitch() == 0 || alarm.getVolume() == 0;
            ButtonKey buttonKey = (ButtonKey) evEn.getData();
            noSoundView.setVisibility(View.GONE);
            soundNameText.setVisibility(View.VISIBLE);
            alarm.setAudioSwitch(1);
            alarm.setAudioNum(buttonKey.getCode());
            alarm.setAudioName(buttonKey.getName());
            alarm.setPreviewImage(buttonKey.getPreviewImage());
            soundNameText.setText(buttonKey.getName());
            updateVolumeIcon();
            // 之前无声时，把音量设为30
            if (needsSend) {
                List<CmdOrder> orders = Arrays.asList(new CmdOrder(PacketUtil.buildPacket((byte) 0x03, new byte[]{(byte) 30}), true));
                CommonUtils.sendCommandsWithResult(orders, new ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            volumeSliderController.setEnabled(true);
                            volumeSliderController.setValue(30);
                            alarm.setVolume(30);
                        }
                    }
                });
            }
        } else if (evEn.getEnevbus() == ENEVBUS.LIGHTMODECHANGE) {
            // A mode change always turns the light on and updates only the model, the label and
            // the icons.
            Light light = (Light) evEn.getData();
            alarm.setLightSwitch(1);
            alarm.setLightModel(light.getLightMode());
            lightModeText.setText(context.getString(alarm.getLightModel() == 2 ? R.string.lightmode_breath : R.string.lightmode_static));
            updateLightColorView();
            updateLightIcon();
        } else if (evEn.getEnevbus() == ENEVBUS.COLORSELECT) {
            // needsSend is read before the switch changes, so it reflects whether the light was
            // dark before the colour was picked.
            boolean needsSend = alarm.getLightSwitch() == 0 || alarm.getLight() == 0;
            Light light = (Light) evEn.getData();
            // Picking a colour replaces any warm-white setting.
            alarm.clearWarm(); //select color clear old warm temp
            alarm.setLightSwitch(1);
            alarm.setLightModel(light.getLightMode());
            lightModeText.setText(context.getString(alarm.getLightModel() == 2 ? R.string.lightmode_breath : R.string.lightmode_static));
            int color = light.getDevColor();
            // A non-zero light id keeps that entry's phone colour; id 0 is a custom colour and
            // clears it.
            if (light.getId() != 0) {
                alarm.setPhoneColor(light.getPhoneColor()); //if 0 use custom color use null
            } else {
                alarm.setPhoneColor(null);
            }
            alarm.setR("" + Color.red(color));
            alarm.setG("" + Color.green(color));
            alarm.setB("" + Color.blue(color));
            alarm.setW("" + light.getColorTemperature());
            updateLightColorView();
            // A brightness of 0 in the event leaves the current slider value as it is.
            if (light.getBrightness() != 0) {
                brightValue = light.getBrightness();
                brightSliderController.setValue(brightValue);
                alarm.setLight(brightValue);
            }

            if (needsSend) {
                // A custom colour (id 0) on a dark light sends brightness 30 and applies it on
                // success. Other entries just enable the slider.
                if (light.getId() == 0) { //0 custom use custom bright
                    List<CmdOrder> orders = Arrays.asList(new CmdOrder(PacketUtil.buildPacket((byte) 0x61, new byte[]{(byte) 30}), true));
                    CommonUtils.sendCommandsWithResult(orders, new ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                brightSliderController.setEnabled(true);
                                brightSliderController.setValue(30);
                                alarm.setLight(30);
                            }
                        }
                    });

                } else {
                    brightSliderController.setEnabled(true);
                }
            }
            updateLightIcon();
        } else if (evEn.getEnevbus() == ENEVBUS.BRIGHTSELECT) {
            // The event data is the new brightness as an int; it is stored without any command
            // being sent.
            brightValue = (int) evEn.getData();
            brightSliderController.setValue(brightValue);
            alarm.setLight(brightValue);
            updateLightIcon();
        } else if (evEn.getEnevbus() == ENEVBUS.LIGHTSWITCHSELECT) {
            // Posted by the light icon after it has already sent the toggle packet; this handler
            // only syncs the alarm and the views.
            boolean open = (boolean) evEn.getData();
            boolean needsSend = alarm.getLightSwitch() == 0 || alarm.getLight() == 0;
            alarm.setLightSwitch(open ? 1 : 0);
            if (alarm.getLightSwitch() == 1) {
                if (needsSend) {
                    List<CmdOrder> orders = Arrays.asList(new CmdOrder(PacketUtil.buildPacket((byte) 0x61, new byte[]{(byte) 30}), true));
                    CommonUtils.sendCommandsWithResult(orders, new ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                brightSliderController.setEnabled(true);
                                brightSliderController.setValue(30);
                                alarm.setLight(30);
                            }
                        }
                    });
                }
            } else {
                // Turning the light off zeroes the slider and the stored brightness, so saving
                // then needs audio to pass the all-off check.
                brightSliderController.setEnabled(false);
                brightSliderController.setValue(0);
                alarm.setLight(0);
            }
            updateLightColorView();
            updateLightIcon();
        } else if (evEn.getEnevbus() == ENEVBUS.AUDIOSWITCHSELECT) {
            // Read before the switch changes, so it reflects the state before the toggle.
            boolean needsSend = alarm.getAudioSwitch() == 0 || alarm.getVolume() == 0;

            boolean open = (boolean) evEn.getData();
            alarm.setAudioSwitch(open ? 1 : 0);
            if (alarm.getAudioSwitch() == 1) {
                noSoundView.setVisibility(View.GONE);
                soundNameText.setVisibility(View.VISIBLE);
                if (needsSend) {
                    List<CmdOrder> orders = Arrays.asList(new CmdOrder(PacketUtil.buildPacket((byte) 0x03, new byte[]{(byte) 30}), true));
                    CommonUtils.sendCommandsWithResult(orders, new ResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                volumeSliderController.setEnabled(true);
                                volumeSliderController.setValue(30);
                                alarm.setVolume(30);
                            }
                        }
                    });
                }
                /*show name*/
                if (DeviceCommands.isCocoonDevice()) {
                    ButtonKey buttonKey = DeviceCommands.findButtonKey(context, alarm.getAudioNum());
                    if (buttonKey != null) {
                        alarm.setAudioName(buttonKey.getName());
                        alarm.setPreviewImage(buttonKey.getPreviewImage());
                        soundNameText.setText(buttonKey.getName());
                    }
                } else {
                    if (alarm.getAudioNum() - 1 < svgNames.size() && alarm.getAudioNum() - 1 >= 0)
                        soundNameText.setText(svgNames.get(alarm.getAudioNum() - 1));
                }
            } else {
                noSoundView.setVisibility(View.VISIBLE);
                soundNameText.setVisibility(View.GONE);
                // Turning audio off disables the slider and stores volume 0.
                volumeSliderController.setEnabled(false);
                volumeSliderController.setValue(0);
                alarm.setVolume(0);
            }
            updateVolumeIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAlarms(EvAlarmResult evAlarmResult) {
        // Closes the dialog when the caller reports success; on failure it stays open with the
        // edits intact.
        if (evAlarmResult.isResult()) {
            dismiss2();
        } else {
            Logger.logMessage("失败！");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evBus_GParamChange(EvGParam evGParam) {
    }

    public interface AlarmCallback {
        /**
         * The action values used here are 0 for create, 1 for update and 2 for delete; this class
         * ignores the boolean result.
         */
        boolean applyAlarm(int action, int index, Alarm alarm);
    }

    @Override
    public boolean onBackPressed() {
        // false after the dialog closed directly because nothing changed, true while the confirm
        // dialog is showing.
        return confirmDiscardChanges();   //返回是否要更改
    }

    @Override
    public void onBrightnessChanged(SeekBar seekBar, int progress) {
        // Sliders are told apart by SeekBar instance, as stored in createView.
        if (seekBar == brightSeekBar) {
            alarm.setLight(progress);
            // Also updates the global value, so the device-wide setting follows the slider.
            GParams.getInstance().setBright(progress);
            // The new brightness is sent as a single byte with command 0x61 in a flagged packet.
            BleManager.getInstance().writeToFirst(PacketUtil.buildFlaggedPacket((byte) 0x61, new byte[]{
                    (byte) progress
            }));
        } else if (seekBar == volumeSeekBar) {
            alarm.setVolume(progress);
            GParams.getInstance().setVolume(progress);
            // Volume moved while audio is off is stored but not sent to the device.
            if (alarm.getAudioSwitch() == 0) {
                soundNameText.setVisibility(View.GONE);
                noSoundView.setVisibility(View.VISIBLE);
            } else {
                noSoundView.setVisibility(View.GONE);
                soundNameText.setVisibility(View.VISIBLE);
                BleManager.getInstance().writeToFirst(PacketUtil.buildFlaggedPacket((byte) 0x03, new byte[]{
                        (byte) progress
                }));
            }
        }
    }

    @Override
    public void onDismissed() {
        Logger.logMessage("PopTimerSet dimiss");
        // Pairs with the registration in the constructor; after this, no bus events reach this
        // instance.
        EventBus.getDefault().unregister(this);
        // Closes every child picker still open, so none outlives this popup.
        if (timeDialog != null && timeDialog.isDialogResumed())
            timeDialog.dismiss2();
        if (durationPopup != null && durationPopup.isDialogResumed())
            durationPopup.dismiss2();
        if (weekPopup != null && weekPopup.isDialogResumed())
            weekPopup.dismiss2();
        if (nameDialog != null && nameDialog.isShown()) nameDialog.dismissAllowingStateLoss();
    }
}
