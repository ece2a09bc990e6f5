/*
 * Shows a time picker titled by the caller, preset to the hour and minute given to setTime and
 * shown in 12- or 24-hour form to match the system time setting. Confirming reads the picker back
 * into hour and minute as a 24-hour time and passes them, with the 12-hour flag, to the listener;
 * both the confirm and close buttons then dismiss.
 */
package app.popup;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbetec.wellness.R;
import com.synevia.calbetec.views.myviews.timepicker.SingleDateAndTimePicker;
import calbetec.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimePopup extends BasePopup {

    public SingleDateAndTimePicker picker;
    public int hour, minute;
    public String title;
    public boolean isAmPm;

    public OnTimeSelectListener listener;
    public TimePopup(Context context,String title) {
        super(context);
        this.title = title;
    }

    @Override
    public View createView() {
        setDismissOnTouch(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_time_select, null);
        picker = rootView.findViewById(R.id.pop_time_select_picker);

        //设置 12小时制  还是 24小时制
        String timeSystem = Settings.System.getString(context.getContentResolver(),Settings.System.TIME_12_24);

        final Calendar cal = Calendar.getInstance();
        int ampm=cal.get(Calendar.AM_PM);
        int h12 = cal.get(Calendar.HOUR);//获取当前的小时数（12小时制）
        int h24 = cal.get(Calendar.HOUR_OF_DAY);//获取当前的小时数（24小时制）
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        Logger.logMessage("系统时间进制:"+timeSystem + " 24:"+sdf.format(new Date()) + " 12:"+sdf2.format(new Date()) + "\nampm:"+ampm+"\nhour12:"+h12+"\nhour24:"+h24);


        // Only a system setting of exactly "12" enables 12-hour mode; null or any other value
        // keeps 24-hour.
        isAmPm = "12".equals(timeSystem);
        picker.setIsAmPm(isAmPm);

        // hour and minute must be set via setTime before the view is built; e.g. 15 and 5 give
        // "15:05".
        String inputText = String.format("%02d:%02d", hour, minute);

        try {

            SimpleDateFormat sdf24=new SimpleDateFormat("HH:mm");
            Date time24 = sdf24.parse(inputText);

            if(isAmPm){
                SimpleDateFormat sdf12=new SimpleDateFormat("hh:mm a", Locale.US);
                String str12 = sdf12.format(time24);

                Logger.logMessage("(初始化)系统时间进制选择后str12:"+str12);

                // Overwrites the hour field with its 12-hour form: 15:05 formats to "03:05 PM", so
                // hour becomes 3.
                hour =  Integer.parseInt(str12.split(":")[0]);
                // Parsing the 12-hour string keeps AM/PM, so the picker gets the same time of day
                // as time24.
                Date time12 = new SimpleDateFormat("hh:mm a", Locale.US).parse(str12);
                picker.setDefaultDate(time12);

            }else{
                picker.setDefaultDate(time24);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        TextView titleView = rootView.findViewById(R.id.pop_time_select_title);
        titleView.setText(title);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pop_time_select_comfirn) {

                    applySelection();

                }
                // Both buttons close the popup; confirm applies the selection first.
                dismiss2();
            }
        };

        rootView.findViewById(R.id.pop_time_select_comfirn).setOnClickListener(clickListener);
        rootView.findViewById(R.id.pop_time_select_close).setOnClickListener(clickListener);

        return rootView;
    }

    public final void applySelection() {
        if (listener != null) {

            try{

                Date date = picker.getDate();

                // In 24-hour mode the Date is formatted to HH:mm and parsed back, which drops
                // every field but hour and minute.
                if(picker.is24HourMode()){
                    // 24小时制
                    SimpleDateFormat sdf24=new SimpleDateFormat("HH:mm");
                    String s24 = sdf24.format(date);
                    date = new SimpleDateFormat("HH:mm").parse(s24);

                    Logger.logMessage("得到24小时字符串:"+s24);

                }


                final Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                Logger.logMessage("最终得到24小时时间:"+cal.get(Calendar.HOUR_OF_DAY) +":"+cal.get(Calendar.MINUTE));
                // HOUR_OF_DAY is 0–23 in either mode, so the listener receives a 24-hour time.
                hour = cal.get(Calendar.HOUR_OF_DAY);
                minute = cal.get(Calendar.MINUTE);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Called even when reading the picker throws; the stored hour and minute are then
            // passed, and in 12-hour mode the hour is the 12-hour value set in createView.
            listener.onTimeSelected(isAmPm, hour, minute);
        }

    }

    public void setTime(int hour,int min){
        this.hour = hour;
        this.minute = min;
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(boolean isAmPm, int hour, int minute);
    }
}
