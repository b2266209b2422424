/*
 * Reads and writes string and int values in a single private SharedPreferences file that every key
 * shares. Each call looks the file up again from the given Context. Writes use commit, which
 * stores the value before returning, so a read right after sees it.
 */
package com.jalmeto.weijuchuangxiang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 
 * <p>SharedPreferences基本使用</p>
 */
public class LocalUtils {
    /**
     * Key names other code passes to these methods; their values live in the same file as every
     * other key.
     */
    public static final String KEY_INVITE_NUM = "inviteNum";//拼团邀请人数是否有更新
    public static final String KEY_ATTEN_ME_MAX_ID = "maxAttentionMeId";//有没有关注我的未读

    /**
     * Name of the preferences file; changing it makes values stored earlier unreachable.
     */
    private static final String SYSTEM_FILE = "yofoFile";
    /**
     * 存入string类型的值
     *
     * @param mContext
     * @param key
     * @param value
     */
    public static void putString(Context mContext, String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(SYSTEM_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * 获取string类型的值
     *
     * @param mContext
     * @param key
     * @return 默认值 : ""
     */
    public static String getString(Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences(SYSTEM_FILE,
                Context.MODE_PRIVATE);
        // A missing key returns "", so an absent value and a stored empty string look the same.
        return sp.getString(key, "");
    }

    /**
     * 存入int类型的值
     *
     * @param mContext
     * @param key
     * @param value
     */
    public static void putInt(Context mContext, String key, int value) {
        SharedPreferences sp = mContext.getSharedPreferences(SYSTEM_FILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * 获取int类型的值
     *
     * @param mContext
     * @param key
     * @return 默认值: 0
     */
    public static int getInt(Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences(SYSTEM_FILE,
               Context.MODE_PRIVATE);
        // A missing key returns 0, which looks the same as a stored 0. A non-int stored under this
        // key makes getInt throw ClassCastException.
        return sp.getInt(key, 0);

    }
 
}
