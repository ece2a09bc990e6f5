/*
 * Persists devices, per-type function parameter maps, OTA records, an OTA skip marker and a login
 * type through PrefsUtil, with structured values stored as JSON. Devices of every user share one
 * key. getLocalDevices filters them to the current user id from GParams, and each mutating method
 * edits that filtered list and hands it to saveLocalDevices, which appends the other users'
 * entries before writing. Index 0 is the top of the list, where new and moved devices go.
 */
package calbetec.util;

import android.content.Context;
import android.text.TextUtils;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.OTAInfo;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.DevFunParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import reflect.TypeToken;
import json.JsonUtil;

public class LocalDeviceStore {
    /**
     * Maps a device type to its function parameter map and is filled only in getLocalDevices. A
     * type with nothing stored is cached as null, and because the key then exists it is not read
     * again.
     */
    public static Map<String, Map<String, DevFunParam>> funMapCache = new HashMap<>();

    /**
     * Replaces the first entry with the same MAC in place, keeping its position, or inserts the
     * device at the top if none matches; the list is written once either way.
     */
    public static synchronized void saveDevice(Context context, BleDev device) {
        device.setLocal(true);
        // The list holds only the current user's devices, and saveLocalDevices writes this list
        // back under the shared key, keeping the stored entries of other user ids.
        List<BleDev> devices = getLocalDevices(context);
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getMacAddr().equals(device.getMacAddr())) {
                devices.set(i, device);
                saveLocalDevices(context, devices);
                return;
            }
        }
        devices.add(0, device);
        saveLocalDevices(context, devices);
    }

    public static OTAInfo getOtaInfo(Context context, String key) {
        String otaJson = (String) PrefsUtil.getPref(context, key, "{}");
        OTAInfo otaInfo = JsonUtil.fromJson(otaJson, new TypeToken<OTAInfo>() {
        });
        return otaInfo;
    }

    public static Map<String, DevFunParam> getFunMap(Context context, String devType) {
        if (TextUtils.isEmpty(devType)) return null;
        // Returns null for an empty type or when nothing was saved under the key that saveFunMap
        // uses; otherwise the stored JSON is parsed again on each call.
        String funmapJson = (String) PrefsUtil.getPref(context, "FunMap_" + devType, "");
        if (TextUtils.isEmpty(funmapJson)) return null;
        //重新解析
        Map<String, DevFunParam> funMap = JsonUtil.fromJson(funmapJson, new TypeToken<Map<String, DevFunParam>>() {
        });
        return funMap;
    }

    /**
     * Returns the first current-user entry with the given MAC, or null. The entry comes from a
     * fresh read, so changes to it are stored only by a later save call.
     */
    public static synchronized BleDev findLocalDevice(Context context, String macAddr) {
        List<BleDev> devices = getLocalDevices(context);
        for (BleDev dev : devices) {
            if (dev.getMacAddr().equals(macAddr)) {
                dev.setConBle(false);
                return dev;
            }
        }
        return null;
    }

    public static synchronized List<BleDev> getLocalDevices(Context context) {
        String devsJson = (String) PrefsUtil.getPref(context, "SP_LOCALDEVS", "[]");
        List<BleDev> bleList = JsonUtil.fromJson(devsJson, new TypeToken<List<BleDev>>() {
        });
        if (bleList == null) bleList = new ArrayList<>();
        List<BleDev> localList = new ArrayList<>();
        int userId = GParams.getInstance().getUserId();
        for (BleDev bleDev : bleList) {
            // Entries of other user ids are skipped, and the connection, sync and local flags are
            // reset on each returned entry, whatever was stored.
            if (bleDev.getUserId() != userId) continue;
            bleDev.setConBle(false);
            bleDev.setSynState(0);
            bleDev.setLocal(true);
            //补充FunMap
            if (!funMapCache.containsKey(bleDev.getDevType())) {
                funMapCache.put(bleDev.getDevType(), getFunMap(context, bleDev.getDevType()));
            }
            //当前用户ID的就返回，其他不返回！！！！
            localList.add(bleDev);
        }
        return localList;
    }

    public static int getLoginType(Context context) {
        return (int) PrefsUtil.getPref(context, "SP_LOGINTYPE", 0);
    }

    public static String getOtaIgnore(Context context, String uuid) {
        return (String) PrefsUtil.getPref(context, "SP_OTAIGNORE_PREF" + uuid, "");
    }

    /**
     * 返回是否删除成功
     */
    public static synchronized boolean removeLocalDevice(Context context, String macAddr) {
        // Removes every entry with the MAC, duplicates included, writes only if something was
        // removed, and returns whether it was.
        boolean flag = false;
        List<BleDev> devices = getLocalDevices(context);
        Iterator<BleDev> it = devices.iterator();
        while (it.hasNext()) {
            BleDev dev = it.next();
            if (dev.getMacAddr().equals(macAddr)) {
                flag = true;
                it.remove();
            }
        }
        if (flag) saveLocalDevices(context, devices);
        return flag;
    }

    /**
     * 保存设备类型对应的功能参数
     */
    public static void saveFunMap(Context context, String devType, Map<String, DevFunParam> funMap) {
        if (funMap == null || TextUtils.isEmpty(devType)) return;
        String funJson = JsonUtil.toJson(funMap);
        PrefsUtil.putPref(context, "FunMap_" + devType, funJson);
    }

    public static synchronized void saveLocalDevices(Context context, List<BleDev> devices) {
        // The list is serialized and parsed back, and the flags are reset on the parsed entries,
        // so stored entries always have sync state 0, not connected and local.
        String devicesJson = JsonUtil.toJson(devices);
        List<BleDev> bleList = JsonUtil.fromJson(devicesJson, new TypeToken<List<BleDev>>() {
        });
        for (BleDev dev : bleList) {
            dev.setSynState(0);
            dev.setConBle(false);
            dev.setLocal(true);
        }
        // Other users' stored entries are appended after the given ones: two current-user devices
        // plus one stored device of another user write three entries, with that one last.
        String storedJson = (String) PrefsUtil.getPref(context, "SP_LOCALDEVS", "[]");
        List<BleDev> storedList = JsonUtil.fromJson(storedJson, new TypeToken<List<BleDev>>() {
        });
        if (storedList != null) {
            int userId = GParams.getInstance().getUserId();
            for (BleDev stored : storedList) {
                if (stored.getUserId() != userId) bleList.add(stored);
            }
        }
        devicesJson = JsonUtil.toJson(bleList);
        PrefsUtil.putPref(context, "SP_LOCALDEVS", devicesJson);
    }

    public static void saveOtaInfo(Context context, String key, OTAInfo otaInfo) {
        String otaJson = JsonUtil.toJson(otaInfo);
        PrefsUtil.putPref(context, key, otaJson);
    }

    public static void saveOtaIgnore(Context context, String uuid, String version) {
        PrefsUtil.putPref(context, "SP_OTAIGNORE_PREF" + uuid, version);
    }

    public static void saveLoginType(Context context, int loginType) {
        PrefsUtil.putPref(context, "SP_LOGINTYPE", loginType);
    }

    /**
     * Follows the same replace or insert-at-top rule as saveDevice but does not set the local
     * flag. The argument's MAC is the receiver of equals, so it must not be null.
     */
    public static synchronized void updateLocalDevice(Context context, BleDev device) {
        List<BleDev> devices = getLocalDevices(context);
        for (int i = 0; i < devices.size(); i++) {
            if (device.getMacAddr().equals(devices.get(i).getMacAddr())) {
                devices.set(i, device);
                saveLocalDevices(context, devices);
                return;
            }
        }
        devices.add(0, device);
        saveLocalDevices(context, devices);
    }

    /**
     * 将指定mac的设备置顶显示
     */
    public static synchronized void moveDeviceToTop(Context context, String macAddr) {
        // Nothing is written if the MAC is absent or already at index 0. Otherwise the entry is
        // removed and reinserted at the top, moving the entries above it down one place.
        List<BleDev> devices = getLocalDevices(context);
        for (int i = 0; i < devices.size(); i++) {
            BleDev dev = devices.get(i);
            if (dev.getMacAddr().equals(macAddr)) {
                if (i != 0) {
                    //在其他位置，移动
                    devices.remove(i);
                    devices.add(0, dev);
                    saveLocalDevices(context, devices);
                }
                return;
            }
        }
    }
}
