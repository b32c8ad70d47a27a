/*
 * Parses strings into int, long, double and float, returning a default instead of throwing. The
 * one-argument forms default to 0. Any exception gives the default, including null input or " 5"
 * and "1.5" for an int.
 */
package com.obberia.util;

public class NumberConvertUtils {

    public static int getIntByString(String value) {
        return getIntByString(value, 0);
    }

    public static int getIntByString(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLongByString(String value) {
        return getLongByString(value, 0L);
    }

    public static long getLongByString(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDoubleByString(String value) {
        return getDoubleByString(value, 0.00f);
    }

    public static double getDoubleByString(String value, double defaultValue) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloatByString(String value) {
        return getFloatByString(value, 0.00f);
    }

    public static float getFloatByString(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }


    public static int getIntByBooleanStr(String value) {
        return getIntByBooleanStr(value, 0);
    }

    public static int getIntByBooleanStr(String value, int defaultValue) {
        try {
            // Boolean.parseBoolean does not throw and ignores case, so only "true" in any case
            // gives 1. Every other value, null included, gives 0, never defaultValue.
            return Boolean.parseBoolean(value) ? 1 : 0;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
