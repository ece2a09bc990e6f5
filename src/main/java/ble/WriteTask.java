/*
 * Mutable state for one queued write, shared by the writer thread in BleManager and the FastBle
 * write callbacks that set acked, retryCount and errorCode. Its timestamp ties it to the
 * lastTaskTime value at enqueue time; a mismatch makes the writer drop it.
 */
package ble;

import com.clj.fastble.data.BleDevice;

//写入数据任务
public class WriteTask {
    /**
     * Copy of BleManager.lastTaskTime taken by enqueueWrite.
     */
    public long timestamp;
    public boolean enabled = true;
    public BleDevice device;
    public byte[] data;
    //发送前的延迟
    public int type;
    //错误码
    public int errorCode;
    //是否成功
    public boolean acked;
    //重试次数
    public int retryCount;

    public WriteTask(BleDevice bleDevice, byte[] task) {
        this.device = bleDevice;
        this.data = task;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public BleDevice getDevice() {
        return device;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }
}
