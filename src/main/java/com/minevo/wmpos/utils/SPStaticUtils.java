package com.minevo.wmpos.utils;

import app.util.SpHelper;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences相关工具类
 */
public final class SPStaticUtils {

    private static SpHelper sDefaultSPUtils;

    /**
     * Falls back to SpHelper.getDefault() on every call while no default is set. The fallback is
     * not stored, so setDefaultSPUtils(null) restores it.
     */
    private static SpHelper getDefaultSPUtils() {
        if (sDefaultSPUtils == null) {
            return SpHelper.getDefault();
        }
        return sDefaultSPUtils;
    }

    /**
     * Set the default value of sp utils.
     *
     * @param spUtils The sp utils.
     */
    public static void setDefaultSPUtils(final SpHelper spUtils) {
        // Affects every overload that takes no SpHelper argument.
        sDefaultSPUtils = spUtils;
    }

    /**
     * Put the string value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public static void put(final String key, final String value) {
        // The overloads without a SpHelper argument all resolve the helper at call time, so a
        // later setDefaultSPUtils applies to them immediately.
        put(key, value, getDefaultSPUtils());
    }

    /**
     * Put the string value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     */
    public static void put(final String key, final String value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    /**
     * Return the string value in sp.
     *
     * @param key The key of sp.
     * @return the string value
     */
    public static String getString(final String key) {
        return getString(key, getDefaultSPUtils());
    }

    /**
     * Return the string value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the string value if sp exists or {@code defaultValue} otherwise
     */
    public static String getString(final String key, final String defaultValue) {
        return getString(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * Put the int value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public static void put(final String key, final int value) {
        put(key, value, getDefaultSPUtils());
    }

    /**
     * Put the int value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     */
    public static void put(final String key, final int value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    /**
     * Return the int value in sp.
     *
     * @param key The key of sp.
     * @return the int value
     */
    public static int getInt(final String key) {
        return getInt(key, getDefaultSPUtils());
    }

    /**
     * Return the int value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the int value if sp exists or {@code defaultValue} otherwise
     */
    public static int getInt(final String key, final int defaultValue) {
        return getInt(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * Put the long value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public static void put(final String key, final long value) {
        put(key, value, getDefaultSPUtils());
    }

    /**
     * Put the long value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     */
    public static void put(final String key, final long value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    /**
     * Return the long value in sp.
     *
     * @param key The key of sp.
     * @return the long value
     */
    public static long getLong(final String key) {
        return getLong(key, getDefaultSPUtils());
    }

    /**
     * Return the long value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the long value if sp exists or {@code defaultValue} otherwise
     */
    public static long getLong(final String key, final long defaultValue) {
        return getLong(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * Put the float value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public static void put(final String key, final float value) {
        put(key, value, getDefaultSPUtils());
    }

    /**
     * Put the float value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     */
    public static void put(final String key, final float value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    /**
     * Return the float value in sp.
     *
     * @param key The key of sp.
     * @return the float value
     */
    public static float getFloat(final String key) {
        return getFloat(key, getDefaultSPUtils());
    }

    /**
     * Return the float value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the float value if sp exists or {@code defaultValue} otherwise
     */
    public static float getFloat(final String key, final float defaultValue) {
        return getFloat(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public static void put(final String key, final boolean value) {
        put(key, value, getDefaultSPUtils());
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     */
    public static void put(final String key, final boolean value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key The key of sp.
     * @return the boolean value
     */
    public static boolean getBoolean(final String key) {
        return getBoolean(key, getDefaultSPUtils());
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the boolean value if sp exists or {@code defaultValue} otherwise
     */
    public static boolean getBoolean(final String key, final boolean defaultValue) {
        return getBoolean(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * Put the set of string value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public static void put(final String key, final Set<String> value) {
        put(key, value, getDefaultSPUtils());
    }

    /**
     * Put the set of string value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     */
    public static void put(final String key, final Set<String> value, final boolean isCommit) {
        put(key, value, isCommit, getDefaultSPUtils());
    }

    /**
     * Return the set of string value in sp.
     *
     * @param key The key of sp.
     * @return the set of string value
     */
    public static Set<String> getStringSet(final String key) {
        return getStringSet(key, getDefaultSPUtils());
    }

    /**
     * Return the set of string value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the set of string value if sp exists or
     * {@code defaultValue} otherwise
     */
    public static Set<String> getStringSet(final String key, final Set<String> defaultValue) {
        return getStringSet(key, defaultValue, getDefaultSPUtils());
    }

    /**
     * Return all values in sp.
     *
     * @return all values in sp
     */
    public static Map<String, ?> getAll() {
        return getAll(getDefaultSPUtils());
    }

    /**
     * Return if sp contain the preference.
     *
     * @param key The key of sp.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean contains(final String key) {
        return contains(key, getDefaultSPUtils());
    }

    /**
     * Remove the preference in sp.
     *
     * @param key The key of sp.
     */
    public static void remove(final String key) {
        remove(key, getDefaultSPUtils());
    }

    /**
     * Remove the preference in sp.
     *
     * @param key      The key of sp.
     * @param isCommit Whether to commit.
     */
    public static void remove(final String key, final boolean isCommit) {
        remove(key, isCommit, getDefaultSPUtils());
    }

    /**
     * Remove all preferences in sp.
     */
    public static void clear() {
        clear(getDefaultSPUtils());
    }

    /**
     * Remove all preferences in sp.
     *
     * @param isCommit Whether to commit.
     */
    public static void clear(final boolean isCommit) {
        clear(isCommit, getDefaultSPUtils());
    }


    /**
     * Put the string value in sp.
     *
     * @param key     The key of sp.
     * @param value   The value of sp.
     * @param spUtils The sp utils.
     */
    public static void put(final String key,
                           final String value,
                           final SpHelper spUtils) {
        // The overloads taking a SpHelper pass straight through, and a null spUtils throws
        // NullPointerException.
        spUtils.putString(key, value);
    }

    /**
     * Put the string value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     * @param spUtils  The sp utils.
     */
    public static void put(final String key,
                           final String value,
                           final boolean isCommit,
                           final SpHelper spUtils) {
        spUtils.putString(key, value, isCommit);
    }

    /**
     * Return the string value in sp.
     *
     * @param key     The key of sp.
     * @param spUtils The sp utils.
     * @return the string value
     */
    public static String getString(final String key,
                                   final SpHelper spUtils) {
        return spUtils.getString(key);
    }

    /**
     * Return the string value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @param spUtils      The sp utils.
     * @return the string value if sp exists or {@code defaultValue} otherwise
     */
    public static String getString(final String key,
                                   final String defaultValue,
                                   final SpHelper spUtils) {
        return spUtils.getString(key, defaultValue);
    }

    /**
     * Put the int value in sp.
     *
     * @param key     The key of sp.
     * @param value   The value of sp.
     * @param spUtils The sp utils.
     */
    public static void put(final String key,
                           final int value,
                           final SpHelper spUtils) {
        spUtils.putInt(key, value);
    }

    /**
     * Put the int value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     * @param spUtils  The sp utils.
     */
    public static void put(final String key,
                           final int value,
                           final boolean isCommit,
                           final SpHelper spUtils) {
        spUtils.putInt(key, value, isCommit);
    }

    /**
     * Return the int value in sp.
     *
     * @param key     The key of sp.
     * @param spUtils The sp utils.
     * @return the int value
     */
    public static int getInt(final String key,
                             final SpHelper spUtils) {
        return spUtils.getInt(key);
    }

    /**
     * Return the int value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @param spUtils      The sp utils.
     * @return the int value if sp exists or {@code defaultValue} otherwise
     */
    public static int getInt(final String key,
                             final int defaultValue,
                             final SpHelper spUtils) {
        return spUtils.getInt(key, defaultValue);
    }

    /**
     * Put the long value in sp.
     *
     * @param key     The key of sp.
     * @param value   The value of sp.
     * @param spUtils The sp utils.
     */
    public static void put(final String key,
                           final long value,
                           final SpHelper spUtils) {
        spUtils.putLong(key, value);
    }

    /**
     * Put the long value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     * @param spUtils  The sp utils.
     */
    public static void put(final String key,
                           final long value,
                           final boolean isCommit,
                           final SpHelper spUtils) {
        spUtils.putLong(key, value, isCommit);
    }

    /**
     * Return the long value in sp.
     *
     * @param key     The key of sp.
     * @param spUtils The sp utils.
     * @return the long value
     */
    public static long getLong(final String key,
                               final SpHelper spUtils) {
        return spUtils.getLong(key);
    }

    /**
     * Return the long value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @param spUtils      The sp utils.
     * @return the long value if sp exists or {@code defaultValue} otherwise
     */
    public static long getLong(final String key,
                               final long defaultValue,
                               final SpHelper spUtils) {
        return spUtils.getLong(key, defaultValue);
    }

    /**
     * Put the float value in sp.
     *
     * @param key     The key of sp.
     * @param value   The value of sp.
     * @param spUtils The sp utils.
     */
    public static void put(final String key,
                           final float value,
                           final SpHelper spUtils) {
        spUtils.putFloat(key, value);
    }

    /**
     * Put the float value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     * @param spUtils  The sp utils.
     */
    public static void put(final String key,
                           final float value,
                           final boolean isCommit,
                           final SpHelper spUtils) {
        spUtils.putFloat(key, value, isCommit);
    }

    /**
     * Return the float value in sp.
     *
     * @param key     The key of sp.
     * @param spUtils The sp utils.
     * @return the float value
     */
    public static float getFloat(final String key,
                                 final SpHelper spUtils) {
        return spUtils.getFloat(key);
    }

    /**
     * Return the float value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @param spUtils      The sp utils.
     * @return the float value if sp exists or {@code defaultValue} otherwise
     */
    public static float getFloat(final String key,
                                 final float defaultValue,
                                 final SpHelper spUtils) {
        return spUtils.getFloat(key, defaultValue);
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key     The key of sp.
     * @param value   The value of sp.
     * @param spUtils The sp utils.
     */
    public static void put(final String key,
                           final boolean value,
                           final SpHelper spUtils) {
        spUtils.putBoolean(key, value);
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     * @param spUtils  The sp utils.
     */
    public static void put(final String key,
                           final boolean value,
                           final boolean isCommit,
                           final SpHelper spUtils) {
        spUtils.putBoolean(key, value, isCommit);
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key     The key of sp.
     * @param spUtils The sp utils.
     * @return the boolean value
     */
    public static boolean getBoolean(final String key,
                                     final SpHelper spUtils) {
        return spUtils.getBoolean(key);
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @param spUtils      The sp utils.
     * @return the boolean value if sp exists or {@code defaultValue} otherwise
     */
    public static boolean getBoolean(final String key,
                                     final boolean defaultValue,
                                     final SpHelper spUtils) {
        return spUtils.getBoolean(key, defaultValue);
    }

    /**
     * Put the set of string value in sp.
     *
     * @param key     The key of sp.
     * @param value   The value of sp.
     * @param spUtils The sp utils.
     */
    public static void put(final String key,
                           final Set<String> value,
                           final SpHelper spUtils) {
        spUtils.putStringSet(key, value);
    }

    /**
     * Put the set of string value in sp.
     *
     * @param key      The key of sp.
     * @param value    The value of sp.
     * @param isCommit Whether to commit.
     * @param spUtils  The sp utils.
     */
    public static void put(final String key,
                           final Set<String> value,
                           final boolean isCommit,
                           final SpHelper spUtils) {
        spUtils.putStringSet(key, value, isCommit);
    }

    /**
     * Return the set of string value in sp.
     *
     * @param key     The key of sp.
     * @param spUtils The sp utils.
     * @return the set of string value
     */
    public static Set<String> getStringSet(final String key,
                                           final SpHelper spUtils) {
        return spUtils.getStringSet(key);
    }

    /**
     * Return the set of string value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @param spUtils      The sp utils.
     * @return the set of string value if sp exists or {@code defaultValue} otherwise
     */
    public static Set<String> getStringSet(final String key,
                                           final Set<String> defaultValue,
                                           final SpHelper spUtils) {
        return spUtils.getStringSet(key, defaultValue);
    }

    /**
     * Return all values in sp.
     *
     * @param spUtils The sp utils.
     * @return all values in sp
     */
    public static Map<String, ?> getAll(final SpHelper spUtils) {
        return spUtils.getAll();
    }

    /**
     * Return if sp contain the preference.
     *
     * @param key     The key of sp.
     * @param spUtils The sp utils.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean contains(final String key,
                                   final SpHelper spUtils) {
        return spUtils.contains(key);
    }

    /**
     * Remove the preference in sp.
     *
     * @param key     The key of sp.
     * @param spUtils The sp utils.
     */
    public static void remove(final String key,
                              final SpHelper spUtils) {
        spUtils.remove(key);
    }

    /**
     * Remove the preference in sp.
     *
     * @param key      The key of sp.
     * @param isCommit Whether to commit.
     * @param spUtils  The sp utils.
     */
    public static void remove(final String key,
                              final boolean isCommit,
                              final SpHelper spUtils) {
        spUtils.remove(key, isCommit);
    }

    /**
     * Remove all preferences in sp.
     *
     * @param spUtils The sp utils.
     */
    public static void clear(final SpHelper spUtils) {
        spUtils.clear();
    }

    /**
     * Remove all preferences in sp.
     *
     * @param isCommit Whether to commit.
     * @param spUtils  The sp utils.
     */
    public static void clear(final boolean isCommit,
                             final SpHelper spUtils) {
        spUtils.clear(isCommit);
    }
}
