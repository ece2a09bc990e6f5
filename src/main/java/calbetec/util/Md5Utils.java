/*
 * Returns the MD5 of a string's bytes as 32 uppercase hex characters. It returns "" for null or
 * empty input and null if the platform has no MD5 digest.
 */
package calbetec.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public final static char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        byte[] hash;
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes differently
            // under other charsets.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // High nibble first, then low. The unsigned shift and the 0x0F mask keep negative
            // bytes in range, so 0x3C gives "3C" and 0xF0 gives "F0".
            hex.append(HEX_DIGITS[(b >>> 4) & 0x0F]);
            hex.append(HEX_DIGITS[b & 0x0F]);
        }
        return hex.toString();
    }
}
