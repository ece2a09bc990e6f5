/*
 * Lets the user set the LED's normal brightness and an optional night schedule with its own
 * brightness, and pushes each change to the device over BLE. GParams holds the values that are
 * sent, PrefsUtil keeps the night times and night brightness under string keys, and
 * CommonUtils.getLedTimeRange returns the stored times as start hour, start minute, end hour, end
 * minute. The two sliders share one listener that routes through updateLightSegment, the time
 * pickers and the night switch write GParams directly, and each path ends in sendLedCommand.
 * applyNightState switches the night controls between live and dimmed, sending nothing during
 * setup.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.enums.ENEVBUS;
import com.synevia.calbetec.views.acts.ActBase;
import com.synevia.calbetec.views.myviews.VLedSegment;

import util.CommonUtils;
import calbetec.util.Logger;
import calbetec.util.PrefsUtil;
import calbetec.util.TimeFormatUtil;

import ble.BleManager;
import ble.PacketUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Led灯设置
 */
public class LedSettingPopup extends BasePopup {

    /**
     * Fallback night brightness for when the SHARELIBKEY_LED_LIGHT_DEFAULT preference has not been
     * written yet.
     */
    private final int defaultMode = 4;
    private TextView normalLevelText, nightStartText, nightEndText;
    private VLedSegment normalLightSeek, nightLightSeek;
    private ImageView nightSwitch;
    private FrameLayout nightLayout;
    private TimePopup timePicker;

