/*
 * Typed get and set helpers over one string-valued property store reached by reflection. Every
 * getter and setter goes through getSystemString or setSystemString, which look up a class and a
 * method taking two Strings by names produced by decode, then invoke it with the key and a value.
 * Numeric and boolean getters pass their default in string form. Reflection errors are printed and
 * swallowed.
 */
package com.example.util;

import java.lang.reflect.Method;

public class SystemProperties {

    public static long getLong(String key, long def) {
        String prop = getString(key, String.valueOf(def));
        try {
            // After a failed lookup getSystemString returns the empty string, which parseLong
            // rejects, so getLong(k, 5) returns 5; other unparsable text also yields the default.
            return Long.parseLong(prop);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return def;
    }

    public static boolean getBoolean(String key, boolean def) {
        String prop = getString(key, String.valueOf(def));
        try {
            // parseBoolean returns true only for "true" in any letter case and false for any other
            // text, including the empty string from a failed lookup, so def is not used on that
            // path.
            return Boolean.parseBoolean(prop);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return def;
    }

    public static void setBoolean(String key, boolean value) {
        setSystemString(key, String.valueOf(value));
    }

    public static void setLong(String key, long value) {
        setSystemString(key, String.valueOf(value));
    }

    public static void setInt(String key, int value) {
        setSystemString(key, String.valueOf(value));
    }

    public static int getInt(String key, int def) {
        String t = getString(key, String.valueOf(def));
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return def;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return getSystemString(key, def);
    }

    public static void setString(String key, String value) {
        setSystemString(key, value);
    }

    private static void setSystemString(String key, String defValue) {
        try {
            Class<?> props = Class.forName(decode(""));
            Method setMethod = props.getDeclaredMethod(decode(""), String.class, String.class);
            setMethod.invoke(props, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getSystemString(String key, String defValue) {
        Object value = null;
        try {
            Class<?> props = Class.forName(decode(""));
            Method getMethod = props.getDeclaredMethod(decode(""), String.class, String.class);

            value = getMethod.invoke(props, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null, a non-String result or an exception all give the empty string here, not defValue.
        return (value == null || !(value instanceof String)) ? "" : (String) value;
    }

    // Decodes a string by XOR-ing characters from the end, alternating keys 63 and 54
    public static String decode(String j) {
        int len = j.length();
        char[] cs = new char[len];
        for (int i = len - 1; i >= 0; i--) {
            j = j.substring(0, len);
            cs[i] = (char) ((j.charAt(i--)) ^ 63);
            if (i < 0) {
                break;
            }
            cs[i] = (char) ((j.charAt(i)) ^ 54);
        }
        return new String(cs);
    }

}
