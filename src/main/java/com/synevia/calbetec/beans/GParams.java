/*
 * Keeps one shared copy of the connected device's state, the current user and an icon cache, all
 * reached through getInstance. applyNotify decodes device notification packets into these fields
 * and then posts EventBus events, so screens can read the new values through the getters. loadSvg
 * turns the device type's cached "sound" parameter into per-group icon lists. getCachSvgList
 * flattens those lists and getCurrentAudioSvg indexes them with audioIndex. loadInnerWnCfg reads a
 * per-device-type asset that the innerCfg lookups use, so setDevType has to run first. reset
 * clears the per-session fields.
 */
package com.synevia.calbetec.beans;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.DevFunParam;
import com.synevia.calbetec.beans.net.DevParamGroup;
import com.synevia.calbetec.beans.net.DevParamGroupMember;
import com.synevia.calbetec.beans.net.WhiteNoise;

import json.JsonUtil;
import reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.HexUtils;
import calbetec.util.LocalDeviceStore;
import calbetec.util.Logger;
import calbetec.util.Md5Utils;

import com.caverock.androidsvg.SVG;

/**
 * Every field belongs to the single instance, so all callers read and overwrite the same values.
 */
public class GParams {
    private boolean classBTCon;
    private boolean synResult;
    private boolean playing;
    private int bright;
    private int volume;
    private InfoUser userInfo;
    private boolean lightSwitch;
    private int audioIndex;
    private int audioGroupIndex;
    private int playArea;
    private int alamingIndex;
    private String fwVer;
    /**
     * -1 means no battery report has arrived yet; reset restores it, and a 0x08 notification sets
     * it together with changeState.
     */
    private int battery = -1;
    private boolean devSleep;

    //彩灯数据
    private byte colorType;
    /**
     * The channels start at -1, which reads as 255 once masked, so getColor gives white until a
     * 0x63 notification arrives.
     */
    private byte custom_r = -1;
    private byte custom_g = -1;
    private byte custom_b = -1;
    private byte custom_w=0;

    private boolean isRecDowntime;//是否已记录或正在记录关机时间
    private boolean isAlarming;

    /**
     * Holds raw alarm records as received; transteAlarms decodes them on demand.
     */
    private List<byte[]> alarmData = new ArrayList<>();
    private List<byte[]> sceneData = new ArrayList<>();
    /**
     * -1 marks the count as not yet known; clearAlarm, clearScene and reset all restore it.
     */
    private int alarmNum = -1;
    private int sceneNum = -1;
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static GParams gParams = new GParams();
    //key=mac value=class mac
    private Map<String, String> devClassicMacs = new HashMap<>();

    private int changeState;

    private byte[] devType;

    private int lightMode = 0;

    private int devSysVolume;

    //虚拟在线状态
    private boolean isVirtualOnline;

    //灯光夜间模式设置参数
    private int ledStartTimeHour;
    private int ledStartTimeMinute;
    private int ledEndTimeHour;
    private int ledEndTimeMinute;
    private int ledTimeLightValue;

    private int ledNormalLight;

    private GParams() {
    }
    /**
     * Insertion-ordered so the flattened list follows the group order of the parsed JSON; a
     * repeated group name replaces the earlier list but keeps its first position.
     */
    private Map<String, List<SvgEx>> mapSvgCach = new LinkedHashMap<>();
    /**
     * Copy-on-write, so iterating it while another thread adds or clears keys does not throw; each
     * write copies the backing array.
     */
    private List<ButtonKey> buttonKeyList = new CopyOnWriteArrayList<>();

    /**
     * Keys are the decimal text of the code, so code 12 looks up "12". This stays false until
     * loadInnerWnCfg has parsed a config that has data.
     */
    public boolean innerCfgHaveWnByCode(int code) {
        return innerCfg != null && innerCfg.data != null && innerCfg.data.containsKey("" + code);
    }

    /**
     * Returns null both when no config is loaded and when the code has no entry.
     */
    public ButtonKey innerCfgGetWnByCode(int code) {
        return innerCfg != null && innerCfg.data != null ? innerCfg.data.get("" + code) : null;
    }

    public void putClassisMac(String mac, String classMac) {
        devClassicMacs.put(mac, classMac);
    }

