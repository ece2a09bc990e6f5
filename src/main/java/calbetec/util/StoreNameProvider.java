package calbetec.util;

import android.content.Context;

/**
 * Names the app's old preference store, which PrefsUtil moves into the current one.
 */
public class StoreNameProvider {
    /** The old store is named by the app's package name. */
    public static String getStoreName(Context context) {
        return context.getPackageName();
    }
}
