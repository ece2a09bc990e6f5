// Stand-in for FastBle's com.clj.fastble.callback.BleScanCallback, not the real library.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/** Scan events on the main thread; onScanning once per new device of a scan. */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