    public String getClassicMac(String mac) {
        return devClassicMacs.get(mac);
    }

    /**
     * Searches the classic MACs (the map values), not the keys, by a linear scan.
     */
    public boolean isContainerClassMac(String mac) {
        return devClassicMacs.values().contains(mac);
    }


    public static GParams getInstance() {
        return gParams;
    }


    public void loadSvg(Context context, BleDev bleDev) {
        loadSvg(context, bleDev, false);
    }

    /**
     * Does nothing when icons are already cached, unless reload is true. The cache is cleared
     * before the device-type, cache-dir and parameter checks, so a reload that fails any of them
     * leaves the cache empty.
     */
    public void loadSvg(Context context, BleDev bleDev, boolean reload) {
        if (!reload && !mapSvgCach.isEmpty())
            return;
        mapSvgCach.clear();
        String devType = bleDev.getDevType();
        if (TextUtils.isEmpty(devType))
            return;

        File typeCacheDir = CommonUtils.getTypeCacheDir(context, devType);
        if (typeCacheDir == null)
            return;

        // Icons come only from the "sound" function parameter, which holds a JSON list of groups.
        Map<String, DevFunParam> funParamMap = LocalDeviceStore.funMapCache.get(bleDev.getDevType());
        if (funParamMap == null)
            return;

        DevFunParam devFunParam = funParamMap.get("sound");
        if (devFunParam != null && !TextUtils.isEmpty(devFunParam.getParam())) {
            List<DevParamGroup> devParamGroups = JsonUtil.fromJson(devFunParam.getParam(), new TypeToken<List<DevParamGroup>>() {
            });
            if (devParamGroups != null) {
                // svgsNotify is cleared only when parsing yields a list; otherwise it keeps its
                // earlier entries even though mapSvgCach has already been cleared.
                svgsNotify.clear();

                for (DevParamGroup devParamGroup : devParamGroups) {
                    List<DevParamGroupMember> music = devParamGroup.getGroupMember();

                    List<SvgEx> svgExes = new ArrayList<>();
                    if (music != null) {
                        for (DevParamGroupMember devParamGroupMember : music) {
                            // Members without an Android icon are skipped, so they take no
                            // position in the flattened list that audioIndex indexes.
                            if (TextUtils.isEmpty(devParamGroupMember.getIcon_android()))
                                continue;

                            // Each icon file is stored in the type cache directory under the MD5
                            // of its Android icon string.
                            String fileName = Md5Utils.md5(devParamGroupMember.getIcon_android());
                            File file = new File(typeCacheDir, fileName);

                            // An SvgEx is added even when the file is missing or fails to parse;
                            // its icon is then null.
                            SvgEx svgEx = getSvg(file, devParamGroupMember.getName());
                            svgEx.setIcon_ios(devParamGroupMember.getIcon_ios());
                            svgExes.add(svgEx);
                            // A second SvgEx, loaded separately from the same file, goes to
                            // svgsNotify; unlike the one above, it has no iOS icon set.
                            svgsNotify.add(getSvg(file, devParamGroupMember.getName()));

                        }
                    }
                    // A group whose members all lack icons still gets an entry, with an empty
                    // list.
                    mapSvgCach.put(devParamGroup.getGroupName(), svgExes);
                }
            }
        }

        Logger.logMessage("加载svg完成，一共 " + mapSvgCach.size() + " 组。");
    }

    /**
     * Never returns null. The wrapped SVG is null when the file is missing or loading throws,
     * so callers must check the icon, not the SvgEx.
     */
    private SvgEx getSvg(File iconFile, String name) {
        SVG svgIcon = null;
        if (iconFile.exists()) {
            try (InputStream inputStream = new FileInputStream(iconFile)) {
                svgIcon = SVG.getFromInputStream(inputStream);
                // Forces a 1024 by 1024 document size, whatever size the file declares.
                svgIcon.setDocumentWidth(1024.0F);
                svgIcon.setDocumentHeight(1024.0F);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logMessage("白噪音icon文件加载异常:" + name + "," + e.getMessage());
            }
        } else
            Logger.logMessage("白噪音icon文件不存在:" + name);

        return new SvgEx(name, svgIcon);
    }

