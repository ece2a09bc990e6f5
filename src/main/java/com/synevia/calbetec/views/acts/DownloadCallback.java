/*
 * Receives the presenter's reports for one firmware download and replays each one on the
 * activity's main thread as a DownloadResultTask.
 */
package com.synevia.calbetec.views.acts;

import android.app.Activity;
import android.content.Context;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.beans.net.FwInfo;

import app.presenter.FileUploadPresenter;

import view.CallbackView;

import java.io.File;

public class DownloadCallback implements FileUploadPresenter.UploadCallback {
    /**
     * Holds what startOta and the screen callbacks need after the download: the screen, firmware
     * entry, device and result view.
     */
    public final ActOta ota;
    public final Activity activity;
    public final FwInfo info;
    public final BleDevice device;
    public final Context context;
    public final CallbackView view;

    public DownloadCallback(ActOta ota, Activity activity, FwInfo info, BleDevice device, Context context, CallbackView view) {
        this.ota = ota;
        this.activity = activity;
        this.info = info;
        this.device = device;
        this.context = context;
        this.view = view;
    }

    /**
     * Every report arrives here; only the status e and the file are passed on, while msg and both
     * progress values are dropped.
     */
    @Override
    public void onFailure(String msg, int progress, int dprogress, int e, File file) {
        activity.runOnUiThread(new DownloadResultTask(this, e, file));
    }
}
