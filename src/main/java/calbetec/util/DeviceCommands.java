/*
 * Static helpers that read the current device's two-byte type and firmware version from the
 * GParams singleton. They answer model and feature questions, build type-specific protocol packets
 * through PacketUtil, and persist ButtonKey settings. Type checks compare against the DeviceTypes
 * constants with Arrays.equals, so a null current type matches nothing unless a method treats null
 * as a match explicitly. Button keys are stored as JSON in one SharedPreferences file per device
 * type string, under keys c_<code>. findButtonKey consults the in-memory GParams list before
 * falling back to that file.
 */
package calbetec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ble.BleManager;
import ble.PacketUtil;
import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.CmdOrder;
import com.synevia.calbetec.beans.GParams;
import json.JsonUtil;
import reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 负责生成和设备功能相关的指令
public class DeviceCommands {


    /**
     * Returns the first in-memory entry whose code matches. Otherwise it falls back to the stored
     * copy, so it returns null only when neither source has the code.
     */
    public static ButtonKey findButtonKey(Context context, int code) {
        List<ButtonKey> list = GParams.getInstance().getKeyButtonList();
        for(ButtonKey buttonKey : list){
            if(buttonKey.getCode() == code){
                return buttonKey;
            }
        }
        return loadButtonKeyFromPrefs(context, code);
    }

    /**
     * Reads the file and key layout that saveButtonKeys writes. It returns null when the device
     * type string is empty or no entry exists for the code.
     */
    public static ButtonKey loadButtonKeyFromPrefs(Context context, int code) {
        String devTypeStr = GParams.getInstance().getDevTypeStr();
        if (TextUtils.isEmpty(devTypeStr)) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("SHARELIB_BUTTONKEYS_" + devTypeStr, Context.MODE_PRIVATE);
        String key = "c_" + code;
        String json = preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtil.fromJson(json, new TypeToken<ButtonKey>() {
        });
    }

    /**
     * 判断固件版本号是否支持
     */
    public static boolean isFirmwareSupported() {
        if (GParams.getInstance().getFwVer() == null) {
            return false;
        }
        // Only Omini is gated, to 1.6.4 or later. Versions are compared part by part as numbers, and a
        // missing version means unsupported.
        boolean isSupport = true;
        if (Arrays.equals(DeviceTypes.ominiType, GParams.getInstance().getDevType())) {
            // Because parts are numeric, firmware "1.6.10" passes here (10 > 4), and "1.6" counts
            // as "1.6.0" and fails.
            isSupport = compareVersion(GParams.getInstance().getFwVer(), "1.6.4") >= 0;
        }
        return isSupport;
    }

