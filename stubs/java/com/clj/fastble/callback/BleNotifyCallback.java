// Stand-in for FastBle's com.clj.fastble.callback.BleNotifyCallback, not the real library.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Result of enabling notifications, then each notified value; on the main thread. */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
