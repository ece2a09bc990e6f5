/*
 * Turns system broadcasts into app behaviour: time, time-zone, volume and Bluetooth-switch changes
 * are reposted on the EventBus, while wired headset plugs and classic Bluetooth ACL connects and
 * disconnects drive playback. onReceive passes each Bluetooth device through shouldProcessDevice,
 * then hands its address, or an empty string for the wired headset, to onAudioRouteChanged, which
 * pauses, resumes or reapplies the play mode. A Bluetooth disconnect while playing goes on to
 * resolveA2dpState, which binds an A2DP proxy on a background thread to decide whether another
 * sink can take over or playback must pause. GlobalState.isInterrupted is the shared state:
 * several pause paths set it, and in this class only the resume path in onAudioRouteChanged clears
 * it.
 */
package com.synevia.calbetec;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.evbus.EvBtSwitch;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.enums.ENEVBUS;

import ble.BleManager;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import calbetec.util.DeviceCommands;
import calbetec.util.GlobalState;
import calbetec.util.HexUtils;
import calbetec.util.Logger;
import calbetec.util.LocalDeviceStore;
import util.CommonUtils;

/**
 * The receiver holds no fields; all state it reads or changes lives in GlobalState, GParams and
 * the singletons it queries, so each broadcast is handled on its own.
 */
@SuppressLint("MissingPermission")
public class GBroacast extends BroadcastReceiver {

