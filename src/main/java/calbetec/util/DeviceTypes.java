/*
 * Constants for the supported models. These are the two-byte type codes that the app compares with
 * Arrays.equals, display names keyed by the hex form of those codes, four button codes and six LED
 * colours.
 */
package calbetec.util;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class DeviceTypes {


    /**
     * 设备类型判断器
     */
    public final static byte[] ominiType = new byte[]{1, 1};
    public final static byte[] monaProType = new byte[]{2, 2}; // mona pro
    public final static byte[] typeOneTwo = new byte[]{1, 2};
    public final static byte[] monaType = new byte[]{2, 1};
    public final static byte[] typeThreeOne = new byte[]{3, 1};
    public final static byte[] cocoonProType = new byte[]{5, 1}; // Cocoon pro


    /**
     * Filled once at class load. Only four of the six types have a name, so lookups for {1,2} or
     * {3,1} return null.
     */
    public static final Map<String, String> deviceNames = new HashMap<String, String>();

    static {
        deviceNames.put(HexUtils.bytesToHex(ominiType).trim(), "Lumio Omini");
        deviceNames.put(HexUtils.bytesToHex(monaType).trim(), "Lumio Mona");
        deviceNames.put(HexUtils.bytesToHex(monaProType).trim(), "Mona Pro Speaker");
        deviceNames.put(HexUtils.bytesToHex(cocoonProType).trim(), "Cocoon Pro Speaker");
    }

    public static int defaultCount = 10;
    public final static int buttonCodes[] = {0x15, 0x16, 0x17, 0x18};
    /**
     * The last three colours repeat the first three in the same order.
     */
    public final static int ledColors[] = {
            Color.parseColor("#ffebc6"),
            Color.parseColor("#ff0000"),
            Color.parseColor("#FF7800"),
            Color.parseColor("#ffebc6"),
            Color.parseColor("#ff0000"),
            Color.parseColor("#FF7800")};
}
