/*
 * Wraps one private SharedPreferences file, named by FILE_NAME, with typed getters and setters;
 * every call fetches the instance again from the given context. Writes use apply, which updates
 * the in-memory copy at once and writes to disk in the background, so a read right after a put
 * sees the new value. Missing keys give the default: "" for strings, 0, 0L or false.
 */
package com.obberia.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置存储，全部保存在 "SmartPos" 文件
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "SmartPos";

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static String getLangString(Context context, String key, String defValue) {
        // Identical to getString with a default.
        return getString(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        // There is no overload with a default; a missing key gives 0.
        return sp(context).getLong(key, 0L);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        // Removing a key that is not present has no effect.
        sp(context).edit().remove(key).apply();
    }
}
