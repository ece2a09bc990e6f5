/*
 * Acts on one download status on the main thread. Status 2 saves the firmware entry with the
 * downloaded path and starts the device transfer, -1 and -2 unlock the screen through onEmpty, and
 * any other value does nothing.
 */
package com.synevia.calbetec.views.acts;

import com.synevia.calbetec.beans.OTAInfo;

import java.io.File;

import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;

public class DownloadResultTask implements Runnable {
    public final DownloadCallback callback;
    public final int status;
    public final File file;

    public DownloadResultTask(DownloadCallback downloadCallback, int status, File file) {
        callback = downloadCallback;
        this.status = status;
        this.file = file;
    }

    @Override
    public void run() {
        // 2为下载完成，-1与-2时恢复界面
        switch (status) {
            case 2:
                Logger.logMessage("固件下载完成，进入升级:"+file.getPath());
                Logger.logMessage("进入OTA升级:"+file.length());
                callback.ota.downloading = false;
                new File("/sdcard/06_North_Wind.wav");

                new File("/sdcard/update(Ver1.3.4).ufw");
                OTAInfo otaInfo = new OTAInfo();
                otaInfo.setFwInfo(callback.info);
                otaInfo.setPath(file.getPath());
                // Saved under the device MAC before the transfer starts, pairing the firmware
                // entry with the local file path.
                LocalDeviceStore.saveOtaInfo(callback.ota,callback.device.getMac(),otaInfo);
                // This task goes to OtaUpdateListener so that later transfer events can reach
                // callback.view.
                callback.ota.startOta(callback.context, callback.device.getDevice(), file, new OtaUpdateListener(this));

                break;

            case -1:
                callback.view.onEmpty();
                break;

            case -2:
                callback.view.onEmpty();
                break;

        }
    }
}