    /**
     * 通过A2DP代理检查已连接设备的播放状态，必要时激活经典蓝牙或暂停播放
     */
    public final void resolveA2dpState(Context advice,BluetoothDevice dev,boolean isDisDev){
        // The work runs on a new thread so that the 500 ms sleep does not block onReceive, which
        // Android calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.sleepMillis(500);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // getProfileProxy returns at once and the decision is made later in
                // onServiceConnected; every path there with a non-null proxy closes it before
                // leaving.
                adapter.getProfileProxy(advice, new BluetoothProfile.ServiceListener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        Logger.logMessage("proxy-onServiceConnected:" + proxy + " device:" + dev.getAddress() + " isInterap:" + GlobalState.isInterrupted + " isDisDev:" + isDisDev);
                        // An empty connected list matters only for a disconnect while playing:
                        // nothing can take the audio, so playback pauses and isInterrupted is set,
                        // which lets a later connect resume in onAudioRouteChanged.
                        if (proxy != null){
                            boolean playing = AidlBridge.getInstance().isPlaying();
                            BluetoothA2dp a2dp = (BluetoothA2dp) proxy;
                            List<BluetoothDevice> connectedDevices = proxy.getConnectedDevices();
                            if (connectedDevices != null){
                                if (connectedDevices.isEmpty()) {
                                    if (playing && isDisDev) {
                                        Logger.logMessage("Proxy a2dp\u8bbe\u5907\u6570\u91cf\u4e3a0\uff0c\u505c\u6b62\u64ad\u653e");
                                        AidlBridge.getInstance().justPauseAll();
                                        EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_PAUSE));
                                        GlobalState.isInterrupted = true;
                                        adapter.closeProfileProxy(BluetoothProfile.A2DP,proxy);
                                        return;
                                    }
                                }
                            }
                            // classicMac is the classic address GParams pairs with the first BLE
                            // device; it stays null when no BLE device is connected, and then
                            // hasBlc can never become true.
                            BleDevice firstDevice = BleManager.getInstance().getFirstDevice();
                            String classicMac = null;
                            if (firstDevice != null){
                                classicMac = GParams.getInstance().getClassicMac(firstDevice.getMac());
                            }
                            //第一次遍历：获取使用中的设备状态，以及当前BLE设备的经典蓝牙是否已连接
                            boolean hasA2dpPlaying = false;
                            boolean hasBlc = false;
                            // The first pass only gathers facts: hasA2dpPlaying is true if any
                            // connected sink is streaming, and hasBlc if the paired classic device
                            // is among the connected sinks.
                            for (BluetoothDevice device:proxy.getConnectedDevices()){
                                boolean a2dpPlaying = a2dp.isA2dpPlaying(device);
                                Logger.logMessage("1.\u662f\u5426\u4f7f\u7528\u4e2d " + device.getName() + " -> " + a2dpPlaying);
                                if (a2dpPlaying){
                                    hasA2dpPlaying = true;
                                }
                                if (classicMac!=null){
                                    if (device.getAddress().equals(classicMac)){
                                        hasBlc = true;
                                    }
                                }
                            }
                            Logger.logMessage("\u662f\u5426\u6709\u6fc0\u6d3b\u7684\u8bbe\u5907:" + hasA2dpPlaying + " \u7ecf\u5178\u84dd\u7259\u662f\u5426\u8fde\u63a5\u7740:" + hasBlc);
                            if (!hasA2dpPlaying){
                                //没有使用中的设备，激活第一个符合条件的设备（经典蓝牙已连接时只激活它）
                                for (BluetoothDevice device:proxy.getConnectedDevices()){
                                    boolean a2dpPlaying = a2dp.isA2dpPlaying(device);
                                    Logger.logMessage("2.\u662f\u5426\u4f7f\u7528\u4e2d " + device.getName() + " -> " + a2dpPlaying);
                                    if (!a2dpPlaying){
                                        // Skips a device only when the paired classic device is
                                        // connected and this is not it. Example: sinks B then A
                                        // connected, both idle, A paired, so hasBlc is true: B is
                                        // skipped and A is activated; with A absent, hasBlc is
                                        // false and B is taken.
                                        if (!(!hasBlc || device.getAddress().equals(classicMac))){
                                            continue;
                                        }
                                        try {
                                            //通过反射调用隐藏的 setActiveDevice
                                            Method method = a2dp.getClass().getMethod("setActiveDevice", BluetoothDevice.class);
                                            method.setAccessible(true);
                                            if (method.invoke(a2dp, device) != null){
                                                boolean stare = (boolean) method.invoke(a2dp, device);
                                                Logger.logMessage("\u6fc0\u6d3b\u84dd\u7259:"+device.getName() + " -> " + stare);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                            }
                            // hasA2dpPlaying holds the state before any activation above, so a
                            // disconnect with no sink streaming pauses even when a sink was just
                            // activated.
                            if (isDisDev && !hasA2dpPlaying){
                                //连接断开，且没有使用中的，暂停下
                                Logger.logMessage("\u8fde\u63a5\u65ad\u5f00\u5e76\u4e14\u6ca1\u6709\u4f7f\u7528\u4e2d\u7684\u8bbe\u5907\uff0c\u6682\u505c\u97f3\u4e50");
                                AidlBridge.getInstance().justPauseAll();
                                EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_PAUSE));
                            }
                            // The connection state of dev is only logged and changes nothing.
                            int connectionState = proxy.getConnectionState(dev);
                            Logger.logMessage("\u8fde\u63a5\u72b6\u6001:"+dev.getAddress()  + " " + connectionState+ " size:"+ proxy.getConnectedDevices().size()+" isplaying:"+a2dp.isA2dpPlaying(dev));
                            //关闭profile
                            adapter.closeProfileProxy(BluetoothProfile.A2DP, proxy);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        Logger.logMessage("proxy-onServiceDisconnected:" + profile );
                    }
                }, BluetoothProfile.A2DP);
            }
        }).start();

    }

    /**
     * 检查蓝牙设备类型,过滤无效的或不需要处理的
     */
    @SuppressLint("MissingPermission")
    public final boolean shouldProcessDevice(BluetoothDevice bluetoothDevice,boolean isConnected){
        // Returns true when the broadcast should go on to onAudioRouteChanged. Only LE-only
        // devices are dropped here; dual-mode and unknown-type devices continue.
        Logger.logMessage("\u84dd\u7259\u5e7f\u64ad\u6536\u5230\u8bbe\u5907\u7c7b\u578b:"+bluetoothDevice.getType() + " "+bluetoothDevice.getAddress());
        if (bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE ){
            return false;
        }
        // While GlobalState.isReadingStatus is set every device is ignored.
        if (GlobalState.isReadingStatus){
            Logger.logMessage("\u8bfb\u53d6\u72b6\u6001\u4e2d\uff0c\u4e0d\u5904\u7406...");
            return false;
        }
        //这里到BLE连接的设备 可能为空
        BleDevice firstDevice = BleManager.getInstance().getFirstDevice();
        // With no BLE device connected there is nothing to compare against, so every remaining
        // classic device is processed.
        if (firstDevice == null){
            return true;
        }
        //连接BLE的设备不为空的情况
        boolean isCurrentAudioDevice = bluetoothDevice.getAddress().equals(GParams.getInstance().getClassicMac(firstDevice.getMac()));
        Logger.logMessage("\u8fde\u63a5BLE\u7684\u8bbe\u5907\u4e0d\u4e3a\u7a7a \u662f\u4e0d\u662f\u5f53\u524d\u8bbe\u5907\u7684\u97f3\u9891\u84dd\u7259:" + isCurrentAudioDevice);
        if (isCurrentAudioDevice){
            if (!isConnected){
                GParams.getInstance().setClassBTCon(false);
                boolean playing = AidlBridge.getInstance().isPlaying();
                if (playing){
                    AidlBridge.getInstance().justPauseAll();
                    EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_PAUSE));
                    GlobalState.isInterrupted = true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 音频路由状态变化
     */
    public final void onAudioRouteChanged(Context advice,String currMac,boolean isConnected){
        // currMac is empty for the wired headset and a Bluetooth address otherwise; the playing
        // state is read once here and used by both the disconnect and the connect branch.
        boolean playing = AidlBridge.getInstance().isPlaying();
        if (!isConnected){
            //断开状态
            if (playing){
                // A Bluetooth disconnect defers the choice to resolveA2dpState, which may move
                // audio to another sink; an empty or null address counts as a wired unplug and
                // pauses at once.
                if (!TextUtils.isEmpty(currMac)){
                    resolveA2dpState(advice,BluetoothAdapter.getDefaultAdapter().getRemoteDevice(currMac),true);
                }else {
                    //有线断开时处理
                    AidlBridge.getInstance().justPauseAll();
                    EventBus.getDefault().post(new EvEn(ENEVBUS.NOTICE_PAUSE));
                    GlobalState.isInterrupted = true;
                }
            }
        }else {
            //连接状态
            BleDev connectedDevice = CommonUtils.getConnectedDevice(advice);
            // When a device is reported connected and currMac is the classic address paired with
            // the first BLE device, the play mode is reapplied before any resume check.
            if (connectedDevice!=null){
                //有蓝牙连接的设备-经典蓝牙连接时 - 校准
                if (currMac != null && currMac.equals(GParams.getInstance().getClassicMac(BleManager.getInstance().getFirstDevice().getMac()))) {
                    CommonUtils.applyPlayMode();
                }
            }
            // Resuming is tried only when the bridge reports neither playing nor active music.
            if (!playing && !AidlBridge.getInstance().isMusicActive()){
                //非播放状态-连接
                if (TextUtils.isEmpty(currMac)){
                    //有线接入直接播放
                    Logger.logMessage("\u6709\u7ebf\u6a21\u5f0f\u76f4\u63a5\u64ad\u653e");
                    AidlBridge.getInstance().playAll(true);
                }else {
                    // A Bluetooth connect resumes only when no device is reported connected and an
                    // earlier pause set isInterrupted. Stored devices match on the first 8
                    // characters of the address, e.g. "AA:BB:CC" of "AA:BB:CC:DD:EE:FF", the first
                    // three bytes.
                    if (connectedDevice == null && GlobalState.isInterrupted){
                        //按MAC前8位匹配本地保存的设备
                        List<BleDev> localDevices = LocalDeviceStore.getLocalDevices(advice);
                        for (BleDev bleDev:localDevices){
                            String s = bleDev.getMacAddr().substring(0, 8);
                            String s1 = currMac.substring(0, 8);
                            if (s1.equals(s)){
                                // The first prefix match ends the method whether or not playback
                                // resumes; later stored devices are never checked.
                                boolean calbetecType = DeviceCommands.isOminiOrMonaType(HexUtils.hexStringToBytes(bleDev.getDevType()));
                                // Only devices that are not calbetec types resume here, and only if
                                // they are still connected. Resuming clears isInterrupted.
                                if (!calbetecType){
                                    if (CommonUtils.isDeviceConnected(advice,currMac)){
                                        AidlBridge.getInstance().playAll(true);
                                        GlobalState.isInterrupted = false;
                                        Logger.logMessage("\u975e\u84dd\u7259\u7ed1\u5b9a\u8bbe\u5907\uff0c\u97f3\u9891\u84dd\u7259\u8fde\u63a5\u4e0a\u5373\u6062\u590d\u64ad\u653e");
                                    }
                                    return;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // bluetoothDevice is read for every action but only the ACL branches use it, and both skip
        // a null device.
        String action = intent.getAction();
        Logger.logMessage("GBroacast action:"+action);
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)){
            Logger.logMessage("\u65f6\u533a\u53d8\u66f4:"+ hashCode());
            EventBus.getDefault().post(new EvEn(ENEVBUS.TIMEZONECHANGE));
        }else if ("android.media.VOLUME_CHANGED_ACTION".equals(action)){
            Logger.logMessage("\u97f3\u91cf\u53d8\u5316\u901a\u77e5:"+ hashCode());
            EventBus.getDefault().post(new EvEn(ENEVBUS.SYSTEM_VOLUME_CHANGE));
        }else if(Intent.ACTION_TIME_CHANGED.equals(action)){
            Logger.logMessage("\u65f6\u95f4\u4fee\u6539\uff0c\u540c\u6b65\u65f6\u95f4");
            EventBus.getDefault().post(new EvEn(ENEVBUS.TIMEZONECHANGE)); //与时区变更统一处理
        }else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
            // EXTRA_STATE is one of the BluetoothAdapter STATE_* values, or -1 when the extra is
            // missing; the raw value is forwarded in EvBtSwitch.
            int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            EvBtSwitch ebs = new EvBtSwitch();
            ebs.setState(btState);
            EventBus.getDefault().post(ebs);
            Logger.logMessage("\u84dd\u7259\u5f00\u5173\u53d8\u66f4");
        }
        else if(Intent.ACTION_HEADSET_PLUG.equals(action)){
            //有线耳机插拔
                if (intent.hasExtra("state")) {
                    // state 0 means unplugged and 1 plugged; any other value or a missing extra is
                    // ignored. The empty address selects the wired branch of onAudioRouteChanged.
                    if (intent.getIntExtra("state", 0) == 0) {
                        Logger.logMessage("\u8033\u673a\u72b6\u6001-\u6709\u7ebf\u8033\u673a-\u65ad\u5f00");
                        onAudioRouteChanged(context,"",false);
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        Logger.logMessage("\u8033\u673a\u72b6\u6001-\u6709\u7ebf\u8033\u673a-\u5df2\u8fde\u63a5");
                        onAudioRouteChanged(context,"",true);
                    }
                }

        }else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
            //连接不为空
            if (bluetoothDevice != null){
                //判断是否需要处理
                if (!shouldProcessDevice(bluetoothDevice,true)){
                    return;
                }
                Logger.logMessage("\u8033\u673a\u72b6\u6001-\u84dd\u7259\u8033\u673a-\u5df2\u8fde\u63a5:"+bluetoothDevice.getName());
                // A connect from a device that passed shouldProcessDevice is always treated as a
                // possible new audio route.
                onAudioRouteChanged(context,bluetoothDevice.getAddress(),true);
            }
        }else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
            if (bluetoothDevice != null){
                //判断是否需要处理
                if (!shouldProcessDevice(bluetoothDevice,false)){
                    return;
                }
                // A null BluetoothClass leaves the device kind unknown, so the disconnect is
                // ignored rather than pausing playback.
                BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                if (bluetoothClass == null){
                    Logger.logMessage("\u8033\u673a\u72b6\u6001-\u84dd\u7259\u8033\u673a-\u65ad\u5f00\u94fe\u63a5 \u7531\u4e8eclass\u672a\u77e5\uff0c\u4e0d\u5904\u7406\uff01 "+ bluetoothDevice.getName());
                    return;
                }
                int majorDeviceClass = bluetoothClass.getMajorDeviceClass();
                Logger.logMessage("\u8033\u673a\u72b6\u6001-\u84dd\u7259\u8033\u673a-\u65ad\u5f00\u94fe\u63a5:" + bluetoothDevice.getName() + ":" + majorDeviceClass + " \u4e0a\u6b21\u8ba4\u8bc1\u7684\u5b98\u65b9\u7ecf\u5178\u84dd\u7259:" + GlobalState.token);
                //1024: BluetoothClass.Device.Major.AUDIO_VIDEO
                if (majorDeviceClass == 1024 || bluetoothDevice.getAddress().equals(GlobalState.token)){
                    // Only audio/video devices, or the address kept in GlobalState.token, count as
                    // losing the audio route; others, such as a watch, are ignored.
                    onAudioRouteChanged(context,bluetoothDevice.getAddress(),false);
                }else {
                    Logger.logMessage("\u975e\u84dd\u7259\u8bbe\u5907\u65ad\u5f00\u8fde\u63a5\u5982\u624b\u8868\uff0c\u4e0d\u7ba1");
                }
            }
        }
    }
}
