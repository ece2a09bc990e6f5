/*
 * Sends alarm, scene and playback commands to the first connected BLE device and wraps each
 * exchange in a single-value RxJava Observable. Every operation follows the same pattern. It
 * builds the packet bytes and registers a temporary BleDeviceListener with the BleManager
 * singleton. It then writes through writeToFirst and spins on the subscribing thread until the
 * listener flags an acknowledgement or a time limit passes. Finally it removes the listener and
 * emits one Boolean. syncAlarms chains changeScene calls in order, while syncPlayConfig and
 * applyAlarmSettings send several packets one after another. Because the wait is a busy loop
 * inside subscribe, each Observable holds its subscribing thread for as long as the wait lasts.
 */
package app.sync;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.beans.AidlBridge;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;

import app.net.RetryWithDelay;
import ble.BleDeviceListener;
import ble.BleManager;
import ble.PacketUtil;
import calbetec.util.DeviceCommands;
import util.CommonUtils;
import calbetec.util.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmBleApi extends ApiBase {

    /**
     * Adds an alarm at the next free slot and reports whether the device echoed the exact packet
     * back within 5 seconds. The slot is the current size of the alarm list held in GParams, so
     * with three stored alarms the new one is encoded at index 3. The list itself is not changed
     * here.
     */
    public Observable<Boolean> addAlarm(final Alarm alarm){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // A one-element array is used because the anonymous listener can only capture
                // effectively final locals. The listener sets the flag and the wait loop below
                // reads it.
                final boolean[] success = {false};
                final int index = GParams.getInstance().getAlarmData().size();
                Logger.logMessage(index + "");
                final byte[] bytes = alarm.toAlarmByes(index);

                BleDeviceListener bleListener = new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {

                    }

                    @Override
                    public void onData(String mac, BLEDATATYPE type, byte[] datas) {
                        if(type == BLEDATATYPE.NOTIFY){
                            // The guard tests the outgoing packet, not the notification. Java
                            // widens bytes[1] to int with sign extension, so a byte of 0x81
                            // becomes 0xFFFFFF81 and the comparison holds. Only then must the
                            // notification equal the sent bytes exactly.
                            if(bytes != null && bytes.length >= 18 &&
                                    bytes[1] == 0xFFFFFF81){
                                if(Arrays.equals(bytes, datas)){
                                    success[0] = true;
                                    Logger.logMessage("addAlarm ok");
                                }
                            }
                        }
                    }

                    @Override
                    public void onState(String mac, BTSTATE state) {
                    }
                };

                // The listener is registered before the write so that an echo arriving right after
                // writeToFirst is not missed.
                BleManager.getInstance().addListener(bleListener);
                success[0] = false;
                long curTime = System.currentTimeMillis();
                // If the write is refused, the loop is skipped and false is emitted at once.
                // Otherwise the loop ends after 5000 ms or as soon as the echo sets the flag.
                if(BleManager.getInstance().writeToFirst(bytes)){
                    while((System.currentTimeMillis() - curTime) < 5000 && !success[0]){

                    }
                }

                // The listener is removed before emitting so later notifications cannot touch this
                // subscription's flag. A timeout is reported as the value false, not as an error.
                BleManager.getInstance().removeListener(bleListener);
                emitter.onNext(success[0]);
                emitter.onComplete();
            }
        });
    }

    /**
     * Overwrites the alarm stored at the given index with the same 5-second echo handshake as
     * addAlarm. Here any notification equal to the sent packet counts as success, with no check on
     * its second byte.
     */
    public Observable<Boolean> changeAlarm(final int index, final Alarm alarm){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                final boolean[] success = {false};
                Logger.logMessage(index + "");
                final byte[] bytes = alarm.toAlarmByes(index);

                BleDeviceListener bleListener = new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {

                    }

                    @Override
                    public void onData(String mac, BLEDATATYPE type, byte[] datas) {
                        if(type == BLEDATATYPE.NOTIFY){
                            if(bytes != null && bytes.length >= 18){
                                if(Arrays.equals(bytes, datas)){
                                    success[0] = true;
                                    Logger.logMessage("changeAlarm ok");
                                }
                            }
                        }
                    }

                    @Override
                    public void onState(String mac, BTSTATE state) {
                    }
                };

                BleManager.getInstance().addListener(bleListener);
                success[0] = false;
                long curTime = System.currentTimeMillis();
                if(BleManager.getInstance().writeToFirst(bytes)){
                    while((System.currentTimeMillis() - curTime) < 5000 && !success[0]){

                    }
                }
                BleManager.getInstance().removeListener(bleListener);
                emitter.onNext(success[0]);
                emitter.onComplete();
            }
        });
    }

    /**
     * Same handshake as changeAlarm, but the alarm is encoded with toSceneBytes.
     */
    public Observable<Boolean> changeScene(final int index, final Alarm alarm){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                final boolean[] success = {false};
                Logger.logMessage(index + "");
                final byte[] bytes = alarm.toSceneBytes(index);

                BleDeviceListener bleListener = new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {

                    }

                    @Override
                    public void onData(String mac, BLEDATATYPE type, byte[] datas) {
                        if(type == BLEDATATYPE.NOTIFY){
                            // The length test applies to the sent packet. If toSceneBytes yields
                            // fewer than 18 bytes, nothing can match, so the call waits the full 5
                            // seconds and emits false.
                            if(bytes != null && bytes.length >= 18 &&
                                    Arrays.equals(bytes, datas)){
                                success[0] = true;
                                Logger.logMessage("changeScene ok");
                            }
                        }
                    }

                    @Override
                    public void onState(String mac, BTSTATE state) {
                    }
                };

                BleManager.getInstance().addListener(bleListener);
                success[0] = false;
                long curTime = System.currentTimeMillis();
                if(BleManager.getInstance().writeToFirst(bytes)){
                    while((System.currentTimeMillis() - curTime) < 5000 && !success[0]){

                    }
                }
                BleManager.getInstance().removeListener(bleListener);
                emitter.onNext(success[0]);
                emitter.onComplete();
            }
        });
    }

    /**
     * Writes every alarm as a scene, using its list position as the index. Observable.concat
     * subscribes to the per-alarm Observables one at a time, so packets never overlap. all()
     * collapses the results into one Boolean: it stops at the first false, so later alarms are not
     * sent, and it yields true for an empty list. changeScene reports a missing echo as false
     * rather than an error. RetryWithDelay(3, 100) therefore only acts when something throws, and
     * then the whole sequence restarts from index 0.
     */
    public Observable<Boolean> syncAlarms(List<Alarm> alarmList){
        List<Observable<Boolean>> obsList = new ArrayList<>();
        for(int i = 0; i < alarmList.size(); i ++){
            obsList.add(changeScene(i, alarmList.get(i)));
        }
        return Observable.concat(obsList).retryWhen(new RetryWithDelay(3, 100))
                .all(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return aBoolean;
                    }
                }).toObservable();
    }

    /**
     * Deletes the alarm at index with command 0x82, carrying the index as a single byte. Values
     * above 127 keep their low 8 bits, so 200 is sent as (byte)-56. Success needs the device to
     * echo the packet unchanged within 5 seconds.
     */
    public Observable<Boolean> delAlarm(final int index){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                final boolean[] success = {false};
                Logger.logMessage(index + "");
                final byte[] bytes = PacketUtil.buildPacket((byte)0x82,
                        new byte[]{(byte)index});

                BleDeviceListener bleListener = new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {

                    }

                    @Override
                    public void onData(String mac, BLEDATATYPE type, byte[] datas) {
                        if(type == BLEDATATYPE.NOTIFY){
                            // 0xFFFFFF82 is the sign-extended int form of byte 0x82, the same
                            // style of check as in addAlarm.
                            if(bytes != null && bytes.length >= 18 &&
                                    bytes[1] == 0xFFFFFF82){
                                if(Arrays.equals(bytes, datas)){
                                    success[0] = true;
                                    Logger.logMessage("delAlarm ok");
                                }
                            }
                        }
                    }

                    @Override
                    public void onState(String mac, BTSTATE state) {
                    }
                };

                BleManager.getInstance().addListener(bleListener);
                success[0] = false;
                long curTime = System.currentTimeMillis();
                if(BleManager.getInstance().writeToFirst(bytes)){
                    while((System.currentTimeMillis() - curTime) < 5000 && !success[0]){

                    }
                }
                BleManager.getInstance().removeListener(bleListener);
                emitter.onNext(success[0]);
                emitter.onComplete();
            }
        });
    }

    /**
     * Pushes the play or stop state to the device as up to three packets and emits true on every
     * path, whether or not the packets were acknowledged. The 600 ms sleeps before and after the
     * exchange add 1.2 seconds to every call on the subscribing thread.
     */
    public Observable<Boolean> syncPlayConfig(final boolean playing){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                CommonUtils.sleepMillis(600);
                final byte[] waitCmd = new byte[1];
                waitCmd[0] = 0;
                final boolean[] success = {false};
                final List<byte[]> bytesList = new ArrayList<>();
                // Packet order is: 0x60 with 1 or 0 first, then the level command for the audio
                // index only when playing, then 0x04 only when the GParams play area is 0. With
                // playing true and play area 0, the list holds three packets.
                bytesList.add(PacketUtil.buildPacket((byte)0x60, new byte[]{(byte) (playing ? 1 : 0)}));
                if(playing){
                    Logger.logMessage("开关音频位置:" + GParams.getInstance().getAudioIndex());
                    bytesList.add(DeviceCommands.buildLevelCommand(GParams.getInstance().getAudioIndex()));
                }
                if(GParams.getInstance().getPlayArea() == 0){
                    bytesList.add(PacketUtil.buildPacket((byte)0x04, new byte[]{(byte) (playing ? 1 : 0)}));
                }
                if(bytesList.isEmpty()){
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                BleDeviceListener bleListener = new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {

                    }

                    @Override
                    public void onData(String mac, BLEDATATYPE type, byte[] datas) {
                        // A NOTIFY counts when its byte at index 1 matches the command currently
                        // awaited. Notifications shorter than 18 bytes are ignored.
                        if(type == BLEDATATYPE.NOTIFY && datas != null && datas.length >= 18){
                            if(datas[1] == waitCmd[0]){
                                success[0] = true;
                            }
                        }else if(type == BLEDATATYPE.WRITEOK){
                            // A write confirmation also counts, except for command 0x04, which is
                            // only accepted through a matching NOTIFY.
                            if(datas[1] == waitCmd[0] && (waitCmd[0] != (byte)0x04)){
                                success[0] = true;
                            }
                        }
                    }

                    @Override
                    public void onState(String mac, BTSTATE state) {
                    }
                };

                BleManager.getInstance().addListener(bleListener);
                int waitNum = 0;
                // Each packet is retried up to three times when no acknowledgement arrives
                for(int i = 0; i < bytesList.size(); i ++){
                    byte[] packet = bytesList.get(i);
                    success[0] = false;
                    long curTime = System.currentTimeMillis();
                    // waitCmd holds the awaited byte for the listener and is replaced before each
                    // write. A late acknowledgement for an earlier packet therefore only counts if
                    // its byte equals the new one.
                    waitCmd[0] = packet[1];
                    if(BleManager.getInstance().writeToFirst(packet)){
                        while((System.currentTimeMillis() - curTime) < 1000 && !success[0]){

                        }
                    }else{
                        // A refused write ends the loop, and the remaining packets are not sent.
                        break;
                    }
                    // waitNum counts attempts for the current packet. After the first and second
                    // timeouts, i-- repeats the same packet; on the third timeout the packet is
                    // given up and the loop moves on. After an acknowledgement, a 200 ms pause
                    // comes before the next packet.
                    if(!success[0]){
                        if(++waitNum < 3){
                            i --;
                            continue;
                        }
                    }else{
                        CommonUtils.sleepMillis(200);
                    }
                    // Reset for the next packet, reached both after a success and after the third
                    // failed attempt.
                    waitNum = 0;
                }
                BleManager.getInstance().removeListener(bleListener);
                CommonUtils.sleepMillis(600);
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Sends an alarm's settings to the device and emits whether every queued packet got a write
     * confirmation. When isCocoonOrVariant is true, only command 0x87 with the alarm index is
     * sent. Otherwise the packets cover duration, volume, sound, light level and colour. Packets
     * go out one at a time with up to 3000 ms wait each, and the first refused write or timeout
     * stops the sequence and yields false.
     */
    public Observable<Boolean> applyAlarmSettings(final Alarm alarm){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Starts true and is only cleared on failure. waitCmdOk is the per-packet flag
                // that the listener sets.
                final boolean[] success = new boolean[]{true};
                final byte[] waitCmd = new byte[1];
                waitCmd[0] = 0;
                final boolean[] waitCmdOk = {false};
                final List<byte[]> packetList = new ArrayList<>();
                if(!DeviceCommands.isCocoonOrVariant()){
                    // The duration in seconds is split into minutes and seconds. For example, 125
                    // gives 2 and 5, sent as 0x70 {2, 5, 0}, while a duration of 0 sends 0x71 {0}
                    // instead. Minutes above 255 are truncated by the byte cast.
                    int durationMin = alarm.getDuration()/60;
                    int durationSec = alarm.getDuration()%60;
                    if(durationMin == 0 && durationSec == 0){
                        packetList.add(PacketUtil.buildPacket((byte)0x71,
                                new byte[]{(byte)0}));
                    }else{
                        packetList.add(PacketUtil.buildPacket((byte)0x70,
                                new byte[]{(byte)durationMin, (byte)durationSec, (byte)0}));
                    }

                    packetList.add(PacketUtil.buildPacket((byte)0x03,
                            new byte[]{(byte)alarm.getVolume()}));

                    // With the sound switch off or no sound chosen, no sound packet is queued.
                    // When the play area is 0, 0x04 {0} is written straight away outside the list,
                    // so it is neither waited for nor counted in the result. Otherwise AidlBridge
                    // is queried instead.
                    if(alarm.getAudioSwitch() == 0 || alarm.getAudioNum() == 0){
                        if(GParams.getInstance().getPlayArea() == 0){
                            BleManager.getInstance().writeToFirst(PacketUtil.buildPacket((byte)0x04, new byte[]{(byte)0}));
                        }else{
                            AidlBridge.getInstance().isPlaying();
                        }
                    }else{
                        packetList.add(DeviceCommands.buildLevelCommand(alarm.getAudioNum()));
                    }

                    // Light level 0x61 is always queued. Colour packets follow only when the light
                    // switch is 1; otherwise 0x60 {0} is queued.
                    packetList.add(PacketUtil.buildPacket((byte)0x61, new byte[]{(byte)alarm.getLight()}));
                    if(alarm.getLightSwitch() == 1){
                        GParams.getInstance().isLightSwitch();
                        // Warm white zeroes R, G and B and sends W; otherwise R, G and B are sent
                        // with W as 0. The strings go through Integer.parseInt, so a non-numeric
                        // value throws inside subscribe and RxJava delivers it as onError. Values
                        // above 255 keep their low 8 bits, so 300 becomes 44.
                        boolean alarmWhiteSwitch = alarm.isWarmWhite();
                        // Model 0 sends 0x63 with a leading 0xFF and the four channels. Model 2
                        // sends 0x62 with 0x02, 0x01, the channels and eight zero bytes. Any other
                        // model sends no colour packet.
                        if(alarm.getLightModel() == 0){
                            packetList.add(PacketUtil.buildPacket((byte)0x63,
                                    new byte[]{(byte)0xFF,
                                            alarmWhiteSwitch ? (byte)0 : (byte)Integer.parseInt(alarm.getR()),
                                            alarmWhiteSwitch ? (byte)0 : (byte)Integer.parseInt(alarm.getG()),
                                            alarmWhiteSwitch ? (byte)0 : (byte)Integer.parseInt(alarm.getB()),
                                            alarmWhiteSwitch ? (byte)Integer.parseInt(alarm.getW()) : (byte)0}));
                        }else if(alarm.getLightModel() == 2){
                            packetList.add(PacketUtil.buildPacket((byte)0x62,
                                    new byte[]{(byte)0x02,
                                            (byte)0x01,
                                            alarmWhiteSwitch ? (byte)0 : (byte)Integer.parseInt(alarm.getR()),
                                            alarmWhiteSwitch ? (byte)0 : (byte)Integer.parseInt(alarm.getG()),
                                            alarmWhiteSwitch ? (byte)0 : (byte)Integer.parseInt(alarm.getB()),
                                            alarmWhiteSwitch ? (byte)Integer.parseInt(alarm.getW()) : (byte)0,
                                            (byte)0,
                                            (byte)0,
                                            (byte)0,
                                            (byte)0,
                                            (byte)0,
                                            (byte)0,
                                            (byte)0,
                                            (byte)0}));

                        }
                    }else{
                        packetList.add(PacketUtil.buildPacket((byte)0x60, new byte[]{(byte)0}));
                    }
                }else{
                    packetList.add(PacketUtil.buildPacket((byte)0x87,
                            new byte[]{(byte)alarm.getAlarmIndex()}));
                }


                BleDeviceListener bleListener = new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {

                    }

                    @Override
                    public void onData(String mac, BLEDATATYPE type, byte[] datas) {
                        // Only write confirmations of at least 18 bytes whose byte at index 1
                        // equals the awaited command count. NOTIFY data is ignored here, unlike in
                        // syncPlayConfig.
                        if(type == BLEDATATYPE.WRITEOK && datas != null && datas.length >= 18){
                            if(datas[1] == waitCmd[0]){
                                waitCmdOk[0] = true;
                            }
                        }
                    }

                    @Override
                    public void onState(String mac, BTSTATE state) {
                    }
                };

                BleManager.getInstance().addListener(bleListener);
                for(byte[] packet: packetList){
                    waitCmdOk[0] = false;
                    long curTime = System.currentTimeMillis();
                    // waitCmd and waitCmdOk are reset before each write, so a confirmation is
                    // matched only to the packet just sent.
                    waitCmd[0] = packet[1];
                    if(BleManager.getInstance().writeToFirst(packet)){
                        while((System.currentTimeMillis() - curTime) < 3000 && !waitCmdOk[0]){

                        }
                        if(!waitCmdOk[0]){
                            success[0] = false;
                            break;
                        }
                    }else{
                        success[0] = false;
                        break;
                    }
                    // A 50 ms gap separates successive packets once a confirmation has arrived.
                    CommonUtils.sleepMillis(50);
                }
                BleManager.getInstance().removeListener(bleListener);
                emitter.onNext(success[0]);
                emitter.onComplete();
            }
        });
    }

}
