package calbetec.util;

import android.content.Context;

/**
 * Names the app's old preference store, which PrefsUtil moves into the current one.
 */
public class StoreNameProvider {
    /** The store was named after the app's package. */
    public static String getStoreName(Context context) {
        return context.getPackageName();
    }
}
