/*
 * Single-device BLE layer over the FastBle library. It scans, connects one MAC at a time, tracks
 * connecting and connected devices, and passes scan results, received data, write outcomes and
 * state changes to the registered listeners. Writes are not sent directly: they are queued as
 * WriteTask objects and drained by one background thread per manager, which sends each task, waits
 * for its callback, retries and, on final failure, may drop the device. ConnectTask,
 * ConnectCallback and NotifyCallback run the connect path and update connectingMacs,
 * connectedDevices and lastTaskTime from library callbacks, so these fields are shared across
 * threads. Only sendRaw bypasses the queue.
 */
package ble;

import com.synevia.calbetec.beans.GParams;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleScanState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import calbetec.util.HexUtils;
import util.CommonUtils;
import calbetec.util.Logger;

/**
 * BLE管理器
 * 这里默认只试用于一台设备管理，如果是多台设备，考虑用ArrayList<BleDevice>
 * */
@SuppressLint("MissingPermission")
public class BleManager {
    //保存在写入列表的数据
    public final LinkedBlockingQueue<WriteTask> writeQueue = new LinkedBlockingQueue<>();
    //正在连接
    public final CopyOnWriteArrayList<String> connectingMacs = new CopyOnWriteArrayList<>();
    //已连接的设备
    public CopyOnWriteArrayList<BleDevice> connectedDevices = new CopyOnWriteArrayList<>();


    /**
     * Generation stamp for queued writes. enqueueWrite copies it into each task, and the writer
     * thread drops any task whose stamp no longer matches. NotifyCallback.onNotifySuccess resets
     * it to the current time, so writes queued before a device finished notify setup are
     * discarded: a task stamped 1000 is dropped once this field becomes 2500.
     */
    public long lastTaskTime;
    /**
     * Time of the last acknowledged write, set in onWriteSuccess; it is only used to log the gap
     * between successive writes.
     */
    public long lastWriteTime;

    //需要连接的新设备，等当前设备断开后再连接
    public String pendingMac;

    //记录扫描时间的列表
    public List<Long> scanTimes = new ArrayList<>();

    //消息通知
    public final CopyOnWriteArrayList<BleDeviceListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Set by NotifyCallback.onNotifySuccess to the MAC that most recently finished notify setup.
     */
    public String lastNotifyMac = "";

    public ScanSettings scanSettings;
    public List<ScanFilter> scanFilters;
    public ScanCallback scanCallback = null;


    public long lastConnectTime = 0;

    /**
     * Returns the eagerly created instance held by InstanceHolder, so every caller of getInstance
     * shares it and its writer thread.
     */
    public static BleManager  getInstance(){
        return BleManager.InstanceHolder.getInstance();
    }

    public static class InstanceHolder{
        public static BleManager instance = new BleManager();
        public static BleManager getInstance(){
            return instance;
        }
    }

    /**
     * Builds a service-UUID scan filter and low-latency scan settings, then starts the writer
     * thread, so each constructed manager runs its own consumer of writeQueue.
     */
    public BleManager(){
        this.scanFilters = new ArrayList<>();
        this.scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000af30-0000-1000-8000-00805f9b34fb")).build());
        this.scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        initWriteThread();
    }

    /**
     * The copy-on-write listener list lets listeners add or remove themselves during a callback
     * without a ConcurrentModificationException.
     */
    public final void notifyDevice(BleDevice dev) {
        for (BleDeviceListener l : listeners) l.onDeviceFound(dev);
    }

    public final void notifyData(String mac,BLEDATATYPE type, byte[] data) {
        for (BleDeviceListener l : listeners) l.onData(mac,type,data);
    }

    public final void notifyState(String mac, BTSTATE state) {
        for (BleDeviceListener l : listeners) l.onState(mac,state);
    }