    /**
     * Builds a new list on each call by concatenating the groups in map order.
     */
    public List<SvgEx> getCachSvgList() {
        List<SvgEx> svgs = new ArrayList<>();
        for (List<SvgEx> svg : mapSvgCach.values()) {
            svgs.addAll(svg);
        }
        return svgs;
    }

    /**
     * audioIndex is 1-based over all icons. With groups of 3 and 4 icons, audioIndex 5 gives index
     * 4, the second icon of the second group. An audioIndex of 0, or one past the end, gives null.
     */
    public SvgEx getCurrentAudioSvg() {
        if (mapSvgCach.isEmpty())
            return null;

        List<SvgEx> cachSvgList = getCachSvgList();
        int index = audioIndex - 1;
        return index >= 0 && index < cachSvgList.size() ? cachSvgList.get(index) : null;
    }

    public void clearAlarm() {
        alarmNum = -1;
        alarmData.clear();
    }

    public void clearScene() {
        sceneNum = -1;
        sceneData.clear();
    }

    public void clearSvgs() {
        mapSvgCach.clear();
    }

    public List<byte[]> getAlarmData() {
        return alarmData;
    }

    public List<byte[]> getSceneData() {
        return sceneData;
    }

    /**
     * Replaces the list object itself, so references taken earlier from getAlarmData still point
     * to the old list.
     */
    public void setAlarmData(List<byte[]> alarmData) {
        this.alarmData = alarmData;
    }

