/*
 * Gates Bluetooth LE use behind three checks, in order: location services (only below Android 12
 * and when coarse location is needed), the Bluetooth adapter being on, then runtime permissions.
 * Each check that fails shows a confirmation dialog and returns false, and the user's answer is
 * handled asynchronously, so callers must check again later. Two static dialog fields keep at most
 * one settings prompt and one permission prompt on screen. A passing enable check dismisses a
 * settings prompt that is still open.
 */
package calbetec.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calbetec.wellness.R;

import app.mivofen.BottomPopupFragment;
import dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    /**
     * Each field keeps the last dialog shown so a second request can see it is still open and skip
     * showing another.
     */
    public static BottomPopupFragment permissionDialog;
    public static BottomPopupFragment settingsDialog;

    public static boolean requestBlePermissions(AppCompatActivity activity, boolean coarseRequired) {
        // Location services are checked only below Android 12 and only when coarseRequired is
        // true.
        if (coarseRequired && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!checkLocationEnabled(activity)) {
                return false;
            }
        }
        if (!checkBluetoothEnabled(activity)) {
            return false;
        }
        String[] permissionArrays;
        int description = R.string.request_per_local;
        // From Android 12 on, the Bluetooth connect and scan permissions are requested whatever
        // coarseRequired is. Below 12 without coarseRequired, no runtime permission is needed and
        // the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 安卓12
            permissionArrays = new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};
            description = R.string.request_per_local_s;
        } else if (coarseRequired) {
            permissionArrays = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            return true;
        }
        if (!checkPermissions(activity, permissionArrays, activity.getString(description))) {
            return false;
        }
        return true;
    }

    public static boolean checkBluetoothEnabled(AppCompatActivity activity) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter passes this check.
        if (btAdapter == null) {
            Logger.logMessage("不支持蓝牙");
            return true;
        }
        if (!btAdapter.isEnabled()) {
            showSettingsDialog(activity, R.string.open_bluetooth_msg, Settings.ACTION_BLUETOOTH_SETTINGS);
            return false;
        } else {
            // Bluetooth is on, so a settings prompt left open from an earlier failed check is
            // dismissed.
            if (settingsDialog != null && settingsDialog.isShown()) {
                settingsDialog.dismissAllowingStateLoss();
            }
        }
        return true;
    }

    public static boolean checkLocationEnabled(AppCompatActivity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Logger.logMessage("isLocServiceEnable gps:" + gps + " network:" + network);
        // Either the GPS or the network provider being on is enough.
        if (gps || network) {
            if (settingsDialog != null && settingsDialog.isShown()) {
                settingsDialog.dismissAllowingStateLoss();
            }
            return true;
        }
        showSettingsDialog(activity, R.string.open_gps_msg, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return false;
    }

    public static void showSettingsDialog(Activity activity, int description, String action) {
        // Any open settings prompt blocks a new one, even one for a different action. For example,
        // while the Bluetooth prompt is open, the location prompt is not shown.
        if (settingsDialog != null && settingsDialog.isShown())
            return;
        try {
            settingsDialog = DialogFactory.showConfirmDialog(activity, activity.getString(description), activity.getString(R.string.continue_), activity.getString(R.string.cancel), false, new DialogFactory.DialogCallback() {
                @Override
                public void onResult(BottomPopupFragment dialog, boolean yes) {
                    dialog.dismissAllowingStateLoss();
                    // Confirming opens the system settings screen named by action, while
                    // cancelling only closes the dialog.
                    if (yes && action != null) {
                        activity.startActivity(new Intent(action));
                    }
                }
            });
        } catch (Exception e) {
            // If showing the dialog throws, the error is printed and settingsDialog keeps its
            // previous value.
            e.printStackTrace();
        }
    }

    public static boolean checkPermissions(AppCompatActivity activity, String[] permissions, String description) {
        List<String> request = new ArrayList<>();
        // Collects only the permissions not yet granted, so the request asks for just those.
        for (String permission : permissions) {
            int self = ContextCompat.checkSelfPermission(activity, permission);
            Logger.logMessage("权限检查 " + permission + " " + self);
            if (self != PackageManager.PERMISSION_GRANTED) {
                request.add(permission);
            }
        }
        if (request.isEmpty()) {
            return true;
        }

        String[] permissionsRequest = new String[request.size()];
        request.toArray(permissionsRequest);
        // Returns false even after the prompt is shown, because the grant arrives later.
        showPermissionDialog(activity, permissionsRequest, description);
        return false;
    }

    public static void showPermissionDialog(AppCompatActivity activity, String[] permissions, String description) {
        if (permissionDialog != null && permissionDialog.isShown())
            return;
        try {
            permissionDialog = DialogFactory.showConfirmDialog(activity, description, activity.getString(R.string.agree), activity.getString(R.string.disagree), false, new DialogFactory.DialogCallback() {
                        @Override
                        public void onResult(BottomPopupFragment dialog, boolean yes) {
                            dialog.dismissAllowingStateLoss();
                            if (yes)
                                ActivityCompat.requestPermissions(activity, permissions, 10000); // 请求权限
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
