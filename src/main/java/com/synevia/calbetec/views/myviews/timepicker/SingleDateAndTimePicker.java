/*
 * Builds a horizontal row of three NumberPicker wheels (hour, minute, AM/PM) and converts between
 * their values and a Date whose date part is the current day. setIsAmPm switches the hour range
 * and shows or hides the AM/PM wheel, using getDate and setDefaultDate to carry the chosen time
 * across the switch. Any wheel change rebuilds the Date and, if a listener is set, passes it on
 * with a US-locale text form.
 */
package com.synevia.calbetec.views.myviews.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.calbetec.wellness.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time-of-day picker with hour and minute wheels, plus an AM/PM wheel in 12-hour mode. The date
 * part of getDate is today.
 */
public class SingleDateAndTimePicker extends LinearLayout {

    public NumberPicker hourPicker, minutePicker, amPmPicker;
    /**
     * Decides how getDate reads the hour wheel; change it only through setIsAmPm so the wheel's
     * range follows.
     */
    public boolean isAmPm;
    public OnDateChangedListener listener;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = addPicker();
        minutePicker = addPicker();
        amPmPicker = addPicker();
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Pads minutes to two digits, so 5 shows as 05.
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        // Index 0 is AM and 1 is PM; getDate and setDefaultDate rely on that order.
        amPmPicker.setDisplayedValues(new String[]{context.getString(R.string.picker_am), context.getString(R.string.picker_pm)});
        // Runs while isAmPm is still false, so the hour wheel gets its 0..23 range and the AM/PM
        // wheel is hidden.
        setIsAmPm(false);
    }

    public final NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    Date date = getDate();
                    // In 12-hour mode 13:05 is passed as "01:05 PM".
                    listener.onDateChanged(new SimpleDateFormat(isAmPm ? "hh:mm a" : "HH:mm", Locale.US).format(date), date);
                }
            }
        });
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return picker;
    }

    /**
     * Switches between 12-hour (with AM/PM) and 24-hour wheels and keeps the selected time.
     */
    public void setIsAmPm(boolean isAmPm) {
        // Read before isAmPm changes, because getDate interprets the hour wheel by the current
        // mode; the new range can clamp the wheel, so setDefaultDate rewrites it. Example: 15:30
        // becomes 3 with PM.
        Date date = getDate();
        this.isAmPm = isAmPm;
        hourPicker.setMinValue(isAmPm ? 1 : 0);
        hourPicker.setMaxValue(isAmPm ? 12 : 23);
        amPmPicker.setVisibility(isAmPm ? VISIBLE : GONE);
        setDefaultDate(date);
    }

    public boolean is24HourMode() {
        return !isAmPm;
    }

    /**
     * Only the hour and minute of the date are used.
     */
    public void setDefaultDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (isAmPm) {
            // Hour 0 shows as 12 AM, 12 as 12 PM and 13 as 1 PM.
            hourPicker.setValue(hour % 12 == 0 ? 12 : hour % 12);
            amPmPicker.setValue(hour < 12 ? 0 : 1);
        } else {
            hourPicker.setValue(hour);
        }
        minutePicker.setValue(cal.get(Calendar.MINUTE));
    }

    public Date getDate() {
        int hour = hourPicker.getValue();
        if (isAmPm) {
            // Reverses that mapping: 12 AM gives 0, 12 PM gives 12 and 1 PM gives 13.
            hour = hour % 12 + (amPmPicker.getValue() == 1 ? 12 : 0);
        }
        // Starts from now, so the date is today's; seconds and milliseconds are zeroed below.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minutePicker.getValue());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }
}
