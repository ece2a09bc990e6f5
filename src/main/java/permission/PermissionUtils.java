/*
 * Static permission checks that answer false for a null context instead of calling into the
 * platform.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean isCoarseLocationGranted(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasPermission(Context context, String permission) {
        // The short-circuit keeps a null context away from checkSelfPermission, and any result
        // other than granted, denied included, yields false.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
