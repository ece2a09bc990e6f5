/*
 * Test screen for Android companion-device pairing. On API 26 or later, tapping the scan button
 * asks CompanionDeviceManager to associate with Bluetooth devices matching a filter. When the
 * system finds candidates it returns a chooser IntentSender, which is launched for a result with
 * request code 0. The user's choice then arrives in onActivityResult. On older versions the button
 * does nothing.
 */
package com.synevia.calbetec.views.acts;

import android.bluetooth.BluetoothDevice;
import android.companion.AssociationInfo;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.calbetec.wellness.R;

import calbetec.util.Logger;

public class ActAnysitice extends AppCompatActivity {
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BluetoothDevice device = data != null ? data.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE) : null;
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test2);
        findViewById(R.id.act_test2_scan).setOnClickListener(view -> {
            AssociationRequest deviceRequest = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // setSingleDevice(false) lets the system list several matching devices instead of
                // offering a single one. The filter is built with a null service UUID and mask.
                deviceRequest = new AssociationRequest.Builder()
                        .setSingleDevice(false)
                        .addDeviceFilter(
                                new BluetoothDeviceFilter.Builder()
                                        .addServiceUuid(null,null)
                                        .build()
                        )
                        .build();

                        CompanionDeviceManager deviceManager =
                                (CompanionDeviceManager)
                                        getSystemService(Context.COMPANION_DEVICE_SERVICE);

                        // Apart from onDeviceFound, the callbacks only log. The handler argument
                        // is null.
                        deviceManager.associate(deviceRequest,
                                new CompanionDeviceManager.Callback() {
                                    @Override
                                    public void onDeviceFound(@NonNull IntentSender chooserLauncher) {
                                        Logger.logMessage("Testttt-FonundDevice "+chooserLauncher.toString());
                                        try {
                                            // Launches the system chooser. Its result comes back
                                            // through onActivityResult with request code 0 and no
                                            // fill-in intent or flags.
                                            startIntentSenderForResult(chooserLauncher,
                                                    0, null, 0, 0, 0,null);
                                        } catch (IntentSender.SendIntentException e) {
                                            // A failed launch is rethrown unchecked, which ends
                                            // this callback with an exception.
                                            throw new RuntimeException(e);
                                        }

                                    }

                                    @Override
                                    public void onFailure(@Nullable CharSequence error) {
                                        // Failures are only logged; the screen shows nothing to
                                        // the user.
                                        Logger.logMessage("Testttt-onFailure "+error);
                                    }

                                    @Override
                                    public void onAssociationCreated(@NonNull AssociationInfo associationInfo) {
                                        Logger.logMessage("Testttt-onAssociationCreated ");

                                    }
                                }, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