    public LedSettingPopup(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        setAnimStyle(R.style.popwin_style_r2l_tran);
        setTouchable(false);
        setHasTopInset(true);
        setWidth(-1);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_ledset, null);
        normalLevelText = (TextView) view.findViewById(R.id.pop_ledset_normal_leavel);
        nightStartText = (TextView) view.findViewById(R.id.pop_ledset_night_starttime);
        nightEndText = (TextView) view.findViewById(R.id.pop_ledset_night_endtime);
        normalLightSeek = (VLedSegment) view.findViewById(R.id.ledlight_normal_seek);
        nightLightSeek = (VLedSegment) view.findViewById(R.id.ledlight_night_seek);
        nightSwitch = (ImageView) view.findViewById(R.id.pop_ledset_night_sw);
        nightLayout = (FrameLayout) view.findViewById(R.id.pop_ledset_um);
        normalLevelText.setText(GParams.getInstance().getLedNormalLight() + "");
        normalLightSeek.setProcess(GParams.getInstance().getLedNormalLight());
        nightLightSeek.setProcess(GParams.getInstance().getLedTimeLightValue());
        // isInit=true only sets up the controls, so no command goes out while the popup is being
        // built.
        applyNightState(GParams.getInstance().isLedNightOff(), true);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pop_ledset_close:
                        dismiss2();
                        break;
                    case R.id.pop_ledset_night_starttime_par:
                        openTimePicker(true);
                        break;
                    case R.id.pop_ledset_night_endtime_par:
                        openTimePicker(false);
                        break;
                    case R.id.pop_ledset_night_sw:
                        // The new state is the negation of GParams.isLedNightOff.
                        boolean isnightOff = GParams.getInstance().isLedNightOff();
                        applyNightState(!isnightOff, false);
                        ((ActBase) context).showWarnToast(context.getString(R.string.tip_done));
                        break;
                }


            }
        };
        VLedSegment.ProcessListener processListener = new VLedSegment.ProcessListener() {
            @Override
            public void onProcessChanged(VLedSegment VLedSegment, int newprocess, boolean fromuer) {
                // Called for both sliders; updateLightSegment tells them apart by identity. The
                // toast appears only for changes made by the user.
                updateLightSegment(true, VLedSegment);
                if (fromuer) {
                    ((ActBase) context).showWarnToast(context.getString(R.string.tip_done));
                }
            }
        };
        nightSwitch.setOnClickListener(onClickListener);
        normalLightSeek.setiCallback(processListener);
        nightLightSeek.setiCallback(processListener);
        view.findViewById(R.id.pop_ledset_close).setOnClickListener(onClickListener);
        view.findViewById(R.id.pop_ledset_night_starttime_par).setOnClickListener(onClickListener);
        view.findViewById(R.id.pop_ledset_night_endtime_par).setOnClickListener(onClickListener);
        return view;
    }

    @Subscribe
    public void evbus_Ev(EvEn evEn) {
        if (evEn.getEnevbus() == ENEVBUS.DEVDIS) {
            //设备断开,关闭弹窗
            dismiss2();
        }
    }

    /**
     * 打开时间选择
     */
    private void openTimePicker(final boolean onSelectListener) {
        // A disabled night slider means night mode is off, and then the time rows do nothing
        // either.
        if (!nightLightSeek.isEnabled()) {
            return;
        }
        timePicker = new TimePopup(context, context.getResources().getString(onSelectListener ? R.string.time_on_at : R.string.time_off_at));
        timePicker.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // The start picker is seeded from indices 0-1 and the end picker from 2-3.
        int[] time = CommonUtils.getLedTimeRange(context);
        if (onSelectListener) {
            timePicker.setTime(time[0], time[1]);
        } else {
            timePicker.setTime(time[2], time[3]);
        }
        timePicker.setListener(new TimePopup.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(boolean isAmPm, int hour, int minute) {
                // formatTime takes the inverse of the 12-hour flag, the same way applyNightState
                // passes !use12format.
                String result = TimeFormatUtil.formatTime(context, !isAmPm, hour, minute);
                if (onSelectListener) {
                    // A start equal to the displayed end, or an end equal to the displayed start
                    // below, is rejected before anything is stored or sent. The check compares
                    // formatted text, so both sides must use the same 12/24-hour format.
                    if (result.equals(nightEndText.getText().toString())) {
                        Logger.logMessage("选中了相同时间1");
                        return;
                    }
                    // Stored as unpadded hour:minute, e.g. hour 22 and minute 5 become "22:5".
                    PrefsUtil.putPref(context, "SHARELIBKEY_LED_STARTTIME", hour + ":" + minute);
                } else {
                    if (result.equals(nightStartText.getText().toString())) {
                        Logger.logMessage("选中了相同时间2");
                        return;
                    }
                    PrefsUtil.putPref(context, "SHARELIBKEY_LED_ENDTIME", hour + ":" + minute);
                }
                //发送时间修改
                if (onSelectListener) {
                    GParams.getInstance().setLedStartTimeHour(hour);
                    GParams.getInstance().setLedStartTimeMinute(minute);
                } else {
                    GParams.getInstance().setLedEndTimeHour(hour);
                    GParams.getInstance().setLedEndTimeMinute(minute);
                }

                if (onSelectListener) {
                    nightStartText.setText(result);
                } else {
                    nightEndText.setText(result);
                }
                ((ActBase) context).showWarnToast(context.getString(R.string.tip_done));
                // false selects the full schedule packet, so the new time goes out together with
                // the other end and the night brightness.
                sendLedCommand(false);
            }
        });
        timePicker.show2();
    }

    /**
     * 数据改变后发送命令
     */
    private void updateLightSegment(boolean sendCommand, VLedSegment source) {
        int value = source.getProcess();
        // The night value is also saved as the preference that applyNightState restores when night
        // mode is turned back on; the normal value only updates the label and GParams.
        if (source == nightLightSeek) {
            GParams.getInstance().setLedTimeLightValue(value);
            PrefsUtil.putPref(context, "SHARELIBKEY_LED_LIGHT_DEFAULT", value);
        } else {
            normalLevelText.setText(value + "");
            GParams.getInstance().setLedNormalLight(value);
        }
        // Only the normal slider sends the one-byte brightness packet; the night slider resends
        // the whole schedule.
        if (sendCommand) sendLedCommand(source == normalLightSeek);
    }

    /**
     * 发送命令
     *
     * @param bright 亮度调节
     */
    private void sendLedCommand(boolean bright) {
        // Both forms use command 0x0f and differ only in payload length: one byte for normal
        // brightness, five for the schedule. Each (byte) cast keeps the low 8 bits, so values
        // above 255 would wrap.
        if (bright) {
            BleManager.getInstance().writeToFirst(
                    PacketUtil.buildPacket((byte) 0x0f,
                            new byte[]{(byte) GParams.getInstance().getLedNormalLight()}));
        } else {
            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte) 0x0f,
                    new byte[]{
                            (byte) GParams.getInstance().getLedStartTimeHour(),
                            (byte) GParams.getInstance().getLedStartTimeMinute(),
                            (byte) GParams.getInstance().getLedEndTimeHour(),
                            (byte) GParams.getInstance().getLedEndTimeMinute(),
                            (byte) GParams.getInstance().getLedTimeLightValue()
                    }));
        }

    }

    /**
     * 根据状态修改图标样式
     *
     * @param isInit 初始化时,不发送命令
     */
    private void applyNightState(boolean state, boolean isInit) {
        // Both branches display the stored times; they differ in whether the night controls are
        // live and in what gets sent.
        boolean use12format = TimeFormatUtil.is12HourFormat(context);
        if (state) {
            int[] time = CommonUtils.getLedTimeRange(context);
            String ns = TimeFormatUtil.formatTime(context, !use12format, time[0], time[1]);
            String ne = TimeFormatUtil.formatTime(context, !use12format, time[2], time[3]);
            nightStartText.setText(ns);
            nightEndText.setText(ne);
            int newValue = (Integer) PrefsUtil.getPref(context, "SHARELIBKEY_LED_LIGHT_DEFAULT", defaultMode);
            // Night off: the slider is disabled and the section dimmed to 30% opacity, which also
            // makes openTimePicker return early.
            nightLightSeek.setEnabled(false);
            nightLayout.setAlpha(0.3f);
            nightSwitch.setImageResource(R.drawable.bg_alarm_switch_0);
            if (!isInit) {
                // Turning night mode off sends the payload 0,0,0,0 followed by the current night
                // brightness. The stored times are left as they are, so they can be restored
                // later.
                GParams.getInstance().setLedStartTimeHour(0);
                GParams.getInstance().setLedStartTimeMinute(0);
                GParams.getInstance().setLedEndTimeHour(0);
                GParams.getInstance().setLedEndTimeMinute(0);
                sendLedCommand(false);
            }
        } else {
            int[] time = CommonUtils.getLedTimeRange(context);
            String ns = TimeFormatUtil.formatTime(context, !use12format, time[0], time[1]);
            String ne = TimeFormatUtil.formatTime(context, !use12format, time[2], time[3]);
            nightStartText.setText(ns);
            nightEndText.setText(ne);
            nightLightSeek.setEnabled(true);
            nightLayout.setAlpha(1.0f);
            nightSwitch.setImageResource(R.drawable.bg_alarm_switch_1);
            // The night brightness comes back from the preference, or defaultMode (4) if it was
            // never saved.
            Integer defaultTimeLight = (Integer) PrefsUtil.getPref(context, "SHARELIBKEY_LED_LIGHT_DEFAULT", defaultMode);
            nightLightSeek.setProcess(defaultTimeLight);
            if (!isInit) {
                // Turning night mode on copies the stored times and brightness back into GParams
                // before sending the full schedule.
                GParams.getInstance().setLedStartTimeHour(time[0]);
                GParams.getInstance().setLedStartTimeMinute(time[1]);
                GParams.getInstance().setLedEndTimeHour(time[2]);
                GParams.getInstance().setLedEndTimeMinute(time[3]);
                GParams.getInstance().setLedTimeLightValue(defaultTimeLight);
                sendLedCommand(false);
            }
        }
    }


}
