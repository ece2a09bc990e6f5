/*
 * Runs on the main thread for one BLE data event. Write acknowledgements and device notifications
 * are appended to the log with a timestamp and hex dump, and the list scrolls to the new last row.
 * A notification whose second byte is 0x71 and fourth byte is 0x01 also triggers a fixed reply
 * through BleManager.
 */
package app.popup;

import com.synevia.calbetec.enums.BLEDATATYPE;

import ble.BleManager;

import calbetec.util.HexUtils;

import java.util.Date;

public class BleNotifyRunnable implements Runnable {
    public final BleEventListener owner;
    public final BLEDATATYPE dataType;
    public final byte[] data;

    public BleNotifyRunnable(BleEventListener owner, BLEDATATYPE bledatatype, byte[] bs) {
        this.owner = owner;
        this.dataType = bledatatype;
        this.data = bs;
    }

    @Override
    public void run() {
        if(this.dataType == BLEDATATYPE.WRITEOK) {
            owner.adapter.addData(this.owner.dateFormat.format(new Date()) + " write:" + HexUtils.bytesToHex(data));
            // The scroll target is the data size minus one, which is the row just added, so
            // addData must run first.
            this.owner.recyclerView.scrollToPosition(this.owner.adapter.getData().size() - 1);
        } else if(this.dataType == BLEDATATYPE.WRITEFAIL) {
            // 写入异常
        } else if(this.dataType == BLEDATATYPE.NOTIFY) {
            // 监听到设备发送数据
            this.owner.adapter.addData(this.owner.dateFormat.format(new Date()) + " recive:" + HexUtils.bytesToHex(data));
            this.owner.recyclerView.scrollToPosition(this.owner.adapter.getData().size() - 1);

            // 收到 第二字节 0x71 且第四字节 0x01
            // 则发送  aa 02 02 01 00 00 00 00 00 00 00 00 00 00 00 00 00 af
            if(data[1] == 0x71 && data[3] == 0x01) {
                // Reached only when data[1] is 0x71 and data[3] is 0x01, after the received frame
                // is logged; the check reads index 3, so it needs at least four bytes.
                BleManager.getInstance().writeToFirst(HexUtils.hexStringToBytes("AA 02 02 01 00 00 00 00 00 00 00 00 00 00 00 00 00 AF"));
            }
        }
    }
}
