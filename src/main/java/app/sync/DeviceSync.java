/*
 * Reads and writes a BLE device's alarms, scenes and button keys, reads its status, and decides
 * whether the stored copy or the server copy of each should reach the device. Each device exchange
 * is an Observable whose subscribe body registers a BleDeviceListener on BleManager, writes
 * packets one at a time, and polls with 5 ms sleeps until the listener flags a matching reply or a
 * timeout passes. It then removes the listener and emits one result. Device records read by the
 * fetch methods and readDeviceStatus are kept in the GParams singleton, and the write methods and
 * key comparison diff against them, so a read must finish before the matching write. syncDevice
 * and syncDeviceWithAlarms get that order by concatenating their tasks.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;
import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.AlarmList;
import com.synevia.calbetec.beans.net.AppCfg;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.ButtonKeyList;
import com.synevia.calbetec.beans.net.FwInfo;
import com.synevia.calbetec.beans.net.LatestAnnouncement;
import com.synevia.calbetec.beans.net.OTAReqResult;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.SceneList;
import com.synevia.calbetec.enums.BLEDATATYPE;
import com.synevia.calbetec.enums.BTSTATE;

import ble.BleDeviceListener;
import ble.BleManager;
import ble.PacketUtil;

import app.net.RetryWithDelay;

import json.JsonUtil;
import reflect.TypeToken;

import util.CommonUtils;
import calbetec.util.DeviceCommands;
import calbetec.util.DeviceTypes;
import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.HexUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSync extends DeviceApi{
    /**
     * Hands the caller's map straight to the api field inherited from DeviceApi; nothing is added
     * or checked here.
     */
    public Observable<ResBase<OTAReqResult>> requestOta(Map<String,Object> map){
        return api.requestOta(map);
    }
    public Observable<ResBase<List<AppCfg>>> getAppConfigs(){
        // The map is left empty, so this side adds no parameters to the request.
        Map<String,Object> map=new HashMap<>();
        return api.getAppConfigs(map);
    }

    /***
     * 单独获取场景
     */
    public Observable<Boolean> fetchScenes(){
        Logger.logMessage("单独获取场景数据函数");
        // clearScene runs when fetchScenes() is called, not when the returned Observable is
        // subscribed, so in syncDevice the scene buffer is emptied while the task list is still
        // being built, before any earlier task has run.
        GParams.getInstance().clearScene();
        // The subscribe body blocks whichever thread subscribes for the whole exchange, up to the
        // scene count times 3000 ms per attempt, because it polls in a loop instead of waiting on
        // a callback.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                //是否已得到全部场景
                final boolean[] pss={false};
                //准备发送数据
                List<byte[]> data=new ArrayList<>();
                //获取场景数据
                data.add(PacketUtil.buildPacket((byte) -120, new byte[]{}));
                //添加监听
                BleDeviceListener bleDeviceListener=new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) { }
                    @Override
                    public void onData(String mac, BLEDATATYPE bledatatype, byte[] pv) {
                        // Only notifications of at least 18 bytes are parsed. A reply with command
                        // -120 and byte 2 equal to 1 carries the scene count in byte 3. Replies
                        // with command -120 and byte 2 above 1 are scene records, stored only once
                        // the count is something other than -1.
                        if(bledatatype==BLEDATATYPE.NOTIFY) {
                            if(pv!=null && pv.length>=18){
                                if(pv[1]==-120  && (pv[2]&0xff)>1 && GParams.getInstance().getSceneNum()!=-1) {
                                    GParams.getInstance().getSceneData().add(pv);
                                    // Completion is flagged on equality, so a count of 4 sets pss
                                    // exactly when the fourth record is stored.
                                    if(GParams.getInstance().getSceneData().size()==GParams.getInstance().getSceneNum()){
                                        pss[0]=true;
                                        Logger.logMessage("成功获取全部场景");
                                    }
                                }else if(pv[1]==-120  && pv[2]==1) {
                                    // Byte 3 is masked to an unsigned value, so the count ranges
                                    // from 0 to 255 rather than going negative above 127.
                                    GParams.getInstance().setSceneNum(pv[3]&0xff);
                                    Logger.logMessage("得到场景个数:"+GParams.getInstance().getSceneNum());
                                    // As for alarms: no scene packets follow a count of 0.
                                    if(GParams.getInstance().getSceneNum()==0) pss[0]=true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onState(String address, BTSTATE state) {

                    }
                };

                // The listener is registered before the request is written so that an immediate
                // reply is not lost, and it is removed after the loop before the result is
                // emitted.
                BleManager.getInstance().addListener(bleDeviceListener);
                // wCount counts both failed writes and timeouts, and is not reset between
                // attempts.
                int wCount=0;
                for(int i=0;i<data.size();i++){
                    // pss is reset at the start of each attempt so that a flag left by an earlier
                    // attempt cannot end this wait early.
                    pss[0]=false;
                    byte[] wp=data.get(i);
                    int waitTime=3000;
                    // Index 1 of a built packet holds the command byte, the same position the
                    // listener reads from replies.
                    if(wp[1]==-120){
                        // A count of 0 already held in GParams ends the loop with success without
                        // sending anything, which matches the listener's rule that no records
                        // follow a zero count.
                        if(GParams.getInstance().getSceneNum()==0) {
                            Logger.logMessage("场景为 0 个，不再获取详情");
                            pss[0]=true;
                            break;
                        }
                        // The wait grows with the count GParams holds at this moment. For example,
                        // 4 scenes give 12000 ms, and a count of -1 gives Math.abs(-3000), which
                        // is 3000 ms.
                        waitTime=Math.abs(GParams.getInstance().getSceneNum()*3000);
                    }

                    long st=System.currentTimeMillis();
                    //发送给设备
                    boolean result= BleManager.getInstance().writeToFirst(wp);
                    Logger.logMessage("发送场景数据:"+ HexUtils.bytesToHex(wp)+" 结果:"+result+" pss:"+pss[0]+" waitTime:"+waitTime+" retryCount:"+wCount);
                    if(!result) {
                        wCount++;
                        if(wCount<3){
                            break;
                        }
                    }

                    // Polls every 5 ms until the listener flags completion or waitTime has passed.
                    // st is taken before the write, so the time spent writing counts against the
                    // wait.
                    while (true){
                        long cTime=System.currentTimeMillis();
                        long np=cTime-st;
                        if(np<waitTime && !pss[0]){
                            CommonUtils.sleepMillis(5); // lets this thread see the listener's pss
                            continue;
                        }else {
                            break;
                        }
                    }
                    // On a timeout, the partly filled scene buffer is cleared and i-- resends the
                    // same packet. When every write succeeds, timeouts make wCount 1, 2 and 3 with
                    // a retry each, and the fourth makes it 4 and stops the loop, so at most four
                    // attempts are made.
                    if(!pss[0]){
                        wCount++;
                        if(wCount>3) {
                            break;
                        }else {
                            Logger.logMessage("重试读取场景:"+wCount);
                            GParams.getInstance().clearScene();
                            i--;
                        }
                    }
                }
                //移除回调
                BleManager.getInstance().removeListener(bleDeviceListener);
                // Emits true when a zero count was held before sending, or when the listener
                // collected every record or saw a zero count during the last attempt. The records
                // stay in GParams for writeScenes to diff against.
                e.onNext(pss[0]);
                e.onComplete();
            }
        });
    }

    /***
     * 单独获取闹钟
     */
    public Observable<Boolean> fetchAlarms(){
        Logger.logMessage("单独获取闹钟数据函数");
        // As with scenes, the alarm buffer is cleared at call time rather than at subscription.
        GParams.getInstance().clearAlarm();
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                final boolean[] pss={false};
                //准备发送数据
                List<byte[]> data=new ArrayList<>();
                data.add(PacketUtil.buildPacket((byte) -128, new byte[]{}));

                BleDeviceListener bleDeviceListener=new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {

                    }

                    @Override
                    public void onData(String mac, BLEDATATYPE bledatatype, byte[] pv) {
                        // Alarms use two command bytes. A -128 reply with byte 2 equal to 1
                        // carries the unsigned count in byte 3. Records arrive under -127 with
                        // byte 2 above 1, and they are stored only once the count is not -1.
                        if(bledatatype==BLEDATATYPE.NOTIFY) {
                            if(pv!=null && pv.length>=18){
                                // When the stored list size equals the count, pss is set. For
                                // example, a count of 3 completes on the third -127 record.
                                if(pv[1]==-127  && (pv[2]&0xff)>1 && GParams.getInstance().getAlarmNum()!=-1 ) {
                                    GParams.getInstance().getAlarmData().add(pv);
                                    if(GParams.getInstance().getAlarmData().size()==GParams.getInstance().getAlarmNum()){
                                        pss[0]=true;
                                        Logger.logMessage("成功获取全部闹钟");
                                    }
                                }else if(pv[1]==-128  && pv[2]==1) {
                                    GParams.getInstance().setAlarmNum(pv[3]&0xff);
                                    Logger.logMessage("得到闹钟个数:"+GParams.getInstance().getAlarmNum());
                                    if(GParams.getInstance().getAlarmNum()==0){
                                        //个数为0，直接返回true
                                        pss[0]=true;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onState(String address, BTSTATE state) {

                    }
                };

                BleManager.getInstance().addListener(bleDeviceListener);
                int wCount=0;
                for(int i=0;i<data.size();i++){
                    pss[0]=false;
                    byte[] wp=data.get(i);
                    //等待时间由闹钟数量决定
                    int waitTime=3000;
                    // The command byte of the request is checked so that the zero-count shortcut
                    // and the count-based wait apply only to the alarm query.
                    if(wp[1]==-128){
                        if(GParams.getInstance().getAlarmNum()==0) {
                            Logger.logMessage("闹钟为 0 个，不再获取详情");
                            pss[0]=true;
                            break;
                        }
                        // The wait depends on the alarm count held before this request's reply: 5
                        // alarms give 15000 ms, and a count of -1 gives 3000 ms through Math.abs.
                        waitTime=Math.abs(GParams.getInstance().getAlarmNum()*3000);
                    }
                    long st=System.currentTimeMillis();
                    //发送给设备
                    boolean result= BleManager.getInstance().writeToFirst(wp);
                    if(!result) {
                        wCount++;
                        if(wCount<3){
                            break;
                        }
                    }

                    // Polls every 5 ms until the listener sets pss or waitTime has passed since
                    // just before the write.
                    while (true){
                        long cTime=System.currentTimeMillis();
                        long np=cTime-st;
                        if(np<waitTime && !pss[0]){
                            CommonUtils.sleepMillis(5); // lets this thread see the listener's pss
                            continue;
                        }else {
                            break;
                        }
                    }
                    // A timeout clears the partial alarm buffer and repeats the packet via i--.
                    // With successful writes, the fourth timeout pushes wCount past 3 and ends the
                    // loop.
                    if(!pss[0]){
                        wCount++;
                        if(wCount>3) {
                            break;
                        }else {
                            Logger.logMessage("重试读取闹钟:"+wCount);
                            GParams.getInstance().clearAlarm();
                            i--;
                        }
                    }
                }
                //移除回调
                BleManager.getInstance().removeListener(bleDeviceListener);
                // The emitted value is pss from the last attempt. On success the fetched records
                // remain in GParams as the device state that writeAlarms compares against.
                observableEmitter.onNext(pss[0]);
                observableEmitter.onComplete();
            }
        });
    }


    /**
     * Sends the fixed value "2" for appSystemType together with the app's version name, read
     * through CommonUtils from the App instance.
     */
    public Observable<ResBase<LatestAnnouncement>> getLatestAnnouncement(){
        Map<String,Object> map=new HashMap<>();
        map.put("appSystemType","2");
        map.put("appVersion", CommonUtils.getVersionName(App.getInstance()));
        return api.getLatestAnnouncement(map);
    }
    /**
     * Passes the caller's filter map through unchanged.
     */
    public Observable<ResBase<PageList<FwInfo>>> getFirmwareList(Map<String,Object> map){
        return api.getFirmwareList(map);
    }

    /**
     * Decides whether the local key list must be written to the device: either the sizes differ or
     * some position pair fails isSamePit. Positions are compared in list order, so the same keys
     * in a different order count as a difference. An empty local list returns false even when the
     * device holds keys. For example, with 3 device keys and 2 local keys the sizes differ, the
     * local keys get indexes 1 and 2, and the method returns true.
     */
    public final boolean needsKeyWrite(List<ButtonKey> deviceKeys,List<ButtonKey> localKeys) {
        boolean needWrite=deviceKeys.size()!=localKeys.size();
        if(!needWrite){
            //检查两组数据按键配置是否一致
            int len=localKeys.size();
            for(int i=0;i<len;i++){
                ButtonKey key1=deviceKeys.get(i);//设备上的
                ButtonKey key2=localKeys.get(i);//本地上的
                if(!key1.isSamePit(key2)){
                    needWrite=true;
                    Logger.logMessage("同步数据 检测到坑位不一致，需要写入:"+key1+" "+key2);
                    break;
                }
            }
        }
        Logger.logMessage("同步数据 按键数据网络与本地已同步，是否需要写设备:"+needWrite);
        // Renumbering changes the caller's list in place, so callers that pass it on to
        // sendButtonKeys send indexes 1 through n in list order.
        if(needWrite && !localKeys.isEmpty()){
            //本地有按键，需要将按键写入到设备
            for(int j=0;j<localKeys.size();j++) localKeys.get(j).setIndex(j+1);
            return true;
        }
        return false;
    }
    /***
     * 网络请求，参数为json格式
     */
    public Observable<ResBase> postJson(String data){
        // The string is wrapped unchanged as a UTF-8 JSON body. It is not parsed here, so
        // malformed text reaches the request as is.
        RequestBody jsonBody= RequestBody.create(MediaType.parse( "application/json; charset=utf-8"), data);
        return api.postJson(jsonBody);
    }
    /**
     * Builds the body the same way as postJson and hands it to api.putJson.
     */
    public Observable<ResBase> putJson(String data){
        RequestBody jsonBody=RequestBody.create(MediaType.parse( "application/json; charset=utf-8"), data);
        return api.putJson(jsonBody);
    }
    /**
     * Builds the body the same way as postJson and hands it to api.patchJson.
     */
    public Observable<ResBase> patchJson(String data){
        RequestBody jsonBody=RequestBody.create(MediaType.parse( "application/json; charset=utf-8"), data);
        return api.patchJson(jsonBody);
    }
    /***
     * 读取设备状态数据
     * @return 0 未完成, 1 读取完毕, 2 设备不符合连接条件
     */
    public Observable<Integer> readDeviceStatus(Context context,String mac, boolean paramDevice){
        // Sends a queue of status queries to the device at mac one by one. For each, it waits up
        // to 1000 ms for the listener to set result to 1 (step done) or 2 (binding rejected). Each
        // reply is tied to the query in flight by comparing its byte 1 with lastCmd. Parsed data
        // goes into GParams: firmware version, classic MAC, binding check and key list.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                        //最后一次发送的指令(判断指令相应，看数据对不对)
                                        byte[] lastCmd={0};
                                        //结果
                                        int[] result={0};
                                        //按键数量记录
                                        int[] keys={0};
                                        //判断是否需要 读取设备绑定信息
                                        boolean[] paramCfg={true};
                                        //准备发送数据
                                        List<byte[]> data=new ArrayList<>();
                                        // lastCmd, result, keys and paramCfg are one-element
                                        // arrays because the anonymous listener can only capture
                                        // effectively final locals but must update them. The queue
                                        // order matters: the firmware reply (10) sets paramCfg
                                        // before the binding read (11) comes up, and the key count
                                        // from 14 must arrive before its records.
                                        data.add(PacketUtil.buildPacket((byte) 6, new byte[]{}));
                                        //固件版本
                                        data.add(PacketUtil.buildPacket((byte) 10, new byte[]{}));
                                        //绑定信息
                                        data.add(PacketUtil.buildPacket((byte) 11, new byte[]{}));
                                        // uid_v is the user id as bytes with byte 0 replaced by 1.
                                        // The binding read compares it with reply bytes 3 through
                                        // 6, and when paramDevice is true it is also the payload
                                        // of command 9.
                                        byte[] uid_v=HexUtils.intToBytes(GParams.getInstance().getUserId());
                                        uid_v[0]=1;//第一个字节设置为1
                                        // Command 9 is queued only when paramDevice is true, and
                                        // it goes after the binding read.
                                        if(paramDevice) {
                                            Logger.logMessage("装填绑定信息");
                                            data.add(PacketUtil.buildPacket((byte) 9, uid_v));
                                        }
                                        //坑位按键
                                        data.add(PacketUtil.buildPacket((byte) 14,new byte[]{}));
                                        //待机键
                                        data.add(PacketUtil.buildPacket((byte) 1,new byte[]{}));
                                        // The remaining queries get no special parsing in the
                                        // listener, so any NOTIFY of at least 18 bytes that echoes
                                        // the command byte completes them through the final
                                        // result=1.
                                        data.add(PacketUtil.buildPacket((byte) 112,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 8,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 15,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 99,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 98,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 97,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 96,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 3,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) -125,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 7,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 2,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 4,new byte[]{}));
                                        data.add(PacketUtil.buildPacket((byte) 12,new byte[]{}));

                                        final BleDeviceListener bleDeviceListener=new BleDeviceListener() {
                                            @Override
                                            public void onDeviceFound(BleDevice bleDevice) {

                                            }

                                            @Override
                                            public void onData(String mac, BLEDATATYPE bledatatype, byte[] pv) {

                                                // Replies shorter than 18 bytes are dropped before
                                                // the type check, which also covers WRITEOK events.
                                                if(pv==null || pv.length<18) return;
                                                if(bledatatype==BLEDATATYPE.NOTIFY) {
                                                    // A reply is accepted only for the command in
                                                    // flight. A late reply to the previous command,
                                                    // whose byte 1 no longer equals lastCmd, is ignored.
                                                    if(pv[1]==lastCmd[0]) {
                                                        if(lastCmd[0]==10) {
                                                            //得到固件版本
                                                            String version=(pv[5]&0xff)+"."+(pv[4]&0xff)+"."+(pv[3]&0xff);
                                                            // The version is built from bytes 5, 4 and 3 in that
                                                            // order, so bytes 3=2, 4=5 and 5=1 give "1.5.2".
                                                            GParams.getInstance().setFwVer(version);
                                                            // the classic (audio) MAC follows the version: pairing and audio routing look it up
                                                            GParams.getInstance().putClassisMac(mac, HexUtils.bytesToHex(Arrays.copyOfRange(pv, 6, 12)).trim().replace(" ", ":"));
                                                            // paramCfg is false only for a device whose GParams
                                                            // type equals DeviceTypes.ominiType and whose
                                                            // version is below 1.5.0. For example, "1.4.9" on
                                                            // that type gives false, which skips the binding
                                                            // read and disables the WRITEOK shortcut for command
                                                            // 9.
                                                            paramCfg[0]=DeviceCommands.compareVersion(version,"1.5.0")>=0 || !Arrays.equals(DeviceTypes.ominiType, GParams.getInstance().getDevType());
                                                            Logger.logMessage("是否需要判断设备状态:"+version+" "+paramCfg[0]+" 当前设备型号:"+ HexUtils.bytesToHex(GParams.getInstance().getDevType()));
                                                        }else if(lastCmd[0]==11) {
                                                            //绑定信息
                                                            boolean bindFail=false;
                                                            // Byte 3 equal to 0, or bytes 3 to 6 differing from
                                                            // uid_v, sets result to 2. The return then skips the
                                                            // generic result=1 at the end of the NOTIFY branch.
                                                            if(pv[3]==0) {
                                                                bindFail=true;
                                                            }else {
                                                                //比较是否相同
                                                                byte[] tv=Arrays.copyOfRange(pv, 3, 7);
                                                                if(!Arrays.equals(uid_v, tv)) {
                                                                    //绑定用户不同
                                                                    bindFail=true;
                                                                }
                                                            }
                                                            if(bindFail){
                                                                Logger.logMessage("设备不符合连接条件");
                                                                result[0]=2;//直接返回
                                                                return;
                                                            }
                                                        }else if(lastCmd[0]==9) {
                                                            // For command 9, reply byte 3 must be 0x01. Any
                                                            // other value sets 2; otherwise control falls
                                                            // through to result 1.
                                                            if(pv[3]!=0x01) {
                                                               Logger.logMessage("绑定失败，设备已经被其它用户绑定");
                                                               result[0]=2;
                                                               return;
                                                            }
                                                        }else if(lastCmd[0]==14){
                                                            // len is byte 2 read unsigned. Byte 2 equal to 1
                                                            // marks the count reply. A nonzero len divisible by
                                                            // 3 marks key records, three bytes each starting at
                                                            // index 3, and any other length is ignored.
                                                            int len=pv[2]&0xff;
                                                            if(pv[2]==1){
                                                                //按钮个数
                                                                keys[0]=pv[3]&0xff;
                                                                Logger.logMessage("得到坑位数目:"+keys[0]);
                                                                if(keys[0]==0) result[0]=1;
                                                            }else if(len!=0 && len%3==0) {
                                                                //得到按键
                                                                List<ButtonKey> kb=GParams.getInstance().getKeyButtonList();
                                                                // In each triple, byte i is the key number, the low
                                                                // nibble of byte i+1 joined with byte i+2 forms a
                                                                // 12-bit type, and a high nibble of exactly 1 sets
                                                                // the flag. For example, bytes 0x12 and 0x34 give
                                                                // type 0x234 (564) and true. With len 6, i takes 3
                                                                // and 6, giving two keys, and i+2<pv.length keeps
                                                                // every read inside the array.
                                                                for(int i=3;i<=len && i+2<pv.length;i+=3){
                                                                    int type= (pv[i+1]&0x0F)<<8 | pv[i+2]&0xff;
                                                                    ButtonKey btKey=new ButtonKey((pv[i]&0xff), (pv[i+1]&0x0F)<<8 | pv[i+2]&0xff,(((pv[i+1]&0xff)>>4)==1));
                                                                    //通过按键类型，来填充按键数据
                                                                    ButtonKey fillKey= DeviceCommands.findButtonKey(App.getInstance(),type);
                                                                    if(fillKey!=null){
                                                                        btKey.setName(fillKey.getName());
                                                                        btKey.setPreviewImage(fillKey.getPreviewImage());
                                                                    }
                                                                    kb.add(btKey);
                                                                }
                                                                // Records can arrive over several notifications and
                                                                // keep adding to the same GParams list. The step
                                                                // completes only when the list size reaches the
                                                                // announced count.
                                                                if(kb.size()==keys[0]){
                                                                    //数据接收完成
                                                                    Logger.logPretty("得到全部按键", JsonUtil.toJson(kb));
                                                                    result[0]=1;
                                                                }
                                                            }
                                                            // This return keeps command 14 from reaching the
                                                            // generic result=1, so partial key data never ends
                                                            // the wait early.
                                                            return;
                                                        }
                                                        result[0]=1;
                                                    }
                                                }else if(bledatatype==BLEDATATYPE.WRITEOK){
                                                    // A WRITEOK for command 9 ends that step as soon as
                                                    // paramCfg is true. After that, lastCmd moves on, so
                                                    // the byte 3 check on the NOTIFY only applies if the
                                                    // NOTIFY arrives first or paramCfg is false.
                                                    if(lastCmd[0]==9) {
                                                        //已经验证过用户信息，这里不再验证
                                                        if(paramCfg[0]) {
                                                            result[0]=1;
                                                            Logger.logMessage("已经验证过用户信息，这里不再验证");
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onState(String address, BTSTATE state) {

                                            }
                                        };
                                        // Registered before the first write so that no reply can
                                        // arrive unheard.
                                        BleManager.getInstance().addListener(bleDeviceListener);
                                        //重试
                                        int retryCount=0;
                                        // retryCount returns to 0 after each answered command, so
                                        // every command gets three attempts: failures make it 1
                                        // and 2 with a resend each, and 3 exceeds 2 and stops the
                                        // loop.
                                        for(int i=0;i<data.size();i++) {
                                            byte[] stcv=data.get(i);
                                            Logger.logMessage("准备发送:"+HexUtils.bytesToHex(stcv));
                                            //重置结果
                                            result[0]=0;
                                            long bgt=System.currentTimeMillis();
                                            // lastCmd is set before the write so the listener can
                                            // match a reply the moment it arrives.
                                            lastCmd[0]=stcv[1];
                                            // Skipped commands differ: 11 is skipped with result
                                            // left at 0 when paramCfg is false, while 12, 15, 1
                                            // and 14 set result to 1 when the device lacks
                                            // support. 12 is last in the queue, so its 1 is what
                                            // gets emitted when it is skipped.
                                            if(lastCmd[0]==11) {
                                                if(!paramCfg[0]) {
                                                    //不需要判断设备状态，直接读取下一个
                                                    Logger.logMessage("不读取设备信息");
                                                    continue;
                                                }
                                            }else if(lastCmd[0]==12) {
                                                if(!DeviceCommands.isFirmwareSupported()) {
                                                    Logger.logMessage("仅仅Mona支持或者固件版本多少之后支持");
                                                    result[0]=1;//这里直接赋值1，表示已经读取完毕
                                                    continue;
                                                }
                                            }else if(lastCmd[0]==15) {
                                                if(!DeviceCommands.isCocoonDevice()) {
                                                    result[0]=1;
                                                    continue;
                                                }
                                            }else if (lastCmd[0]==1) {
                                                //待机键
                                                if(!DeviceCommands.isCocoonModel()) {
                                                    Logger.logMessage("该设备没有待机键");
                                                    result[0]=1;
                                                    continue;
                                                }
                                            }else if (lastCmd[0]==14) {
                                                //坑位按键
                                                if(!DeviceCommands.isCocoonPro()) {
                                                    //直接发送下一个
                                                    Logger.logMessage("该设备没有坑位按键");
                                                    result[0]=1;
                                                    continue;
                                                }
                                                // Before keys are read, any key JSON saved on the
                                                // stored device record is loaded into DeviceCommands
                                                // through saveButtonKeys, ahead of the findButtonKey
                                                // lookups the listener makes for each record.
                                                BleDev connectedDevice= CommonUtils.getConnectedDevice(context);
                                                if(connectedDevice!=null && !TextUtils.isEmpty(connectedDevice.getCustomWhiteNoiseData())) {
                                                    ButtonKeyList kb=JsonUtil.fromJson(connectedDevice.getCustomWhiteNoiseData(), ButtonKeyList.class);
                                                    if(kb!=null && kb.getCustomWhiteNoiseList()!=null) {
                                                        //载入已经获取过的网络设备按键数据
                                                        Logger.logPretty("读取信息，载入按键到sharelib，供按键查询填充", JsonUtil.toJson(kb));
                                                        DeviceCommands.saveButtonKeys(App.getInstance(), kb.getCustomWhiteNoiseList());
                                                    }
                                                }
                                                
                                                // This clear runs before every attempt of command
                                                // 14, including resends via i--, so repeated
                                                // attempts do not add duplicate keys.
                                                GParams.getInstance().getKeyButtonList().clear();
                                                
                                            }
                                            // A failed write ends the whole read. result was reset
                                            // to 0 for this command, so 0 is emitted.
                                            boolean pss= BleManager.getInstance().writeByMac(mac, stcv);
                                            if(!pss) break;
                                            while (true) {
                                                long nt=System.currentTimeMillis();
                                                long p=nt-bgt;
                                                // Polls every 5 ms for at most 1000 ms measured from
                                                // bgt, which was taken before any skip check or
                                                // write.
                                                if(p<1000 && result[0]==0){
                                                    // the listener sets result on the main thread; a pause
                                                    // lets this thread see it (a bare spin may never re-read it)
                                                    CommonUtils.sleepMillis(5);
                                                    continue;
                                                }else {
                                                    break;
                                                }
                                            }
                                            Logger.logMessage("发送-结果:"+result[0]+" retryCount:"+retryCount);
                                            //设备不符合连接条件，直接结束
                                            if(result[0]==2) {
                                                // A rejected binding stops at once: later queries
                                                // are not sent and 2 is emitted.
                                                break;
                                            }else if(result[0]==0) {
                                                //未得到结果，进行重试
                                                retryCount++;
                                                if(retryCount>2) {
                                                    //这里要做一个保护
                                                    if(lastCmd[0]==14) {
                                                        GParams.getInstance().getKeyButtonList().clear();
                                                        Logger.logMessage("坑位读取失败，则要清除之前的，防止开启任务获取白噪音id");
                                                    }
                                                    break;
                                                }else{
                                                    Logger.logMessage("重试:"+HexUtils.bytesToHex(stcv)+" 次数:"+retryCount);
                                                    // Together with the loop's i++, i-- resends the same
                                                    // packet.
                                                    i--;
                                                }
                                            }else{
                                                retryCount=0;
                                            }
                                        }

                                        //移除通信管道通知
                                        BleManager.getInstance().removeListener(bleDeviceListener);
                                        Logger.logMessage("读取状态数据发送完毕:"+result[0]);
                        // The flag is cleared after the listener is removed and before emitting,
                        // whichever way the loop ended.
                        GlobalState.isReadingStatus=false;
                        // Emits the last step's result: 1 when the queue finished, 2 on a rejected
                        // binding, and 0 on a failed write or exhausted retries.
                        emitter.onNext(result[0]);
                        emitter.onComplete();
                    }
                });
    }

    /***
     * 网络设备与本地设备进行同步（包括闹钟等数据）
     */
    public Observable<Boolean> syncDevice(Context context,final BleDev netDevice, BleDev currentDevice){
        //待执行的任务
        List<Observable<Boolean>> tasks=new ArrayList<>();
        // 读取闹钟数据，该函数内部会对返回数据，进行清除，不会出现重复添加
        tasks.add(fetchAlarms());
        // Builds an ordered task list and runs it with concat, so each exchange finishes before
        // the next subscribes. fetchAlarms comes first so that writeAlarms diffs against fresh
        // device data, and fetchScenes precedes writeScenes for the same reason. For alarms,
        // scenes and keys, the updateTime of the stored copy is compared with the server copy: the
        // newer side is written, and currentDevice receives the chosen JSON so the caller sees it.
        boolean isCocoonSeries=DeviceCommands.isCocoonOrVariant();
        //获取本地的设备
        BleDev localDevice = LocalDeviceStore.findLocalDevice(context, netDevice.getMacAddr());
        // With no stored record, an empty BleDev is built with "{}" for both JSON fields, so the
        // parses below receive an empty object.
        if(localDevice==null) {
            Logger.logMessage("同步数据(网络) 本地设备是空的，构造一个设备。");
            localDevice=new BleDev();
            localDevice.setProfileData("{}");
            localDevice.setData("{}");
            localDevice.setMacAddr(netDevice.getMacAddr());
        }
        Logger.logPretty("同步数据(网络) 网络目标设备", JsonUtil.toJson(netDevice));
        Logger.logPretty("同步数据(网络) 本地目标设备", JsonUtil.toJson(localDevice));
        //开始判断要将 本地数据，还是网络数据同步到设备
        AlarmList alarmList_cloudDevice = JsonUtil.fromJson(netDevice.getData(),new TypeToken<AlarmList>(){});
        // A server copy that fails to parse is replaced by an empty AlarmList so that its update
        // time can still be compared.
        if(alarmList_cloudDevice==null) {
            alarmList_cloudDevice=new AlarmList();
        }else{
            if(alarmList_cloudDevice.getUpdateTime()==0) {
                Logger.logMessage("网络闹钟上次更新时间为0，可能属于重置的");
            }
        }
        //本地设备的闹钟数据
        AlarmList alarmList_currentDevice=JsonUtil.fromJson(localDevice.getData(),new TypeToken<AlarmList>(){});
        if(alarmList_currentDevice==null) {
            alarmList_currentDevice=new AlarmList();
        }
        //本地设备当前的数据是否新于网络设备，如果新则更新数据到设备（并且更新网络设备数据）
        if(alarmList_currentDevice.getAlarmClocksList()!=null && alarmList_currentDevice.getUpdateTime()>alarmList_cloudDevice.getUpdateTime()) {
            // Local newer, for example 200 against 100: local alarms are written to the device and
            // pushed to the server. Equal times, 100 against 100: the server list, or an empty
            // list, is written, and an empty list makes writeAlarms clear the device. A local list
            // of null, or an older local copy, falls to the last branch, which adds no alarm write
            // when the server list is empty.
            Logger.logMessage("同步数据(网络) 本地闹钟比网络闹钟新，需要将本地闹钟同步到网络");
            tasks.add(writeAlarms(alarmList_currentDevice.getAlarmClocksList()));
            //将本地闹钟数据更新到网络设备
            currentDevice.setData(localDevice.getData());
            Map<String,Object> map =new HashMap<>();
            map.put("data",localDevice.getData());
            // The server update is mapped to a Boolean, with a null response or an unsuccessful
            // one becoming false, so all() treats it like a failed device write.
            tasks.add((updateDevice(localDevice.getUserId()+"",localDevice.getDeviceId()+"",localDevice.getId()+"",map)).flatMap(new Function<ResBase<BleDev>, ObservableSource<? extends Boolean>>() {
                @Override
                public ObservableSource<? extends Boolean> apply(ResBase<BleDev> bleDeviceResBase) throws Exception {
                    return Observable.just(bleDeviceResBase==null?false:bleDeviceResBase.isSuccess());
                }
            }));
        }else if(alarmList_currentDevice.getAlarmClocksList() !=null && alarmList_currentDevice.getUpdateTime()>=alarmList_cloudDevice.getUpdateTime()) {
            Logger.logMessage("同步数据(网络) 闹钟数据网络与本地已同步，查看设备是否一致");
            List<Alarm> alarmList=alarmList_cloudDevice.getAlarmClocksList();
            if(alarmList==null) alarmList=new ArrayList<>();
            tasks.add(writeAlarms(alarmList));
        }else if(alarmList_cloudDevice.getAlarmClocksList() !=null && !alarmList_cloudDevice.getAlarmClocksList().isEmpty()) {
            // currentDevice takes the server JSON because the server side won.
            Logger.logMessage("同步数据(网络) 网络闹钟比本地闹钟新，需要将网络的闹钟写入到本地闹钟");
            //将网络闹钟同步到本地
            currentDevice.setData(netDevice.getData());
            tasks.add(writeAlarms(alarmList_cloudDevice.getAlarmClocksList()));
        }
        // Scenes follow the alarm pattern but use strict comparisons on both sides, so equal times
        // reach the final branch.
        SceneList sceneList_cloudDevice=JsonUtil.fromJson(netDevice.getProfileData(), new TypeToken<SceneList>(){});
        if(sceneList_cloudDevice==null) {
            sceneList_cloudDevice=new SceneList();
        }else{
            if(sceneList_cloudDevice.getUpdateTime()==0) {
                Logger.logMessage("网络场景上次更新时间为0，可能属于重置的");
            }
        }
        //本地设备的场景数据
        SceneList sceneList_currentDevice=JsonUtil.fromJson(localDevice.getProfileData(),new TypeToken<SceneList>(){});
        if(sceneList_currentDevice==null) {
            sceneList_currentDevice=new SceneList();
        }
        //本地设备当前的数据是否新于网络设备，如果新则将本地场景同步到网络
        if(sceneList_currentDevice.getUpdateTime()>sceneList_cloudDevice.getUpdateTime()) {
            // A newer local copy with a non-null list only pushes to the server and adds no device
            // task. With a null list, nothing is added at all.
            if(sceneList_currentDevice.getProfileList()!=null) {
                Logger.logMessage("同步数据(网络) 本地场景比网络场景新，需要将本地场景同步到网络");
                //将本地场景同步到网络
                currentDevice.setProfileData(localDevice.getProfileData());
                Map<String,Object> map =new HashMap<>();
                map.put("profileData",localDevice.getProfileData());
                tasks.add((updateDevice(localDevice.getUserId()+"",localDevice.getDeviceId()+"",localDevice.getId()+"",map)).flatMap(new Function<ResBase<BleDev>, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(ResBase<BleDev> bleDeviceResBase) throws Exception {
                        return Observable.just(bleDeviceResBase==null?false:bleDeviceResBase.isSuccess());
                    }
                }));
            }
        }
        else if(sceneList_currentDevice.getUpdateTime()<sceneList_cloudDevice.getUpdateTime()) {
            // Server newer: the server JSON goes into currentDevice and into the in-memory
            // localDevice. Only when isCocoonOrVariant() was true are the device scenes read and
            // then overwritten with the server list.
            currentDevice.setProfileData(netDevice.getProfileData());
            Logger.logMessage("同步数据(网络) 网络场景比本地场景新，需要将网络的场景写入到本地场景");
            //将网络场景同步到本地场景
            localDevice.setProfileData(netDevice.getProfileData());
            if(isCocoonSeries) {
                //场景需要同步到设备
                tasks.add(fetchScenes());
                tasks.add(writeScenes(sceneList_cloudDevice.getProfileList()));
            }
        }else {
            Logger.logMessage("同步数据(网络) 场景数据网络与本地已同步，查看设备是否一致");
            // Equal times: the server list, or an empty list, is written after a fresh read, so
            // writeScenes only sends records that differ.
            List<Alarm> profileList=sceneList_cloudDevice.getProfileList();
            if(profileList==null) profileList=new ArrayList<>();
            if(isCocoonSeries) {
                tasks.add(fetchScenes());
                tasks.add(writeScenes(profileList));
            }
        }
        //pro版本
        if(DeviceCommands.isCocoonPro()) {
            ButtonKeyList keyList_currentDevice = JsonUtil.fromJson(localDevice.getCustomWhiteNoiseData(),new TypeToken<ButtonKeyList>(){});
            ButtonKeyList keyList_cloudDevice = JsonUtil.fromJson(netDevice.getCustomWhiteNoiseData(),new TypeToken<ButtonKeyList>(){});
            // Missing or unparsable key JSON becomes an empty list, so the size and index loops
            // below have a list to work on.
            if(keyList_currentDevice==null) { keyList_currentDevice=new ButtonKeyList();keyList_currentDevice.setCustomWhiteNoiseList(new ArrayList<>());}
            if(keyList_cloudDevice==null) { keyList_cloudDevice=new ButtonKeyList(); keyList_cloudDevice.setCustomWhiteNoiseList(new ArrayList<>());}else{
                if(keyList_cloudDevice.getUpdateTime()==0) {
                    Logger.logMessage("网络自定义按键上次更新时间为0，可能属于重置的");
                }
            }
            // One BleApi instance serves every key task in this call.
            final BleApi bleApi =new BleApi();
            //本地的数据比网络上的数据新，需要更新到网络数据
            if(keyList_currentDevice.getUpdateTime()>keyList_cloudDevice.getUpdateTime()) {
                // Local newer: keys are renumbered 1 through n in list order, written to the
                // device and pushed to the server.
                Logger.logMessage("同步数据(网络) 本地按键比网络按键新，需要将本地按键同步到网络");
                //将本地按键同步到网络
                List<ButtonKey> keyButtonList = keyList_currentDevice.getCustomWhiteNoiseList();
                for(int i=0;i<keyButtonList.size();i++) keyButtonList.get(i).setIndex(i+1);
                //将本地的按键数据写入到设备
                tasks.add(bleApi.sendButtonKeys(keyButtonList));

                currentDevice.setCustomWhiteNoiseData(localDevice.getCustomWhiteNoiseData());

                Map<String,Object> map =new HashMap<>();
                map.put("customWhiteNoiseData",localDevice.getCustomWhiteNoiseData());
                tasks.add((updateDevice(localDevice.getUserId()+"",localDevice.getDeviceId()+"",localDevice.getId()+"",map)).flatMap(new Function<ResBase<BleDev>, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(ResBase<BleDev> bleDeviceResBase) throws Exception {
                        return Observable.just(bleDeviceResBase==null?false:bleDeviceResBase.isSuccess());
                    }
                }));

            }else if(keyList_currentDevice.getUpdateTime()<keyList_cloudDevice.getUpdateTime()) {
                // Server newer: the server keys are renumbered, written to the device, and
                // currentDevice takes the server JSON.
                Logger.logMessage("同步数据(网络) 网络按键比本地按键新，需要将网络的按键写入到本地按键");
                //将网络按键同步到本地按键
                for(int i=0;i<keyList_cloudDevice.getCustomWhiteNoiseList().size();i++) keyList_cloudDevice.getCustomWhiteNoiseList().get(i).setIndex(i+1);
                currentDevice.setCustomWhiteNoiseData(netDevice.getCustomWhiteNoiseData());
                //将网络的按键数据写入到设备
                tasks.add(bleApi.sendButtonKeys(keyList_cloudDevice.getCustomWhiteNoiseList()));
            }else {
                //相等的情况下，与从设备中读取的按键数据进行一一比对，按键数量不同直接写入，按键内容不同也要写入
                List<ButtonKey> deviceKeys= GParams.getInstance().getKeyButtonList();
                //本地的按键数据
                List<ButtonKey> localKeys=keyList_currentDevice.getCustomWhiteNoiseList();
                // Equal times: the local list is compared with the key list GParams holds from the
                // device, which readDeviceStatus fills during command 14, and is written only when
                // needsKeyWrite reports a difference. This comparison runs while the list is being
                // built, before any task executes.
                if(needsKeyWrite(deviceKeys, localKeys)){
                    //将本地的按键数据写入到设备
                    currentDevice.setCustomWhiteNoiseData(localDevice.getCustomWhiteNoiseData());
                    tasks.add(bleApi.sendButtonKeys(localKeys));
                }
            }
        }
        // all() checks each task's value in order. A false ends the chain, so the remaining tasks
        // never subscribe and false is emitted. True comes only if every task emitted true.
        return Observable.concat(tasks)
                .all(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean value) throws Exception {
                        return value;
                    }
                }).toObservable();

    }

    /***
     *  网络设备与本地设备进行同步（包括闹钟等数据）
     * @param device 目标设备
     * @param cloudAlarms 云端闹钟
     * @param cloudScenes 云端场景
     */
    public Observable<Boolean> syncDeviceWithAlarms(BleDev device,List<Alarm> cloudAlarms,List<Alarm> cloudScenes){
        //待执行的任务
        List<Observable<Boolean>>tasks=new ArrayList<>();

        // Writes server-supplied alarms, and scenes when isCocoonOrVariant() is true, without
        // comparing timestamps. Each write is preceded by a fresh read so that only differing
        // records are sent.
        tasks.add(fetchAlarms());
        tasks.add(writeAlarms(cloudAlarms));

        // The device family check runs once, when the task list is built.
        if(DeviceCommands.isCocoonOrVariant()) {
            tasks.add(fetchScenes());
            tasks.add(writeScenes(cloudScenes));
        }
        //pro版本
        if(DeviceCommands.isCocoonPro() && !TextUtils.isEmpty(device.getCustomWhiteNoiseData())) {
            // Keys are considered only with isCocoonPro() and saved key JSON on the device record.
            // needsKeyWrite runs now, against whatever key list GParams already holds, not against
            // data read by the tasks above.
            ButtonKeyList kb=JsonUtil.fromJson(device.getCustomWhiteNoiseData(), ButtonKeyList.class);
            if(kb!=null && kb.getCustomWhiteNoiseList()!=null) {
                List<ButtonKey> deviceKeys=GParams.getInstance().getKeyButtonList();
                //本地的按键数据
                List<ButtonKey> localKeys=kb.getCustomWhiteNoiseList();
                if(needsKeyWrite(deviceKeys, localKeys)){
                    BleApi bleApi =new BleApi();
                    //将本地的按键数据写入到设备
                    tasks.add(bleApi.sendButtonKeys(localKeys));
                }
            }
        }
        // retryWhen reacts only to error signals and resubscribes the whole concatenation from the
        // alarm read. A task that emits false is not an error, is not retried, and makes all()
        // emit false.
        return Observable.concat(tasks)
        .retryWhen(new RetryWithDelay(3, 300))
        .all(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean value) throws Exception {
                return value;
            }
        }).toObservable();

    }


    /****
     * 将闹钟数据写入到设备,如果设备闹钟个数多于要写入的数据，则需要清除多余的闹钟
     * @param cloudAlarms 要写入的闹钟
     *
     */
    public Observable<Boolean> writeAlarms(List<Alarm> cloudAlarms) {
        // Diffs the target alarms against the device records that fetchAlarms left in GParams,
        // writes only the changed slots, then deletes surplus slots. Each packet waits up to 1500
        // ms for an acknowledging notification before the next is sent.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // 最后发送的指令
                byte[] lastCmd = {0};

                //将本轮发送数据按块进行填充
                List<List<byte[]>> data = new ArrayList<>();
                data.add(new ArrayList<>());
                // 全部闹钟数据
                List<byte[]> alarmList = new ArrayList<>();
                // 需要写入的闹钟数据
                List<byte[]> writeList = new ArrayList<>();
                // 结果
                final boolean[] lock = {false};
                // al is the target count and cl is the surplus on the device. For example, 3
                // device records and 1 target give cl 2, while a negative cl means the target list
                // is longer.
                List<byte[]> alarmData = GParams.getInstance().getAlarmData();
                int al = cloudAlarms.size();
                int cl = alarmData.size() - al;
                for(int i=0;i<al;i++) {
                    Alarm alarm=cloudAlarms.get(i);
                    // Each alarm is encoded with its list position and compared byte for byte with
                    // device record i, so an unchanged alarm in the same slot is skipped. Every
                    // encoded alarm still goes into alarmList, which becomes the recorded device
                    // state after success.
                    byte[] alaramBytes=alarm.toAlarmByes(i);
                    Logger.logMessage("闹钟设备数据:"+HexUtils.bytesToHex(alaramBytes));
                    //查看设备已有数据，序号是否存在，如果存在且数据相同，则过滤
                    if(i<alarmData.size() && Arrays.equals(alarmData.get(i),alaramBytes)) {
                        Logger.logMessage("本地已存在序号闹钟: "+i+" 不再写入！");
                        alarmList.add(alaramBytes);
                    }else{
                        alarmList.add(alaramBytes);
                        writeList.add(alaramBytes);
                    }
                }
                //没有需要写入的闹钟，也不需要删除
                if(writeList.isEmpty() && cl<=0) {
                    // Reached only when nothing differs and nothing needs deleting. An empty
                    // device list returns true, and a non-empty target means the device already
                    // matches.
                    if(alarmData.size()==0) {
                        Logger.logMessage("闹钟都为0，不再处理");
                        emitter.onNext(true);
                        emitter.onComplete();
                        return;
                    }else {
                        //要写入的闹钟不为空，则不再发送，否则需要清除所有内容
                        if(!cloudAlarms.isEmpty()) {
                            Logger.logMessage("本地闹钟比对同步，不再写入");
                            emitter.onNext(true);
                            emitter.onComplete();
                            return;
                        }else {
                            Logger.logMessage("需要清空本地设备");
                        }
                    }
                }
                List<byte[]> clArray = new ArrayList<>();
                // One -126 packet is built per surplus slot, from al upward. The payload is the
                // slot number j, except that every payload is 0 when the target is empty and
                // nothing is written. For example, 3 device records and 1 changed target send one
                // record and then deletes for slots 1 and 2, while an empty target sends three
                // deletes, each with payload 0.
                if (cl > 0) {
                    Logger.logMessage("当前设备闹钟数量大于大于要写入的，需要删除:" + cl);
                    for (int j = al; j < alarmData.size(); j++) {
                        // 删除多余的闹钟
                        byte[] ew = {(byte) (writeList.isEmpty()&&cloudAlarms.isEmpty()?0:j)};
                        byte[] bytesClear = PacketUtil.buildPacket((byte) -126, ew);
                        clArray.add(bytesClear);
                    }
                }
                // Batches are sent in list order: the empty first batch, the changed records, then
                // the deletes.
                data.add(writeList);
                data.add(clArray);
                BleDeviceListener bleDeviceListener = new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {
                    }
                    @Override
                    public void onData(String mac, BLEDATATYPE bledatatype, byte[] pv) {
                        // A reply counts only if it is a NOTIFY of at least 18 bytes that starts
                        // with 0xAA and echoes the command byte in flight.
                        if (bledatatype == BLEDATATYPE.NOTIFY && pv.length >= 18 && pv[0] == (byte) 0xAA && lastCmd[0] == pv[1]) {
                            lock[0] = true;
                        }
                    }
                    @Override
                    public void onState(String address, BTSTATE state) {
                    }
                };
                BleManager.getInstance().addListener(bleDeviceListener);
                boolean pss = true;
                for (int i = 0; i < data.size(); i++) {
                    List<byte[]> stcv = data.get(i);
                    for (int j = 0; j < stcv.size(); j++) {
                        byte[] cv = stcv.get(j);
                        //数据赋值，以便数据写回调
                        lastCmd[0] = cv[1];
                        //重置锁
                        lock[0] = false;
                        // A write failure or a 1500 ms timeout stops every batch. Because lock is
                        // reset before each write, lock[0] is true at the end only if at least one
                        // packet was sent and each one sent was acknowledged.
                        boolean result = BleManager.getInstance().writeToFirst(cv);
                        if (!result) {
                            Logger.logMessage("闹钟写失败:" + HexUtils.bytesToHex(cv));
                            pss = false;
                            break;
                        }
                        long ts = System.currentTimeMillis();
                        while (true) {
                            long p = System.currentTimeMillis() - ts;
                            //最多等待1500毫秒
                            if (p < 1500 && !lock[0]) {
                                CommonUtils.sleepMillis(5); // lets this thread see the listener's lock
                                continue;
                            }
                            break;
                        }
                        if (!lock[0]) {
                            Logger.logMessage("写超时");
                            pss = false;
                            break;
                        }
                    }
                    if (!pss) break;
                }
                BleManager.getInstance().removeListener(bleDeviceListener);
                Logger.logMessage("闹钟与设备同步结果:" + lock[0]);
                // On success, the GParams alarm data is replaced by the full encoded target list
                // and the count is updated, so a later writeAlarms diffs against the written state
                // without reading the device again.
                if (lock[0]) {
                    //更新本地数据
                    alarmData.clear();
                    alarmData.addAll(alarmList);
                    GParams.getInstance().setAlarmNum(alarmData.size());
                    Logger.logMessage("闹钟同步后当前数量:" + alarmData.size());
                }
                emitter.onNext(lock[0]);
                emitter.onComplete();
            }
        });

    }

    /****
     * 将场景数据写入到设备
     * @param cloudAlarms 要写入的场景
     *
     */
    public Observable<Boolean> writeScenes(List<Alarm> cloudAlarms) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // For devices where isCocoonOrVariant() is false, true is emitted without touching
                // the device or GParams.
                if (!DeviceCommands.isCocoonOrVariant()) {
                    //非cocoon不写场景
                    e.onNext(true);
                    e.onComplete();
                    return;
                }
                // 最后发送的指令
                byte[] lastCmd = {0};
                //全部场景数据
                List<byte[]> sceneList = new ArrayList<>();
                //将本轮发送数据按块进行填充
                List<List<byte[]>> data = new ArrayList<>();
                data.add(new ArrayList<>());
                // 需要写入的场景数据
                List<byte[]> writeList = new ArrayList<>();
                //结果
                final boolean[] lock = {false};
                // Relies on fetchScenes having filled GParams first; al is the target count and cl
                // the surplus on the device.
                List<byte[]> sceneData = GParams.getInstance().getSceneData();
                int al = cloudAlarms.size();
                int cl = sceneData.size() - al;
                for(int i=0;i<al;i++) {
                    Alarm alarm=cloudAlarms.get(i);
                    byte[] alaramBytes=alarm.toSceneBytes(i);
                    // The comparison skips the first two bytes and the final byte of both arrays,
                    // so for a 20-byte record indices 2 through 18 decide whether slot i is
                    // rewritten.
                    if(i<sceneData.size() && Arrays.equals(Arrays.copyOfRange(sceneData.get(i),2,sceneData.get(i).length-1), Arrays.copyOfRange(alaramBytes,2,alaramBytes.length-1))) {
                        Logger.logMessage("本地已存在序号场景: "+i+"/"+(al-1)+" 不再写入！");
                        sceneList.add(alaramBytes);
                    }else{
                        Logger.logMessage("场景-设备数据:"+ (i<sceneData.size()?HexUtils.bytesToHex(sceneData.get(i)):"空的") +" 场景-APP数据:"+HexUtils.bytesToHex(alaramBytes));
                        sceneList.add(alaramBytes);
                        writeList.add(alaramBytes);
                    }
                }
                //没有需要写入的场景，也不需要删除
                if(writeList.isEmpty() && cl<=0) {
                    // The same early exits as writeAlarms: an empty device list, or a non-empty
                    // target that already matches, returns true without sending.
                    if(sceneData.size()==0) {
                        Logger.logMessage("场景都为0，不再处理");
                        e.onNext(true);
                        e.onComplete();
                        return;
                    }else {
                        //要写入的场景不为空，则不再发送，否则需要清除所有内容
                        if(!cloudAlarms.isEmpty()) {
                            Logger.logMessage("本地场景比对同步，不再写入");
                            e.onNext(true);
                            e.onComplete();
                            return;
                        }else {
                            Logger.logMessage("需要清空本地场景设备");
                        }
                    }
                }
                List<byte[]> clArray = new ArrayList<>();
                // Batches go out in order: the empty first batch, then the changed scene records.
                data.add(writeList);
                data.add(clArray);
                //发送数据待回调管理
                BleDeviceListener bleDeviceListener = new BleDeviceListener() {
                    @Override
                    public void onDeviceFound(BleDevice bleDevice) {
                    }
                    @Override
                    public void onData(String mac, BLEDATATYPE bledatatype, byte[] pv) {
                        // A reply is accepted under the same rule as in writeAlarms: a NOTIFY of
                        // at least 18 bytes that starts with 0xAA and echoes the command in
                        // flight.
                        if (bledatatype == BLEDATATYPE.NOTIFY && pv.length >= 18 && pv[0] == (byte) 0xAA && lastCmd[0] == pv[1]) {
                            lock[0] = true;
                        }
                    }
                    @Override
                    public void onState(String address, BTSTATE state) {
                    }
                };
                BleManager.getInstance().addListener(bleDeviceListener);
                boolean pss = true;
                for (int i = 0; i < data.size(); i++) {
                    List<byte[]> stcv = data.get(i);
                    for (int j = 0; j < stcv.size(); j++) {
                        byte[] cv = stcv.get(j);
                        //重置指令
                        lastCmd[0] = cv[1];
                        //lock重置
                        lock[0] = false;
                        //写场景数据
                        boolean result = BleManager.getInstance().writeToFirst(cv);
                        // A failed write stops the loop with lock false, since lock was reset just
                        // before the write.
                        if (!result) {
                            Logger.logMessage("场景写失败:" + HexUtils.bytesToHex(cv));
                            pss = false;
                            break;
                        }
                        long ts = System.currentTimeMillis();
                        while (true) {
                            long p = System.currentTimeMillis() - ts;
                            //最多等待1500毫秒
                            if (p < 1500 && !lock[0]) {
                                CommonUtils.sleepMillis(5); // lets this thread see the listener's lock
                                continue;
                            }
                            break;
                        }
                        if (!lock[0]) {
                            Logger.logMessage("写超时");
                            pss = false;
                            break;
                        }
                    }
                    if (!pss) break;
                }
                BleManager.getInstance().removeListener(bleDeviceListener);
                Logger.logMessage("场景与设备同步结果:" + lock[0]);
                // On success, the GParams scene data becomes the full encoded target list and the
                // scene count is set to its size.
                if (lock[0]) {
                    //更新本地数据
                    sceneData.clear();
                    sceneData.addAll(sceneList);
                    GParams.getInstance().setSceneNum(sceneData.size());
                    Logger.logMessage("场景同步后当前数量:" + sceneData.size());
                }
                e.onNext(lock[0]);
                e.onComplete();
            }
        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean pss) throws Exception {
                return Observable.just(pss);
            }
        });
    }
}
