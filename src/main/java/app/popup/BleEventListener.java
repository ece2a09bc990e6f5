/*
 * Receives BLE device callbacks for the debug popup and acts only on data events, wrapping each in
 * a BleNotifyRunnable posted to the main looper so the log list and its RecyclerView change on the
 * UI thread. Device-found and state callbacks do nothing, and the runnable reads the adapter,
 * formatter and view through its owner reference.
 */
package app.popup;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import adapter.LogAdapter2;

import ble.BleDeviceListener;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;

import java.text.SimpleDateFormat;

public class BleEventListener implements BleDeviceListener {
    public final DebugPopup popup;
    public final LogAdapter2 adapter;
    public final SimpleDateFormat dateFormat;
    public final RecyclerView recyclerView;

    public BleEventListener(DebugPopup popup, LogAdapter2 adapter, SimpleDateFormat simpleDateFormat, RecyclerView recyclerView) {
        this.popup = popup;
        this.adapter = adapter;
        this.dateFormat = simpleDateFormat;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDeviceFound(BleDevice bleDevice) {

    }

    @Override
    public void onState(String s, BTSTATE btstate) {
    }

    /**
     * Each event gets its own runnable holding that event's type and bytes, and all of them are
     * queued on the same main looper.
     */
    @Override
    public void onData(String s, BLEDATATYPE bledatatype, byte[] bytes) {
        // 切换到主线程处理
        new Handler(Looper.getMainLooper()).post(new BleNotifyRunnable(this, bledatatype, bytes));
    }
}