    //写入线程
    private void initWriteThread(){
        //开启写数据线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Endless consumer loop: take() blocks until a task is queued, and an interrupt is
                // printed and the loop carries on.
                while (true) {
                    try {
                        WriteTask task = writeQueue.take();
                        // The stale check runs before any delay, so tasks stamped before the
                        // latest notify setup are discarded unsent.
                        if(task.getTimestamp()!=lastTaskTime){
                            Logger.logMessage("数据丢弃-1");
                            continue;
                        }
                        // The task's type is handed to sleepMillis as the pre-send delay;
                        // writeByMac and writeToFirst always pass 0.
                        CommonUtils.sleepMillis(task.getType());
                        //发送
                        byte[] data = task.getData();

                        // Each pass of this retry loop sends once and waits for the callback. With
                        // a silent device, retryCount goes 0→1→2→3 on the first three misses. The
                        // fourth miss takes the else branch, raises it to 4, reports WRITEFAIL and
                        // ends the loop, so at most four attempts are made.
                        while (true){
                            // Re-checked on every attempt, so a new connection arriving in the
                            // middle of retries stops the old task.
                            if(task.getTimestamp()!=lastTaskTime){
                                Logger.logMessage("数据丢弃-2");
                                break;
                            }
                            final String hex = HexUtils.bytesToHex(data);

                            // A fresh latch is made for each attempt; either callback counts it
                            // down, so the thread resumes early instead of waiting out the full
                            // timeout.
                            CountDownLatch latch = new CountDownLatch(1);

                            com.clj.fastble.BleManager.getInstance().write(task.getDevice(),
                                    "0000ae3a-0000-1000-8000-00805f9b34fb",
                                    "0000ae3b-0000-1000-8000-00805f9b34fb",
                                    task.getData(),
                                    false, new BleWriteCallback() {
                                        @Override
                                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                            Logger.logMessage("[蓝牙 发送]:" + hex+" dist:"+ (System.currentTimeMillis()-lastWriteTime)+" cnt:"+(task.getRetryCount()+1));
                                            task.setAcked(true);
                                            lastWriteTime = System.currentTimeMillis();
                                            notifyData(task.getDevice().getMac(),BLEDATATYPE.WRITEOK, justWrite);
                                            latch.countDown(); // 通知成功
                                        }

                                        @Override
                                        public void onWriteFailure(com.clj.fastble.exception.BleException exception) {
                                            Logger.logMessage(task.getDevice().getMac()+"-写-错误:" + exception.toString()+" "+hex+" dataHash:"+task);
                                            if(!TextUtils.isEmpty(exception.getDescription())){
                                                if(exception.getDescription().contains("not connect")){
                                                    // A "not connect" failure forces retryCount to 3, so
                                                    // the next check goes straight to the final-failure
                                                    // branch; errorCode 100 marks the task for device
                                                    // removal there.
                                                    task.setRetryCount(3);
                                                    task.setErrorCode(100);
                                                }
                                            }

                                            latch.countDown(); // 通知失败
                                        }
                                    });
                            // Waits at most 300 ms; if neither callback fires in time, acked stays
                            // false and the attempt counts as failed.
                            latch.await(300, TimeUnit.MILLISECONDS);
                            if(!task.isAcked()){
                                if(task.getRetryCount()<3){
                                    task.setRetryCount(task.getRetryCount()+1);
                                }else{
                                    task.setRetryCount(task.getRetryCount()+1);
                                    notifyData(task.getDevice().getMac(),BLEDATATYPE.WRITEFAIL, data);

                                    // The device is dropped and disconnected when the error was
                                    // "not connect" or isConnected() is false for its MAC.
                                    if(task.getErrorCode()==100||!com.clj.fastble.BleManager.getInstance().isConnected(task.getDevice().getMac())){
                                        // Removing while iterating is allowed because
                                        // connectedDevices is copy-on-write; the loop stops after
                                        // the first MAC match.
                                        for(BleDevice device:connectedDevices){
                                            if(device.getMac().equals(task.getDevice().getMac())){
                                                connectedDevices.remove(device);
                                                disconnect(device.getDevice().getAddress());
                                                Logger.logMessage("缓存的蓝牙设备连接异常，已移除");
                                                break;
                                            }
                                        }
                                        notifyState(task.getDevice().getMac(), BTSTATE.DISCONNECTED);
                                    }

                                }
                            }
                            // A 50 ms gap follows every attempt, whether it succeeded or failed,
                            // before the next retry or task.
                            CommonUtils.sleepMillis(50);
                            if(task.isAcked()){
                                break; // 成功发送，退出循环
                            }
                            if(task.getRetryCount() > 3){
                                break; // 超出最大重试次数，退出循环
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // ====== API ======

    public boolean startScan() {
        // Refuses while getScanSate() reports STATE_SCANNING; no scan time is recorded then.
        if(com.clj.fastble.BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            Logger.logMessage("当前正在扫描中，取消扫描申请");
            return false;
        }
        // Checked after the scanning test, so only calls that would really start a scan use up one
        // of the five slots per 30 s.
        if (!checkScanLimit()) {
            Logger.logMessage("扫描限制");
            return false;
        }
        // Results arrive through scanListener, which also reports the scan start and finish
        // states.
        com.clj.fastble.BleManager.getInstance().scan(scanListener);
        return true;
    }


    /**
     * 停止扫描
     * */
    public void stopScan() {
        Logger.logMessage("取消扫描-stopScan");
        com.clj.fastble.BleManager.getInstance().cancelScan();
    }

    /**
     * 入列
     * @param bleDevice 目标设备
     * @param task 数据
     * @param type 延迟类型
     * */
    public boolean enqueueWrite(BleDevice bleDevice,byte[] task,int type) {
        // A null device is rejected with false and nothing is queued.
        if(bleDevice==null){
            Logger.logMessage("空的bleDevice!");
            return false;
        }
        try {
            // The task takes the current lastTaskTime, which ties it to the present connection
            // generation; put() does not block in practice, because the queue's default capacity
            // is Integer.MAX_VALUE.
            WriteTask writeTask = new WriteTask(bleDevice,task);
            writeTask.setTimestamp(lastTaskTime);
            writeTask.setType(type);
            writeQueue.put(writeTask);
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 寻找发送的设备，去发送
     * @param mac 设备mac
     * @param data 数据
     * @return 是否成功
     * */
    public boolean writeByMac(String mac, byte[] data) {
        // Delegates with delay type 0.
        return writeByMacWithType(mac,data,0);
    }

    /**
     * 寻找发送的设备，去发送，并且加上延迟发送
     * @param mac 设备mac
     * @param data 数据
     * @param type 延迟类型
     * @return 是否成功
     * */
    public boolean writeByMacWithType(String mac, byte[] data,int type) {
        // Returns true as soon as a connected device with an equal MAC string is found. The
        // comparison is case-sensitive, so the MAC must match the stored form.
        for (BleDevice device : connectedDevices) {
            if (device.getMac().equals(mac)) {
                enqueueWrite(device,data,type);
                return true;
            }
        }
        return false;
    }

    /**
     * 默认发送第一个设备，无延迟
     * @param data 数据
     * @return 是否成功
     * */

    public boolean writeToFirst(byte[] data) {
        return writeToFirstWithType(data,0);
    }

    /**
     * 发送到第一个设备，带延迟类型
     * @param data  数据
     * @param type 延迟类型
     * */

    public boolean writeToFirstWithType(byte[] data,int type) {
        // Queues only for the first device in connectedDevices and returns enqueueWrite's result;
        // returns false when no device is connected.
        if (connectedDevices.isEmpty()) {
            return false;
        }
        for (BleDevice device : connectedDevices) {
            return enqueueWrite(device,data,type);
        }
        return false;
    }

    /**
     * 移除回调
     * @param listener 回调
     * @return 是否移除成功
     * */
    public boolean removeListener(BleDeviceListener listener) {
        return listeners.remove(listener);
    }

    /**
     * 添加蓝牙监听接口
     * @param listener 监听接口
     *
     * */
    public boolean addListener(BleDeviceListener listener) {
        // A duplicate registration is ignored but still reports true, so each listener receives
        // each event once.
        if(listeners.contains(listener)){
            return true;
        }
        return listeners.add(listener);
    }

    /**
     * 连接到设备
     * @param mac 设备mac
     * */
    public synchronized int connect(String mac) {
        Logger.logMessage("连接设备线程:"+Thread.currentThread().getName()+" mac:"+mac);
        if (mac == null) return 0;
        if (connectingMacs.contains(mac)) {
            Logger.logMessage("不可重复连接 " + mac);
            return 2;
        }

        for (BleDevice d : connectedDevices) {
            if (mac.equals(d.getMac())) {
                Logger.logMessage("已连接的设备不可再次连接 " + mac);
                return 3;
            }
        }
        // One device at a time: the other device is disconnected, and this MAC waits in pendingMac
        // until ConnectCallback.onDisConnected sees a user-initiated disconnect.
        for (BleDevice d : connectedDevices) {
            if (!mac.equals(d.getMac())) {
                Logger.logMessage("释放当前设备:" + d.getName() +","+ d.getMac());
                this.pendingMac = mac;
                disconnect(d.getMac());
                return 4;
            }
        }
        // The MAC is marked as connecting before the delayed task runs, so repeated calls during
        // the 200 ms wait return 2. ConnectCallback and NotifyCallback clear the mark on failure,
        // on disconnect or on notify success.
        connectingMacs.add(mac);
        stopScan();
        // 延迟 200ms 再开始连接
        new Handler(Looper.getMainLooper()).postDelayed(new ConnectTask(this,mac), 200);
        return 1;
    }

    /**
     * 直接发送到第一个设备，不经过写入队列
     * @param data 数据内容
     * */

    public void sendRaw(byte[] data) {
        // Writes straight to the first connected device with empty callbacks, so no retry,
        // acknowledgement or listener event follows.
        if (connectedDevices.isEmpty()) return;
        for (BleDevice device : BleManager.this.connectedDevices) {
            com.clj.fastble.BleManager.getInstance().write(device,
                    "0000ae3a-0000-1000-8000-00805f9b34fb",
                    "0000ae3b-0000-1000-8000-00805f9b34fb",
                    data,
                    false, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        }

                        @Override
                        public void onWriteFailure(com.clj.fastble.exception.BleException exception) {
                        }
                    });
            break;
        }
    }
    /**
     * Disconnects every FastBle-connected device with this MAC, iterating a copy of the library's
     * list, and clears the connecting mark. connectedDevices is left alone here;
     * ConnectCallback.onDisConnected removes the device when the library reports the disconnect.
     */
    public void disconnect(String mac) {
        Logger.logMessage("主动发起断开蓝牙:"+ mac);
        List<BleDevice> allDevice =com.clj.fastble.BleManager.getInstance().getAllConnectedDevice();
        ArrayList<BleDevice> remove = new ArrayList<>(allDevice); // 创建副本
        for(BleDevice ble : remove){
            if(ble.getMac().equals(mac)){
                com.clj.fastble.BleManager.getInstance().disconnect(ble);
            }
        }
        connectingMacs.remove(mac);
    }

    /**
     * 返回默认设备
     * */
    public BleDevice getFirstDevice() {
        // Returns null when nothing is connected.
        if (connectedDevices.isEmpty()) return null;
        return connectedDevices.get(0);
    }

    /**
     * 接收到消息的通知
     * @param data 接收的数据
     * */
    public final void handleNotification(final String mac, byte[] data) {
        // Null or empty payloads are ignored. Otherwise GParams applies the bytes before the
        // listeners receive them as NOTIFY.
        if (data == null || data.length == 0) return;

        Logger.logMessage("[蓝牙 收到]:" + HexUtils.bytesToHex(data));
        GParams.getInstance().applyNotify(data);
        notifyData(mac,BLEDATATYPE.NOTIFY,data);
    }

    /**
     * 检查扫描的限制次数
     * @return 扫描数量是否超过限制
     * */
    public boolean checkScanLimit() {
        // Sliding 30-second window that allows five scans; expired timestamps are pruned while
        // counting. With starts at 0, 5, 10, 15 and 20 s, a call at 25 s returns false. At 31 s
        // the 0 s entry has expired, the count is 4, and the call is recorded and allowed.
        long now = System.currentTimeMillis();
        int count = 0;

        // 遍历列表，清理过期时间戳
        Iterator<Long> it = scanTimes.iterator();
        while (it.hasNext()) {
            Long t = it.next();
            if ((now - t) > 30 * 1000) { // 超过30秒，算过期
                it.remove();  // 删除过期记录
            } else {
                count++;
            }
        }

        if (count >= 5) {
            return false; // 已达上限
        }

        // 添加新记录
        Logger.logMessage("添加扫描时间");
        scanTimes.add(System.currentTimeMillis());
        return true;
    }






    /**
     * 扫描回调接口
     * */
    public BleScanCallback scanListener = new BleScanCallback() {
        @Override
        public void onScanStarted(boolean success) {
            Logger.logMessage("扫描开始");
            // For scan events, the mac argument of the state callback carries a fixed label
            // instead of a device address.
            notifyState("onScanStarted",success?BTSTATE.SCANSTATOK:BTSTATE.SCANSTATFAIL);
        }

        @Override
        public void onScanning(BleDevice device) {
            // Caches each advertisement's raw scan record by MAC before the listeners see the
            // device.
            calbetec.util.GlobalState.byteCache.put(device.getMac(), device.getScanRecord());
            notifyDevice(device);
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            Logger.logMessage("扫描结束");
            notifyState("onScanFinished",BTSTATE.SCANSTOP);
        }
    };

    /**
     * 判断蓝牙是否开启
     * @return boolean 判断结果
     * */
    public boolean isBluetoothEnabled() {
        return com.clj.fastble.BleManager.getInstance().isBlueEnable();
    }

    /**
     * 判断设备是否已经连接
     * @return boolean 判断结果
     * */
    public boolean isConnected(String mac) {
        // Checks only connectedDevices, so a device still setting up notify, or one known only to
        // FastBle, counts as not connected.
        for (BleDevice device : connectedDevices) {
            if(device.getMac().equals(mac)){
                return true;
            }
        }
        return false;
    }

}
