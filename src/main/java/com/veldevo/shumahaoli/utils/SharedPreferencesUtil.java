/*
 * Reads and writes string and boolean entries in the app-private preferences file named by
 * SP_NAME. Strings can optionally go through RSACoderUtil.enhanceEncode on save and enhanceDecode
 * on read. Every method shown is static and opens the file from the given Context; writes use
 * commit, which finishes the write before returning.
 */
package com.veldevo.shumahaoli.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesUtil {
    private Context mContext;
    /**
     * Public and non-final, so reassigning it switches every later call to another preferences
     * file.
     */
    public static String SP_NAME = "user";
    private static SharedPreferences sp;

    public SharedPreferencesUtil(Context cx) {
        mContext = cx;
    }

    /**
     * 存储加密后的
     *
     */
    public static void saveWithEncryption(Context cx, String key, String value) {
        SharedPreferences sp = cx.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // If encryption throws, putString is never reached and the old value for key stays
        // untouched.
        try {
            edit.putString(key, RSACoderUtil.enhanceEncode(value));
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 存储
     *
     * @param cx
     * @param value
     */
    public static void save(Context cx, String key, String value) {
        SharedPreferences sp = cx.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }
    /**
     * 存储 布尔值
     *
     * @param cx
     * @param value
     */
    public static void saveBoolean(Context cx, String key, boolean value) {
        SharedPreferences sp = cx.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }


    /**
     * 加强解密
     *
     * @param cx
     * @return
     */
    public static String readWithDecryption(Context cx, String key, String defv) {
        SharedPreferences sp = cx.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // A missing key and a stored empty string both read as "" and return defv.
        String mResult = sp.getString(key, "");
        try {
            if (!TextUtils.isEmpty(mResult)) {
                mResult = RSACoderUtil.enhanceDecode(mResult);
                // defv is replaced only after decryption succeeds, so a failed decrypt returns the
                // caller's default rather than the stored ciphertext.
                defv = mResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defv;
    }

    /**
     * 读
     *
     * @param cx
     * @return
     */
    public static String read(Context cx, String key, String defv) {
        SharedPreferences sp = cx.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        String mResult = sp.getString(key, "");
        // An empty stored string is treated like no entry: save(cx, k, "") followed by read(cx, k,
        // "x") returns "x".
        if (!TextUtils.isEmpty(mResult)) {
            defv = mResult;
        }
        return defv;
    }

    /**
     * 读布尔类型
     *
     * @param cx
     * @return
     */
    public static boolean readBoolean(Context cx, String key, boolean defv) {
        SharedPreferences sp = cx.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defv);

    }

    /**
     * 删除
     *
     * @param cx
     */
    public static void delete(Context cx) {
        SharedPreferences sp = cx.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // clear removes every key in the file, encrypted and plain alike, not just one entry.
        edit.clear();
        edit.commit();
    }

}
