/*
 * Returns the screen width or height in pixels.
 */
package calbetec.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕尺寸工具类
 */
public class ScreenUtil {
    // 获取屏幕宽度
    public static int getScreenWidth(Context context) {
        // getRealSize gives the full display size, including areas taken by system bars; without a
        // WindowManager, the resources' display metrics are used instead. getScreenHeight does the
        // same for the y value.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return context.getResources().getDisplayMetrics().widthPixels; //处理异常情况
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    // 获取屏幕高度
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return context.getResources().getDisplayMetrics().heightPixels; //处理异常情况
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.y;
    }
}
