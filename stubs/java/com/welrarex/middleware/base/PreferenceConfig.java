// Stands in for the AI middleware SDK's key-value settings store; it keeps the values in SharedPreferences.
package com.welrarex.middleware.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceConfig {
    private static SharedPreferences preferences;

    public static void init(Context context, String path) {
        preferences = context.getApplicationContext().getSharedPreferences("middleware_config", Context.MODE_PRIVATE);
    }

    public static void encode(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void encode(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void encode(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static void encode(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public static String decodeString(String key) {
        return decodeString(key, null);
    }

    public static String decodeString(String key, String defaultValue) {
        Object value = get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public static int decodeInt(String key, int defaultValue) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static long decodeLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static double decodeDouble(String key, double defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    public static boolean decodeBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    private static Object get(String key) {
        return preferences == null ? null : preferences.getAll().get(key);
    }
}
