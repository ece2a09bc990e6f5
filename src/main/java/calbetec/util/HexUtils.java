/*
 * Converts between hex text and byte arrays, and packs short and int values into byte arrays. The
 * parsing helpers map any non-hex character to 0 instead of throwing. hexStringToBytes reads hex
 * pairs and skips any other characters, and bytesToHexRange produces space-separated uppercase
 * pairs.
 */
package calbetec.util;

import android.text.TextUtils;

import java.util.Random;

/**
 * Hex字符转换工具类。
 */
public class HexUtils {

    public static boolean isHexChar(char c) {
        if (c >= '0' && c <= '9')
            return true;
        if (c >= 'a' && c <= 'f')
            return true;
        return c >= 'A' && c <= 'F';
    }

    /**
     * Characters outside 0-9, a-f and A-F map to 0, so bad input yields a zero nibble rather than
     * an error.
     */
    public static byte hexCharToByte(char c) {
        if (c >= '0' && c <= '9') {
            return (byte) (c - '0');
        } else if (c >= 'a' && c <= 'f') {
            return (byte) (c - 'a' + 10);
        } else if (c >= 'A' && c <= 'F') {
            return (byte) (c - 'A' + 10);
        } else
            return 0;
    }

    /**
     * Reads at most the first two characters and ignores the rest. For example, "1F" gives 1*16+15
     * = 31, and "A" gives 10.
     */
    public static byte parseHexByte(String s) {
        if (s == null)
            return 0;
        if (s.length() == 1)
            return hexCharToByte(s.charAt(0));
        else
            return (byte) (hexCharToByte(s.charAt(0)) * 16 + hexCharToByte(s.charAt(1)));
    }

    /**
     * 将hex字符串转为byte[]
     *
     * @param hexString hex字符串
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // 如果hexString为null或空
        if (TextUtils.isEmpty(hexString)) {
            return new byte[0];
        }

        // Half the length is an upper bound, because every byte consumes two characters.
        byte[] byteArray = new byte[hexString.length() / 2];
        if (hexString.isEmpty())
            return byteArray;
        int byteIndex = 0;
        // Scans one character at a time and skips anything that does not start a hex pair or "??",
        // so separators are tolerated. For "0A 1B", i=0 reads 0x0A and jumps to 2, the space at 2
        // is skipped, and i=3 reads 0x1B.
        for (int i = 0; i < hexString.length() - 1; i++) {
            char curChar = hexString.charAt(i);
            char nextChar = hexString.charAt(i + 1);
            if (isHexChar(curChar) && isHexChar(nextChar)) {
                // parseHexByte looks only at the first two characters of the substring, and the
                // i++ here plus the loop's i++ together advance past the pair.
                byteArray[byteIndex++] = parseHexByte(hexString.substring(i++));
            } else if (hexString.charAt(i) == '?' && hexString.charAt(i + 1) == '?') {
                // A "??" pair becomes a random byte.
                byteArray[byteIndex++] = (byte) new Random().nextInt(); // 产生随机数
                i++;
            }
        }

        // 去除尾部未使用的部分
        byte[] temps = byteArray;
        // Copies into an array of exactly byteIndex bytes, dropping the unused slots left by
        // skipped characters.
        byteArray = new byte[byteIndex];
        for (int i = 0; i < byteIndex; i++) {
            byteArray[i] = temps[i];
        }
        return byteArray;
    }

    public static short bytesToShortBigEndian(byte value[]) {
        // value[0] is the high byte, so {0x12, 0x34} gives 0x1234.
        return (short) ((value[1] & 0xFF) | (value[0] & 0xFF) << 8);
    }

    public static short bytesToShortLittleEndian(byte value[]) {
        // value[0] is the low byte, so {0x34, 0x12} gives 0x1234.
        return (short) ((value[0] & 0xFF) | (value[1] & 0xFF) << 8);
    }

    /**
     * byte数组转为hex字符串
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null)
            return "";
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    /**
     * 将byte[]数组中指定段转为hex字符串
     */
    public static String bytesToHexRange(byte[] bytes, int startIndex, int length) {
        // Each byte becomes two uppercase digits followed by a space, trailing space included. For
        // example, {0x0A, 0xFF} gives "0A FF ".
        String str = "";
        for (int i = startIndex; i < startIndex + length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            str += hex.toUpperCase() + " ";
        }
        return str;
    }

    /**
     * Big-endian, so 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) (value & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[0] = (byte) ((value >> 24) & 0xFF);
        return src;
    }

    /**
     * Little-endian, the reverse of intToBytes: 0x1234 gives {0x34, 0x12}, which
     * bytesToShortLittleEndian turns back into 0x1234.
     */
    public static byte[] shortToBytes(short value) {
        byte[] src = new byte[2];
        src[0] = (byte) (value & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        return src;
    }

}
