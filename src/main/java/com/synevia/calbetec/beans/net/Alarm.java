/*
 * Models one alarm or scene entry and converts it to and from device frame bytes. toAlarm and
 * toScene decode received frames into the fields. toAlarmByes and toSceneBytes pack the fields
 * into payloads handed to PacketUtil.buildPacket under command bytes 0x81 and 0x87. Colour
 * channels are kept as decimal strings and parsed on every encode. W and whiteColor both carry the
 * warm-white level, and isWarmWhite decides whether RGB or W is sent. Alarm encoding also reads
 * shared state from PacketUtil and GParams.
 */
package com.synevia.calbetec.beans.net;

import android.text.TextUtils;

import com.synevia.calbetec.beans.GParams;

import ble.PacketUtil;

import annotation.SerializeOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calbetec.util.DeviceTypes;
import calbetec.util.HexUtils;
import calbetec.util.Logger;

public class Alarm implements Comparable<Alarm> {


    /**
     * Colour channels are decimal strings of 0-255 and default to 255 each; the encoders call
     * Integer.parseInt on them, so a non-numeric value throws NumberFormatException there.
     */
    @SerializeOption(name = "R")
    private String R = "255";
    @SerializeOption(name = "G")
    private String G = "255";
    @SerializeOption(name = "B")
    private String B = "255";
    //暖白色灯的值
    @SerializeOption(name = "W")
    private String W = "0";

    private int alarmIndex;
    private int deviceID;
    private int userID;

    /**
     * Carried in two frame bytes and cast to short when encoding, so only values that fit in a
     * short survive a round trip.
     */
    private int alarmDuration;
    private int audioNum;
    /**
     * isLoop and the three switch ints are single bits in the frames; encoders shift them without
     * masking, so any value other than 0 or 1 would spill into neighbouring bits.
     */
    private int isLoop;
    /**
     * Never read from or written to a frame; it only gates compareTo.
     */
    private boolean isAlarm;
    private int alarmSwitch;
    private int lightSwitch;
    private int audioSwitch;
    private String startTime;
    private int volume;
    private int light;
    /**
     * Seven 0/1 flags, with index 0 as bit 0 of the week byte up to index 6 as bit 6. It is null
     * until toAlarm or setWeekArr runs, and toAlarmByes needs it set.
     */
    private List<Integer> weekArr;
    private String planName = "Schedule";
    /**
     * In alarm frames this is the upper nibble of the mode byte, so it is 0-15; scene frames carry
     * it as a whole byte.
     */
    private int lightModel;

    /**
     * Lower nibble of the alarm mode byte; a value above 15 would overwrite lightModel bits when
     * encoded.
     */
    private int volumeModel = 1;
    private String phoneColor;

    public int getWhiteColor() {
        return whiteColor;
    }

    public void setWhiteColor(int whiteColor) {
        this.whiteColor = whiteColor;
    }

    /**
     * Numeric twin of W. toAlarm and toScene set both to the same byte, clearWarm zeroes both, and
     * isWarmWhite treats either being non-zero as warm white.
     */
    private int whiteColor;
    public int getAdvanceOnTime() {
        return advanceOnTime;
    }

    public void setAdvanceOnTime(int advanceOnTime) {
        this.advanceOnTime = advanceOnTime;
    }

    /**
     * Packed into four bits of the extra byte, so only 0-15 is kept.
     */
    private int advanceOnTime;
    /**
     * childLock uses bit 0 and sunEffect bits 1-2 of the extra alarm byte, so their ranges are 0-1
     * and 0-3.
     */
    private int childLock;
    private int sunEffect;
    private String previewImage;
    private String audioName;

    private String deviceName;
    private String profileName = "Scene";

    /**
     * Sent as the quotient and remainder by 60 in two bytes; for example, 150 goes out as 2 and
     * 30.
     */
    private int duration;

    /**
     * After this, isWarmWhite returns false and the encoders send R, G and B instead of W.
     */
    public void clearWarm() {
        whiteColor = 0;
        W = "0";
    }

    public int getAlarmDuration() {
        return alarmDuration;
    }

    public int getAlarmIndex() {
        return alarmIndex;
    }

    public int getAlarmSwitch() {
        return alarmSwitch;
    }

    public String getAudioName() {
        return audioName;
    }

    public int getAudioNum() {
        return audioNum;
    }

    public int getAudioSwitch() {
        return audioSwitch;
    }

    public String getB() {
        return B;
    }

