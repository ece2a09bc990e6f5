/*
 * Reads and writes single preference values in one store, named by Md5Utils.md5 of a fixed string,
 * and picks the typed SharedPreferences call from the runtime class of the value or default.
 * getPref and putPref encrypt key names with CryptoUtil and keyHex, and they encrypt String values
 * too, while numbers and booleans are stored as they are. migratePrefs copies entries from an
 * older EncryptedSharedPreferences store into this one once, guarded by a flag kept through the
 * same getPref and putPref.
 */
package calbetec.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.security.GeneralSecurityException;
import java.util.Map;

import crypto.CryptoUtil;

public class PrefsUtil {
    public static final String prefsName = Md5Utils.md5("calbetec_lib");

    /**
     * 存储加解密使用的密钥
     */
    private static final String keyHex = "PLACEHOLDER_PREFS_KEY_24";

    /**
     * Clears the store named storeName, which need not be the store used by getPref and putPref,
     * and returns the result of the synchronous commit.
     */
    public static boolean clearPrefs(Context context, String storeName) {
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static Object getPref(Context context, String keyName, Object defaltValue) {
        // defaltValue must not be null, since its class picks the typed read; a default of any
        // other type yields null.
        String type = defaltValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        Object result;
        try {
            // The key is encrypted as in putPref, so a value is found only if encrypting the same
            // name gives the same text each time.
            keyName = CryptoUtil.encrypt(keyHex, keyName);
            if ("String".equals(type)) {
                //如果没有保存过，返回默认值
                if (!sharedPreferences.contains(keyName)) {
                    return defaltValue;
                }
                //能找到就返回解密! 但解密之后值的正确性无法保证，可能需要try
                result = CryptoUtil.decrypt(keyHex, sharedPreferences.getString(keyName, (String) defaltValue));
            } else if ("Integer".equals(type)) {
                result = sharedPreferences.getInt(keyName, (Integer) defaltValue);
            } else if ("Boolean".equals(type)) {
                result = sharedPreferences.getBoolean(keyName, (Boolean) defaltValue);
            } else if ("Float".equals(type)) {
                result = sharedPreferences.getFloat(keyName, (Float) defaltValue);
            } else if ("Long".equals(type)) {
                result = sharedPreferences.getLong(keyName, (Long) defaltValue);
            } else result = null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private static final String PREFS_IS_TRAN = "isTran";

    /**
     * 将老的存储库转移到新的存储库中
     */
    public static void migratePrefs(Context context) {
        String friendName = StoreNameProvider.getStoreName(context);
        // The flag is read and written through the new store and is set after the try block
        // whether or not the copy succeeded, so the move is attempted only once.
        boolean isTran = (Boolean) getPref(context, PREFS_IS_TRAN, false);
        if (!isTran) {
            try {
                Logger.logMessage("进行存储库转移");
                //老库是否存在
                SharedPreferences spRaw = context.getSharedPreferences(Md5Utils.md5(friendName), Context.MODE_PRIVATE);
                if (!spRaw.getAll().isEmpty()) {
                    MasterKey masterKeyAlias = new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
                    SharedPreferences spEncry = EncryptedSharedPreferences.create(context, Md5Utils.md5(friendName), masterKeyAlias,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
                    Map<String, ?> tempMapEncry = spEncry.getAll();
                    Logger.logMessage("092初始化存储库:" + friendName + " spEncry:" + spEncry.hashCode() + " size:" + tempMapEncry.size());
                    for (Map.Entry<String, ?> stringEntry : tempMapEncry.entrySet()) {
                        final String keyAlian = stringEntry.getKey();
                        Object value = stringEntry.getValue();
                        Logger.logMessage("存储库转移 -> " + keyAlian);
                        // Each value is read again with its typed getter and written by putPref,
                        // which encrypts the key name and any String value for the new store.
                        // Entries of other types are skipped.
                        if (value instanceof String)
                            putPref(context, keyAlian, spEncry.getString(keyAlian, ""));
                        else if (value instanceof Integer)
                            putPref(context, keyAlian, spEncry.getInt(keyAlian, 0));
                        else if (value instanceof Boolean)
                            putPref(context, keyAlian, spEncry.getBoolean(keyAlian, false));
                        else if (value instanceof Float)
                            putPref(context, keyAlian, spEncry.getFloat(keyAlian, 0));
                        else if (value instanceof Long)
                            putPref(context, keyAlian, spEncry.getLong(keyAlian, 0));
                    }
                    //老库的SP清空
                    spEncry.edit().clear().commit();
                }
                Logger.logMessage("存储库转移成功！");
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logMessage("存储库转移失败！！！！！！！！！！！！！！");
            }
            //设置转移成功标识位
            putPref(context, PREFS_IS_TRAN, true);
        }
    }

    public static void putPref(Context context, String keyName, Object object) {
        // A null value is logged and nothing is stored, so an existing entry for the key stays.
        if (object == null) {
            Logger.logMessage("key->null object!!!!!!!");
            return;
        }
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            keyName = CryptoUtil.encrypt(keyHex, keyName);
            if ("String".equals(type)) {
                object = CryptoUtil.encrypt(keyHex, (String) object);
                //加密存储，!!!!!!!!!!!!!!!!!!!!!!
                editor.putString(keyName, (String) object);
            } else if ("Integer".equals(type)) {
                editor.putInt(keyName, (Integer) object);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(keyName, (Boolean) object);
            } else if ("Float".equals(type)) {
                editor.putFloat(keyName, (Float) object);
            } else if ("Long".equals(type)) {
                editor.putLong(keyName, (Long) object);
            }
            // commit writes synchronously; a value of any other type leaves the editor unchanged,
            // so nothing is stored. Only GeneralSecurityException is caught here.
            editor.commit();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }
}