    /**
     * Returns -1, 0 or 1, padding the shorter version with zero parts. For example, "1.5.2"
     * against "1.5" compares 2 with 0 and returns 1, and "2.0" equals "2".
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? versionPart(pa[i]) : 0;
            int y = i < pb.length ? versionPart(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Keeps the first run of digits after any leading non-digits and drops the rest. So "v2" gives
     * 2, "3-beta" gives 3, and "rc" or an empty part gives 0. A digit run too large for an int
     * makes parseInt throw, and that also yields 0.
     */
    private static int versionPart(String s) {
        String digits = s.replaceFirst("^\\D*(\\d*).*$", "$1");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * byte是否对应Omini或Mona类型，null时视为是
     *
     * @param type
     * @return
     */
    public static boolean isOminiOrMonaType(byte[] type) {
        // Because null counts as a match, isCurrentOminiOrMonaType is true before any type is
        // known. isOminiOrMona returns false in that case.
        if (type == null) {
            return true;
        }
        return Arrays.equals(type, DeviceTypes.ominiType) || Arrays.equals(type, DeviceTypes.monaType);
    }

    /**
     * 十六进制类型字符串是否为Omini或Mona类型，空时视为是
     *
     * @param devTypeStr
     * @return
     */
    public static boolean isOminiOrMonaTypeStr(String devTypeStr) {
        if (TextUtils.isEmpty(devTypeStr)) {
            return true;
        }
        byte[] type = HexUtils.hexStringToBytes(devTypeStr);
        return Arrays.equals(type, DeviceTypes.ominiType) || Arrays.equals(type, DeviceTypes.monaType);
    }

    public static boolean isCocoonModel() {
        byte[] devType = GParams.getInstance().getDevType();
        return Arrays.equals(DeviceTypes.cocoonProType, devType);
    }

    public static boolean isTypeThree() {
        byte[] devType = GParams.getInstance().getDevType();
        return Arrays.equals(DeviceTypes.typeThreeOne, devType);
    }

    public static boolean isOminiOrMona() {
        byte[] devType = GParams.getInstance().getDevType();
        boolean result = Arrays.equals(DeviceTypes.ominiType, devType) || Arrays.equals(DeviceTypes.monaType, devType);
        return result;
    }

    public static boolean isCocoonPro() {
        byte[] devType = GParams.getInstance().getDevType();
        return Arrays.equals(DeviceTypes.cocoonProType, devType);
    }

    /**
     * True for the {1,2} type and for Mona Pro. A null current type gives false.
     */
    public static boolean isMonaSpeakerVariant() {
        byte[] devType = GParams.getInstance().getDevType();
        return Arrays.equals(DeviceTypes.typeOneTwo, devType) || Arrays.equals(DeviceTypes.monaProType, devType);
    }

    /**
     * 设备已连接、电量已知且型号与固件版本满足时返回true
     * @return
     */
    public static boolean isFeatureSupported(String macAddress) {
        // Connection is checked per MAC address, but battery, type and firmware all come from the
        // shared GParams state. A battery of -1 means unknown and fails the check. The {1,2} type
        // passes at any firmware, and Omini needs firmware 1.5.2 or later, so "1.5.10" passes.
        // Every other type, Mona included, gets false.
        if (!BleManager.getInstance().isConnected(macAddress)) {
            return false;
        }
        if(GParams.getInstance().getBattery() == -1){
            return false;
        }
        boolean result = false;
        byte[] devType = GParams.getInstance().getDevType();
        if (Arrays.equals(DeviceTypes.typeOneTwo, devType)) {
            result = true;
        } else if (Arrays.equals(DeviceTypes.ominiType, devType) && GParams.getInstance().getFwVer() != null && compareVersion(GParams.getInstance().getFwVer(), "1.5.2") >= 0) {
            result = true;
        }
        return result;
    }

    public static boolean isCurrentOminiOrMonaType() {
        return isOminiOrMonaType(GParams.getInstance().getDevType());
    }


    /**
     * Unlike isOminiOrMonaType, a null type is rejected here. The accepted set is Omini, Mona,
     * {1,2} and Mona Pro.
     */
    public static boolean isOminiMonaOrVariant() {
        byte[] devType = GParams.getInstance().getDevType();
        if (devType == null) {
            return false;
        }
        return Arrays.equals(devType, DeviceTypes.ominiType)
                || Arrays.equals(devType, DeviceTypes.monaType) ||
                isMonaSpeakerVariant();
    }

    /**
     * 协议包长度，Omini类型为18，其余为20
     * @param devTypeStr
     * @return
     */
    public static int packetLength(String devTypeStr) {
        Logger.logMessage("获取协议包 " + devTypeStr);
        // Only an exact {1,1} decoding gets 18, so Mona's {2,1} and every other string get 20.
        boolean is18Byte = Arrays.equals(DeviceTypes.ominiType, HexUtils.hexStringToBytes(devTypeStr));
        return is18Byte ? 18 : 20;
    }

    /**
     * 构建初始化指令
     * @param context
     * @return
     */
    public static List<CmdOrder> buildInitOrders(Context context) {
        // Always returns a list, and that list is empty for a null type or any type other than
        // Cocoon Pro and Mona Pro. Orders are added in the sequence they should be sent. For
        // Cocoon Pro, command 15 is sent first with {1}, then again with five zero bytes unless
        // LED night-off is set.
        List<CmdOrder> orders = new ArrayList<CmdOrder>();
        byte[] devType = GParams.getInstance().getDevType();
        if (devType == null) {
            return orders;
        }
        if(Arrays.equals(DeviceTypes.cocoonProType, devType)){
            orders.add(new CmdOrder(PacketUtil.buildPacket((byte)3, new byte[]{60}),true));
            orders.add(new CmdOrder(PacketUtil.buildPacket((byte) 97, new byte[]{20}), true));
            orders.add(new CmdOrder(PacketUtil.buildPacket((byte)15, new byte[]{1}),true));
            orders.add(new CmdOrder(PacketUtil.buildPacket((byte) 0x0C, new byte[]{40}), true));
            if(!GParams.getInstance().isLedNightOff()){
                orders.add(new CmdOrder(PacketUtil.buildPacket((byte)15,new byte[]{0,0,0,0,0}),true));
            }
        }else if(Arrays.equals(DeviceTypes.monaProType, devType)){
            orders.add(new CmdOrder(PacketUtil.buildPacket((byte)3, new byte[]{60}),true));
            orders.add(new CmdOrder(PacketUtil.buildPacket((byte)97, new byte[]{50}),true));
            orders.add(new CmdOrder(PacketUtil.buildPacket((byte) 0x0C, new byte[]{40}), true));
        }
        return orders;
    }

    public static boolean isCocoonOrMonaPro() {
        byte[] devType = GParams.getInstance().getDevType();
        return Arrays.equals(DeviceTypes.cocoonProType, devType) || Arrays.equals(DeviceTypes.monaProType, devType);
    }

    public static boolean isNotOminiOrMona() {
        // Also true when no device type is known, since isOminiOrMona is false for null.
        return !isOminiOrMona();
    }

    public static boolean isCocoonType(){
        return Arrays.equals(GParams.getInstance().getDevType(), DeviceTypes.cocoonProType);
    }

    public static boolean isCocoonDevice() {
        byte[] devType = GParams.getInstance().getDevType();
        return Arrays.equals(DeviceTypes.cocoonProType, devType);
    }

    public static byte[] buildLevelCommand(int level) {
        byte[] devType = GParams.getInstance().getDevType();
        // Cocoon Pro and the Mona speaker variants take the level as two big-endian bytes after a
        // leading 0. For example, 300 becomes {0, 0x01, 0x2C}. Other types keep only the low byte,
        // so 300 would be sent as 44.
        if (Arrays.equals(DeviceTypes.cocoonProType, devType) || DeviceCommands.isMonaSpeakerVariant()) {
            // 多了一个字节
            return PacketUtil.buildPacket((byte) 2, new byte[]{0, (byte) (level >> 8), (byte) (level & 0xFF)});
        } else {
            return PacketUtil.buildPacket((byte) 2, new byte[]{0, (byte) level});
        }
    }

    public static boolean isCocoonOrVariant() {
        byte[] devType = GParams.getInstance().getDevType();
        // Covers the same types as isCocoonOrMonaPro plus the {1,2} type.
        return isMonaSpeakerVariant() || Arrays.equals(DeviceTypes.cocoonProType, devType);
    }

    /**
     * Writes nothing and returns false when the device type is unknown. Entries sharing a code
     * overwrite each other, so the last one in the list wins. commit writes synchronously and
     * reports success, and an empty list simply commits with no changes.
     */
    public static boolean saveButtonKeys(Context context, List<ButtonKey> list) {
        String devTypeStr = GParams.getInstance().getDevTypeStr();
        if (TextUtils.isEmpty(devTypeStr)) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("SHARELIB_BUTTONKEYS_" + devTypeStr, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (ButtonKey params : list) {
            editor.putString("c_" + params.getCode(), JsonUtil.toJson(params));
        }
        return editor.commit();
    }

    public static boolean saveButtonKey(Context context, ButtonKey params) {
        List<ButtonKey> list = new ArrayList<ButtonKey>();
        list.add(params);
        return saveButtonKeys(context, list);
    }
}
