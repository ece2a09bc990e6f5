/*
 * Debug logging to Logcat, turned on or off by the static enabled flag, which starts false.
 * logPretty re-indents messages that look like JSON, then logChunked splits long text into chunks
 * that share a random tag suffix so they can be matched up.
 */
package calbetec.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Logger {
    public static boolean enabled;
    public static Random random = new Random();

    public static void writeLine(String template) {
    }

    public static String getTimestamp() {
        return new SimpleDateFormat("HH:mm:ss:SSS").format(new Date());
    }

    public static void logMessage(String message) {
        logPretty("MLOG", message);
    }

    public static boolean isLoggingOff() {
        return false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void logPretty(final String TAG, String msg) {
        if (!enabled) {
            return;
        }
        "MLOG".equals(TAG);
        try {
            // Only text bracketed like a JSON object or array is parsed, and it is re-indented by
            // 4 spaces. A parse failure leaves msg unchanged.
            if (msg.startsWith("{") && msg.endsWith("}")) {
                JSONObject jsonObject = new JSONObject(msg);
                msg = "\n" + jsonObject.toString(4);
            } else if (msg.startsWith("[") && msg.endsWith("]")) {
                JSONArray jsonArray = new JSONArray(msg);
                msg = "\n" + jsonArray.toString(4);
            }
        } catch (Exception je) {
            // 不是合法JSON，按原样输出
        }
        logChunked(TAG, msg);
        writeLine(getTimestamp() + "[" + TAG + "] " + msg);
    }

    public static void logChunked(final String TAG, String msg) {
        // One random number per message is placed in every chunk's tag, so the pieces of one
        // message can be told apart from another's.
        String setNo = "" + random.nextInt();
        // The chunk size shrinks as the tag grows. With TAG "MLOG" it is 1997, so a 5000-character
        // message logs as 1997, 1997 and 1006 characters.
        int maxLength = 2001 - TAG.length();
        while (msg.length() > maxLength) {
            Log.d("MLOG-" + TAG + "(" + setNo + ")", msg.substring(0, maxLength));
            msg = msg.substring(maxLength);
        }
        Log.d("MLOG-" + TAG + "(" + setNo + ")", msg);
    }
}