    public int getChildLock() {
        return childLock;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDuration() {
        return duration;
    }

    public String getG() {
        return G;
    }

    public int getIsLoop() {
        return isLoop;
    }

    public int getLight() {
        return light;
    }

    public int getLightModel() {
        return lightModel;
    }

    public int getLightSwitch() {
        return lightSwitch;
    }

    public String getPhoneColor() {
        return phoneColor;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getR() {
        return R;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getSunEffect() {
        return sunEffect;
    }

    public int getUserID() {
        return userID;
    }

    public int getVolume() {
        return volume;
    }

    public int getVolumeModel() {
        return volumeModel;
    }

    public String getW() {
        return W;
    }

    public List<Integer> getWeekArr() {
        return weekArr;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public boolean isWarmWhite() {
        // Warm white if W is non-empty and non-zero, or if whiteColor is non-zero. For example, W
        // "0" with whiteColor 0 gives false, and W "" skips parsing and also gives false.
        return !(TextUtils.isEmpty(W) || Integer.parseInt(W) == 0) || whiteColor != 0;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public void setAlarmDuration(int alarmDuration) {
        this.alarmDuration = alarmDuration;
    }

    public void setAlarmIndex(int mAlarmIndex) {
        this.alarmIndex = mAlarmIndex;
    }

    public void setAlarmSwitch(int alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioNum(int audioNum) {
        this.audioNum = audioNum;
    }

    public void setAudioSwitch(int audioSwitch) {
        this.audioSwitch = audioSwitch;
    }

    public void setB(String b) {
        B = b;
    }

    public void setChildLock(int childLock) {
        this.childLock = childLock;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setG(String g) {
        G = g;
    }

    public void setIsLoop(int isLoop) {
        this.isLoop = isLoop;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setLightModel(int lightModel) {
        this.lightModel = lightModel;
    }

    public void setLightSwitch(int lightSwitch) {
        this.lightSwitch = lightSwitch;
    }

    public void setPhoneColor(String phoneColor) {
        this.phoneColor = phoneColor;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setR(String r) {
        R = r;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSunEffect(int sunEffect) {
        this.sunEffect = sunEffect;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVolumeModel(int volumeModel) {
        this.volumeModel = volumeModel;
    }

    public void setW(String w) {
        W = w;
    }

    public void setWeekArr(List<Integer> weekArr) {
        this.weekArr = weekArr;
    }

    @Override
    public int compareTo(Alarm o) {
        // Returns 0 whenever this alarm's isAlarm is false, whatever o holds.
        if (!isAlarm){
            return 0;
        }
        // Drops colons and parses, so "07:30" becomes 730 and "18:05" becomes 1805, giving a
        // negative result. A null or non-numeric startTime throws.
        int startTimeInt = Integer.parseInt(startTime.replace(":", "").trim());
        int startTimeInt2 = Integer.parseInt(o.startTime.replace(":", "").trim());
        return startTimeInt - startTimeInt2;
    }

    /**
     * 由蓝牙返回的帧数据解析闹钟
     *
     * @param bytes 闹钟帧数据，长度为20时包含童锁、日出效果和提前开启时间
     */
    public void toAlarm(byte[] bytes) {
        // bytes[3] 高四位依次为循环、闹钟、灯光、铃声开关
        isLoop = (byte) (bytes[3] >> 4 & 0x01);
        // For example, bytes[3] = 0xB0 gives isLoop 1, alarmSwitch 1, lightSwitch 0 and
        // audioSwitch 1; masking after the shift keeps the sign of a negative byte out.
        alarmSwitch = (byte) (bytes[3] >> 5 & 0x01);
        lightSwitch = (byte) (bytes[3] >> 6 & 0x01);
        audioSwitch = (byte) (bytes[3] >> 7 & 0x01);
        // Builds a fresh list and replaces any earlier one; entry i is bit i of bytes[4], so 0x15
        // gives [1,0,1,0,1,0,0], and bit 7 is ignored.
        weekArr = new ArrayList<>();
        weekArr.add(bytes[4] & 0x01);
        weekArr.add(bytes[4] >> 1 & 0x01);
        weekArr.add(bytes[4] >> 2 & 0x01);
        weekArr.add(bytes[4] >> 3 & 0x01);
        weekArr.add(bytes[4] >> 4 & 0x01);
        weekArr.add(bytes[4] >> 5 & 0x01);
        weekArr.add(bytes[4] >> 6 & 0x01);
        // Hour and minute are written without zero padding, so 7 and 5 give "7:5"; toAlarmByes
        // splits on the colon, so the value still encodes back.
        startTime = (bytes[5] & 0xFF) + ":" + (bytes[6] & 0xFF);
        // The two duration bytes are passed as bytes[8] then bytes[7], the reverse of frame order;
        // toAlarmByes writes index 1 of shortToBytes before index 0 to match.
        alarmDuration = HexUtils.bytesToShortLittleEndian(new byte[]{bytes[8], bytes[7]});
        // Bytes are read unsigned and stored as decimal strings, so 0xFF becomes "255".
        R = (bytes[9] & 0xFF) + "";
        G = (bytes[10] & 0xFF) + "";
        B = (bytes[11] & 0xFF) + "";
        // The warm-white byte fills both whiteColor and W.
        whiteColor = bytes[12] & 0xFF;
        W = whiteColor + "";
        light = bytes[13] & 0xFF;
        // Only one byte is read, so this gives 0-255.
        audioNum = bytes[14] & 0xFF;
        volume = bytes[15] & 0xFF;
        // The low nibble is volumeModel and the high nibble is lightModel; 0x21 gives volumeModel
        // 1 and lightModel 2.
        volumeModel = bytes[16] & 0x0F;
        lightModel = bytes[16] >> 4 & 0xF;
        // At least 17 bytes are needed. Only a 20-byte frame carries byte 17; for shorter frames,
        // childLock, sunEffect and advanceOnTime keep their earlier values.
        if (bytes.length == 20) {
            childLock = bytes[17] & 0x01;
            sunEffect = bytes[17] >> 1 & 0x03;
            // The upper nibble is the advance time in 5-minute steps, as toAlarmByes sends it.
            advanceOnTime = bytes[17] >> 4 & 0x0F;
        }
    }

    /**
     * 生成闹钟的帧数据
     *
     * @param index 闹钟序号
     * @return 帧数据
     */
    public byte[] toAlarmByes(int index) {
        // This local shadows the field with the same list, which must hold at least seven entries;
        // a null list throws NullPointerException.
        List<Integer> weekArr = getWeekArr();
        // The index shares the byte with the switches, so it must stay below 16. For example, all
        // three switches 1, loop 0 and index 2 give 0xE2.
        byte aByte = (byte) (getAudioSwitch() << 7 | getLightSwitch() << 6 |
                getAlarmSwitch() << 5 | getIsLoop() << 4 | index);
        // Inverse of the decoding in toAlarm: [1,0,1,0,1,0,0] packs to 0x15.
        byte weekType = (byte) (weekArr.get(6) << 6 |
                weekArr.get(5) << 5 | weekArr.get(4) << 4 |
                weekArr.get(3) << 3 | weekArr.get(2) << 2 |
                weekArr.get(1) << 1 | weekArr.get(0));
        // lightModel 2 with volumeModel 1 packs to 0x21.
        byte volumeModelByte = (byte) (getLightModel() << 4 | getVolumeModel());

        // startTime must be "hour:minute"; each part goes through Short.parseShort, so a missing
        // colon or a non-numeric part throws.
        String[] split = getStartTime().split(":");

        // 暖白模式下RGB为0，只发送W
        boolean warmWhite = isWarmWhite();
        // The layout depends on PacketUtil's current packet length: 20 uses a 16-byte payload with
        // the extra bytes, and any other length uses the 14-byte one.
        if (PacketUtil.getPacketLength() == 20){
            Logger.logMessage("childLock:" + childLock + " sunEffectsunEffect:" + sunEffect +
                    " advanceOnTime:" + advanceOnTime);
            // childLock 1, sunEffect 2 and advanceOnTime 3 give 1 | 4 | 48 = 0x35.
            byte sun = (byte) (childLock | sunEffect << 1 | advanceOnTime << 4);
            // Payload order is: mode, week, hour, minute, duration in two bytes, R, G, B, W,
            // light, audioNum low byte, volume, mode nibbles, sun, then audioNum high byte. In
            // warm-white mode R, G and B are 0; otherwise W is 0.
            byte[] bytes = new byte[]{
                    aByte,
                    weekType,
                    HexUtils.shortToBytes(Short.parseShort(split[0]))[0],
                    HexUtils.shortToBytes(Short.parseShort(split[1]))[0],
                    HexUtils.shortToBytes((short) getAlarmDuration())[1],
                    HexUtils.shortToBytes((short) getAlarmDuration())[0],
                    warmWhite ? 0 : (byte) Integer.parseInt(getR()),
                    warmWhite ? 0 : (byte) Integer.parseInt(getG()),
                    warmWhite ? 0 : (byte) Integer.parseInt(getB()),
                    warmWhite ? (byte) Integer.parseInt(getW()) : 0,
                    (byte) (getLight() & 0xFF),
                    (byte) (getAudioNum() & 0xFF),
                    (byte) getVolume(),
                    volumeModelByte,
                    sun,
                    (byte) (getAudioNum() >> 8 & 0xFF)
            };
            // 部分设备类型只接收较短的数据
            if (Arrays.equals(DeviceTypes.monaType, GParams.getInstance().getDevType())) {
                // A monaType device gets only the first 15 bytes, ending at the sun byte, so the
                // audioNum high byte is not sent.
                bytes = Arrays.copyOfRange(bytes, 0, 15);
            }else if (Arrays.equals(DeviceTypes.typeOneTwo, GParams.getInstance().getDevType())){
                // A typeOneTwo device gets 14 bytes, so neither the sun byte nor the audioNum high
                // byte is sent, matching the short layout.
                bytes = Arrays.copyOfRange(bytes, 0, 14);
            }
            return PacketUtil.buildPacket((byte) 0x81, bytes);
        } else {
            // The short layout is the same 14 bytes, with audioNum cast to one byte, so 258 is
            // sent as 2.
            return PacketUtil.buildPacket((byte) 0x81, new byte[]{
                    aByte,
                    weekType,
                    HexUtils.shortToBytes(Short.parseShort(split[0]))[0],
                    HexUtils.shortToBytes(Short.parseShort(split[1]))[0],
                    HexUtils.shortToBytes((short) getAlarmDuration())[1],
                    HexUtils.shortToBytes((short) getAlarmDuration())[0],
                    warmWhite ? 0 : (byte) Integer.parseInt(getR()),
                    warmWhite ? 0 : (byte) Integer.parseInt(getG()),
                    warmWhite ? 0 : (byte) Integer.parseInt(getB()),
                    warmWhite ? (byte) Integer.parseInt(getW()) : 0,
                    (byte) (getLight() & 0xFF),
                    (byte) getAudioNum(),
                    (byte) getVolume(),
                    volumeModelByte
            });
        }
    }


    /**
     * 由蓝牙返回的帧数据解析场景
     *
     * @param bytes 场景帧数据
     */
    public void toScene(byte[] bytes) {
        // Switches sit in bits 0-2 of bytes[4]; for example, 0x05 gives alarmSwitch 1, lightSwitch
        // 0 and audioSwitch 1.
        alarmSwitch = (byte) (bytes[4] & 0x01);
        lightSwitch = (byte) (bytes[4] >> 1 & 0x01);
        audioSwitch = (byte) (bytes[4] >> 2 & 0x01);
        // Takes the whole byte here, not a nibble as in alarm frames.
        lightModel = bytes[5];
        R = (bytes[6] & 0xFF) + "";
        G = (bytes[7] & 0xFF) + "";
        B = (bytes[8] & 0xFF) + "";
        // W and whiteColor both get bytes[9], as in toAlarm.
        W = (bytes[9] & 0xFF) + "";
        whiteColor = bytes[9] & 0xFF;
        light = bytes[10] & 0xFF;
        // Two bytes, high first: 0x01 then 0x02 gives 258.
        audioNum = (bytes[11] & 0xFF) << 8 | bytes[12] & 0xFF;
        volume = bytes[13] & 0xFF;
        // Bytes 2 and 30 give 2 * 60 + 30 = 150.
        duration = ((bytes[14] & 0xFF) * 60) + (bytes[15] & 0xFF);
    }

    /**
     * 生成场景的13字节帧数据
     *
     * @param index 场景序号
     * @return 帧数据
     */
    public byte[] toSceneBytes(int index) {
        // Uses the same bit positions as toScene reads, so the switches round-trip.
        byte aByte = (byte) (getAlarmSwitch() | getLightSwitch() << 1 | getAudioSwitch() << 2);
        // Scene payloads go under command byte 0x87, and alarm payloads under 0x81.
        byte signalType = (byte) 0x87;
        // Payload order is: index, switches, lightModel, R, G, B, warm flag, light, audioNum high
        // then low, volume, then duration quotient and remainder by 60. R, G and B are always
        // sent, and the warm byte is 255 or 0 rather than the W level.
        return PacketUtil.buildPacket(signalType, new byte[]{
                (byte) index,
                aByte,
                (byte) (lightModel),
                (byte) Integer.parseInt(getR()),
                (byte) Integer.parseInt(getG()),
                (byte) Integer.parseInt(getB()),
                isWarmWhite() ? (byte) 255 : 0,
                (byte) light,
                (byte) (audioNum >> 8 & 0xFF),
                (byte) (audioNum & 0xFF),
                (byte) volume,
                (byte) (duration / 60),
                (byte) (duration % 60)
        });
    }

}