    public int getBright() {
        return bright;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getFwVer() {
        return fwVer;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

    public int getAudioIndex() {
        return audioIndex;
    }

    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public byte getCustom_r() {
        return custom_r;
    }

    public void setCustom_r(byte custom_r) {
        this.custom_r = custom_r;
    }

    public byte getCustom_g() {
        return custom_g;
    }

    public void setCustom_g(byte custom_g) {
        this.custom_g = custom_g;
    }

    public byte getCustom_b() {
        return custom_b;
    }

    public void setCustom_b(byte custom_b) {
        this.custom_b = custom_b;
    }

    public byte getColorType() {
        return colorType;
    }

    public void setColorType(byte colorType) {
        this.colorType = colorType;
    }

    public boolean isLightSwitch() {
        return lightSwitch;
    }

    public void setLightSwitch(boolean lightSwitch) {
        this.lightSwitch = lightSwitch;
    }

    /**
     * Decodes each raw record in order with Alarm.toAlarm. When no data is held it returns an
     * empty list, never null.
     */
    public List<Alarm> transteAlarms() {
        List<Alarm> list = new ArrayList<>();
        if (alarmData.isEmpty())
            return list;

        for (byte[] data : alarmData) {
            Alarm alarm = new Alarm();
            alarm.toAlarm(data);
            list.add(alarm);
        }
        return list;
    }

    /**
     * Scenes reuse the Alarm type but are decoded through toScene.
     */
    public List<Alarm> transteScenes() {
        List<Alarm> list = new ArrayList<>();
        if (sceneData.isEmpty())
            return list;

        for (byte[] data : sceneData) {
            Alarm alarm = new Alarm();
            alarm.toScene(data);
            list.add(alarm);
        }
        return list;
    }

    public int getAlarmNum() {
        return alarmNum;
    }

    public void setAlarmNum(int alarmNum) {
        this.alarmNum = alarmNum;
    }

    public boolean isSynResult() {
        return synResult;
    }

    public void setSynResult(boolean synResult) {
        this.synResult = synResult;
    }

    public int getSceneNum() {
        return sceneNum;
    }

    public void setSceneNum(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public boolean isClassBTCon() {
        return classBTCon;
    }

    public void setClassBTCon(boolean classBTCon) {
        this.classBTCon = classBTCon;
    }

    public boolean isRecDowntime() {
        return isRecDowntime;
    }

    public void setRecDowntime(boolean recDowntime) {
        isRecDowntime = recDowntime;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public byte getCustom_w() {
        return custom_w;
    }

    public void setCustom_w(byte custom_w) {
        this.custom_w = custom_w;
    }

    /**
     * True for colour types 1 and 4, or whenever the white channel is non-zero.
     */
    public boolean isWarmWhite() {
        return  colorType == 1 || colorType == 4
                ||custom_w!=0;
    }

    /**
     * Leaves out most fields, including the scene, LED and device-type values.
     */
    @Override
    public String toString() {
        return "GParams{" +
                "userInfo=" + userInfo +
                ", bright=" + bright +
                ", volume=" + volume +
                ", fwVer='" + fwVer + '\'' +
                ", battery=" + battery +
                ", colorType=" + colorType +
                ", custom_r=" + custom_r +
                ", custom_g=" + custom_g +
                ", custom_b=" + custom_b +
                ", audioIndex=" + audioIndex +
                ", playing=" + playing +
                ", lightSwitch=" + lightSwitch +
                ", alarmData=" + alarmData +
                ", alarmNum=" + alarmNum +
                '}';
    }

    /**
     * Bytes are signed, so each channel is masked to 0..255 first; a stored -56 becomes 200.
     */
    public int getColor() {
        return Color.rgb(custom_r & 0xFF, custom_g & 0xFF, custom_b & 0xFF);
    }

    public InfoUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(InfoUser userInfo) {
        if (userInfo == null) { // the user is dropped: the next one's favourites are loaded anew
            GlobalState.playFavorList = null;
            GlobalState.subjectList = null;
        }
        this.userInfo = userInfo;
    }

    /**
     * -1 means no user is logged in.
     */
    public int getUserId() {
        return userInfo == null ? -1 : userInfo.getId();
    }

    public boolean isVip() {
        return userInfo != null && userInfo.isHardwareMembership();
    }




    /**
     * Holds a version number and a list of WhiteNoise entries, with plain accessors.
     */
    public static class InnerWnTran {
        private int version;
        private List<WhiteNoise> data;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public List<WhiteNoise> getData() {
            return data;
        }

        public void setData(List<WhiteNoise> data) {
            this.data = data;
        }
    }

    /**
     * The shape of the per-device-type asset that loadInnerWnCfg parses: a version and a map from
     * decimal code strings to ButtonKey.
     */
    public static class InnerCfg {
        private int version;
        private Map<String, ButtonKey> data;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public Map<String, ButtonKey> getData() {
            return data;
        }

        public void setData(Map<String, ButtonKey> data) {
            this.data = data;
        }
    }

    private InnerCfg innerCfg;

    /**
     * Needs devType to be set first; otherwise it returns false and leaves innerCfg unchanged.
     */
    public boolean loadInnerWnCfg(Context context) {
        if (devType == null)
            return false;

        boolean result = false;
        InputStream inputStream = null;
        try {
            // The asset name embeds the device type as HexUtils hex text with spaces removed, the
            // same string that getDevTypeStr returns.
            String assetName = "local_cfg_" + HexUtils.bytesToHex(devType).replace(" ", "") + ".json";
            inputStream = context.getAssets().open(assetName);

            // The buffer is sized by available() and filled with a single read.
            byte[] buff = new byte[inputStream.available()];
            inputStream.read(buff);

            innerCfg = JsonUtil.fromJson(new String(buff), new TypeToken<InnerCfg>() {
            });
            // Any exception, including a missing asset, skips this step, so innerCfg keeps its
            // previous value and the method returns false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not parsing succeeded; a failure to close is only
            // printed and does not change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public int getChangeState() {
        return changeState;
    }

    public void setChangeState(int changeState) {
        this.changeState = changeState;
    }

    public byte[] getDevType() {
        return devType;
    }

    public String getDevTypeStr() {
        return devType == null ? null : HexUtils.bytesToHex(devType).replace(" ", "");
    }

    public void setDevType(byte[] devType) {
        this.devType = devType;
    }


    public boolean isAlarming() {
        return isAlarming;
    }

    public void setAlarming(boolean alarming) {
        isAlarming = alarming;
    }

    public int getLightMode() {
        return lightMode;
    }

    public void setLightMode(int lightMode) {
        this.lightMode = lightMode;
    }

    /**
     * Joins the key codes with commas and no trailing comma: codes 3, 7 and 9 give "3,7,9", and an
     * empty list gives an empty string.
     */
    public String keyButton2DouhaoString() {
        String str = "";
        for (int i = 0; i < buttonKeyList.size(); i++) {
            str += buttonKeyList.get(i).getCode();

            if (i != buttonKeyList.size() - 1)
                str += ",";
        }
        return str;
    }

    private List<SvgEx> svgsNotify = new ArrayList<>();

    public List<SvgEx> getSvgsNotify() {
        return svgsNotify;
    }

    public int getAlamingIndex() {
        return alamingIndex;
    }

    public void setAlamingIndex(int alamingIndex) {
        this.alamingIndex = alamingIndex;
    }

    public boolean isDevSleep() {
        return devSleep;
    }

    public void setDevSleep(boolean devSleep) {
        this.devSleep = devSleep;
    }

    public List<ButtonKey> getKeyButtonList() {
        return buttonKeyList;
    }

    /**
     * 拆分按钮
     *
     * @param page 共几页
     */
    public List<List<ButtonKey>> divButtonKeys(int page) {
        List<List<ButtonKey>> lists = new ArrayList<>();

        // page is the number of pages. Keys that do not split evenly give an empty result, and a
        // page of 0 throws ArithmeticException from the remainder.
        if (buttonKeyList.size() % page != 0)
            return lists;

        // pageNum is the size of each page: 8 keys over 2 pages gives 4, so the loop yields
        // [k0..k3] and [k4..k7].
        int pageNum = buttonKeyList.size() / page;

        // Because one list is seeded here, an empty key list returns a single empty page rather
        // than none.
        lists.add(new ArrayList<>());
        for (int i = 0; i < buttonKeyList.size(); i++) {
            List<ButtonKey> list = lists.get(lists.size() - 1);
            // A new page is started once the current one holds pageNum keys.
            if (list.size() != pageNum) {
                list.add(buttonKeyList.get(i));
            } else {
                List<ButtonKey> l = new ArrayList<>();
                l.add(buttonKeyList.get(i));
                lists.add(l);
            }
        }

        return lists;
    }

    public int getPlayArea() {
        return playArea;
    }

    public void setPlayArea(int playArea) {
        this.playArea = playArea;
    }

    public Map<String, List<SvgEx>> getMapSvgCach() {
        return mapSvgCach;
    }


    /**
     * Clears the session fields. User info, brightness, volume, colour values, firmware version,
     * playing state and svgsNotify keep their values. Clearing mapSvgCach makes the next loadSvg
     * call rebuild it.
     */
    public void reset() {
        sceneNum = -1;
        alarmNum = -1;
        alarmData.clear();
        sceneData.clear();
        mapSvgCach.clear();
        buttonKeyList.clear();
        innerCfg = null;
        audioIndex = 0;
        playArea = 0;
        classBTCon = false;
        isRecDowntime = false;
        synResult = false;
        battery = -1;
        devType = null;
        isAlarming = false;
        isVirtualOnline = false;
        ledStartTimeHour = 0;
        ledStartTimeMinute = 0;
        ledEndTimeHour = 0;
        ledEndTimeMinute = 0;
        ledTimeLightValue = 0;
        ledNormalLight = 0;
    }

    public int getAudioGroupIndex() {
        return audioGroupIndex;
    }

    public void setAudioGroupIndex(int audioGroupIndex) {
        this.audioGroupIndex = audioGroupIndex;
    }

    public int getDevSysVolume() {
        return devSysVolume;
    }

    public void setDevSysVolume(int devSysVolume) {
        this.devSysVolume = devSysVolume;
    }

    public boolean isVirtualOnline() {
        return isVirtualOnline;
    }

    public void setVirtualOnline(boolean virtualOnline) {
        isVirtualOnline = virtualOnline;
    }

    public int getLedStartTimeHour() {
        return ledStartTimeHour;
    }

    public void setLedStartTimeHour(int ledStartTimeHour) {
        this.ledStartTimeHour = ledStartTimeHour;
    }

    public int getLedStartTimeMinute() {
        return ledStartTimeMinute;
    }

    public void setLedStartTimeMinute(int ledStartTimeMinute) {
        this.ledStartTimeMinute = ledStartTimeMinute;
    }

    public int getLedEndTimeHour() {
        return ledEndTimeHour;
    }

    public void setLedEndTimeHour(int ledEndTimeHour) {
        this.ledEndTimeHour = ledEndTimeHour;
    }

    public int getLedEndTimeMinute() {
        return ledEndTimeMinute;
    }

    public void setLedEndTimeMinute(int ledEndTimeMinute) {
        this.ledEndTimeMinute = ledEndTimeMinute;
    }

    public int getLedTimeLightValue() {
        return ledTimeLightValue;
    }

    public void setLedTimeLightValue(int ledTimeLightValue) {
        this.ledTimeLightValue = ledTimeLightValue;
    }

    /**
     * Night mode counts as off only when the start and end times are all zero; the light value is
     * not checked.
     */
    public boolean isLedNightOff() {
        return ledStartTimeHour == 0 &&
                ledStartTimeMinute == 0 &&
                ledEndTimeHour == 0 &&
                ledEndTimeMinute == 0;
    }

    public int getLedNormalLight() {
        return ledNormalLight;
    }

    public void setLedNormalLight(int ledNormalLight) {
        this.ledNormalLight = ledNormalLight;
    }
    /**
     * A device notification: the state the device reports (a reply or a report of its own) is kept
     * here, then EvGParam (command, NOTIFY, packet) tells the screens.
     */
    public void applyNotify(byte[] pv) {
        // Packets shorter than 4 bytes are dropped without posting an event. Byte 1 is the
        // command, byte 2 the payload length, and the payload follows.
        if (pv == null || pv.length < 4) return;
        int len = pv[2] & 0xFF;
        switch (pv[1]) {
            // A length of 2 takes pv[4] alone; a length of 3 or more combines pv[4] and pv[5]
            // big-endian, so 0x01 0x02 gives 258.
            case 0x02: if (len >= 2) audioIndex = len >= 3 ? (pv[4] & 0xFF) << 8 | pv[5] & 0xFF : pv[4] & 0xFF; break;
            case 0x03: if (len >= 1) volume = pv[3] & 0xFF; break;
            case 0x04: if (len >= 1) playing = pv[3] != 0; break;
            case 0x07: if (len >= 1) classBTCon = pv[3] != 0; break;
            // The battery level and changeState arrive together in one packet.
            case 0x08: if (len >= 2) { battery = pv[3] & 0xFF; changeState = pv[4] & 0xFF; } break;
            case 0x0C: if (len >= 1) devSysVolume = pv[3] & 0xFF; break;
            case 0x60: if (len >= 1) lightSwitch = pv[3] != 0; break;
            case 0x61: if (len >= 1) bright = pv[3] & 0xFF; break;
            // A length of 1 carries the normal brightness. A length of 5 or more carries the start
            // hour and minute, the end hour and minute, and the light value, all stored as signed
            // bytes. Lengths 2 to 4 change nothing.
            case 0x0F: if (len == 1) ledNormalLight = pv[3] & 0xFF;
                else if (len >= 5) { ledStartTimeHour = pv[3]; ledStartTimeMinute = pv[4]; ledEndTimeHour = pv[5]; ledEndTimeMinute = pv[6]; ledTimeLightValue = pv[7]; } break;
            // The colour type and the R, G, B and W bytes are stored unmasked; getColor masks them
            // later.
            case 0x63: if (len >= 5) { colorType = pv[3]; custom_r = pv[4]; custom_g = pv[5]; custom_b = pv[6]; custom_w = pv[7]; } break;
            case (byte) 0x83: // ringing report [1, alarm index] or [0]: ActBase shows or closes AlarmDialog
                if (len >= 1) {
                    // Any first byte other than 1 clears the alarming flag.
                    isAlarming = pv[3] == 1;
                    if (len >= 2) alamingIndex = pv[4] & 0xFF;
                    // This extra event is posted only for 0x83 packets, in addition to the
                    // EvGParam posted below.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new com.synevia.calbetec.beans.evbus.EvEn(com.synevia.calbetec.enums.ENEVBUS.ALARMSTATECHANGE));
                }
                break;
            default: break;
        }
        // Every packet of 4 or more bytes is forwarded after the fields above are updated. This
        // includes unknown commands and packets whose length check failed.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.synevia.calbetec.beans.evbus.EvGParam(pv[1], com.synevia.calbetec.enums.BLEDATATYPE.NOTIFY, pv));
    }
}
