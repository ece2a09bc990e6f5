/*
 * Formats an hour and minute as 24-hour text or as 12-hour text with the marker first, and reads
 * the system 12/24-hour setting.
 */
package calbetec.util;

import android.content.Context;
import android.provider.Settings;

import com.calbetec.wellness.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化 | 判断手机时间格式
 */

public class TimeFormatUtil {

    /**
     * 生成24小时或是12小时的时间：hour 皆为 24小时
     */
    public static String formatTime(Context c, boolean is24HourFormat, int hour, int minute) {
        // For 12-hour output, the time is parsed as HH:mm and reformatted in US locale to get the
        // marker, then rebuilt with the marker first: hour 19 and minute 5 give "07:05 PM", then
        // "PM 07:05". For a zh default language the markers become string resources, and any
        // exception returns "00:00".
        if (is24HourFormat)
            return String.format("%02d:%02d", hour, minute);
        String shortTime24Hour = String.format("%02d:%02d", hour, minute);
        try {
            Date date = new SimpleDateFormat("HH:mm").parse(shortTime24Hour);
            String shortTime12Hour = new SimpleDateFormat("hh:mm a", Locale.US).format(date).toUpperCase();
            Logger.logMessage("(初始化)getShorTime12Hour:" + shortTime12Hour);
            int h = Integer.parseInt(shortTime12Hour.split(":")[0]);
            //优化下
            String res = String.format((shortTime12Hour.contains("AM") ? "AM" : "PM") + " %02d:%02d", h, minute);
            String displayname = Locale.getDefault().getLanguage();
            Logger.logMessage("Displayname:" + displayname);
            if ("zh".equals(displayname)) {
                res = res.replace("AM", c.getString(R.string.picker_am));
                res = res.replace("PM", c.getString(R.string.picker_pm));
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00";
    }

    /**
     * 系统时间设置未设置或不是24小时制时返回 true
     */
    public static boolean is12HourFormat(Context context) {
        // A missing setting counts as 12-hour, as does any value other than "24".
        String timeFormatStr = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if (timeFormatStr == null) return true;
        return !"24".equals(timeFormatStr);
    }

}
