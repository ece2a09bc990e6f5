// Stand-in for FastBle's com.clj.fastble.callback.BleWriteCallback, not the real library.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/** Result of one characteristic write (unsplit: current = total = 1). */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
