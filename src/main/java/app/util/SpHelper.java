/*
 * Wraps SharedPreferences files by name and caches one wrapper per name in INSTANCES, so repeated
 * lookups return the same object. The factory methods map a null or blank name to "wmacekg", and
 * the mode given takes effect only when a name is first seen. Each typed put writes through a
 * fresh editor, with apply by default or commit when the flag is true. For a missing key, the
 * getters without a default return "", -1, -1L, -1f, false or an empty set.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.minevo.wmpos.WmAceKG;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 封装SharedPreferences的工具类
 *
 */
public class SpHelper {

    /**
     * Keyed by preferences file name; no shown code removes entries.
     */
    public static final Map<String, SpHelper> INSTANCES = new HashMap<>();

    public SharedPreferences sp;

    /**
     * 获取默认的SpHelper，无子目录
     *
     * @return sp工具类
     */
    public static SpHelper getDefault() {
        // An empty name passes through isBlank to the "wmacekg" default.
        return getInstance("", Context.MODE_PRIVATE);
    }

    /**
     * SpHelper工厂方法，无子目录
     *
     * @return sp工具类
     */
    public static SpHelper getInstance(int mode) {
        return getInstance("", mode);
    }

    public static SpHelper getByName(String spDir) {
        return getInstance(spDir, Context.MODE_PRIVATE);
    }

    /**
     * @param spDir 子目录
     */
    public static SpHelper getInstance(String spDir, int mode) {
        // Null, "" and whitespace-only names all share the default file.
        if (isBlank(spDir)) {
            spDir = "wmacekg";
        }
        SpHelper sp = INSTANCES.get(spDir);
        if (sp == null) {
            synchronized (SpHelper.class) {
                // Lookup, creation and insertion are repeated under the class lock, so two threads
                // asking for the same new name get one wrapper.
                sp = INSTANCES.get(spDir);
                if (sp == null) {
                    // The mode is used only here, so a later call with a different mode returns
                    // the wrapper created with the first one.
                    sp = new SpHelper(spDir, mode);
                    INSTANCES.put(spDir, sp);
                }
            }
        }
        return sp;
    }

    /**
     * Both constructors bypass the cache, so direct construction creates an extra wrapper over the
     * same file; this one always uses MODE_PRIVATE.
     */
    public SpHelper(String spDir) {
        sp = WmAceKG.getApp().getSharedPreferences(spDir, Context.MODE_PRIVATE);
    }

    public SpHelper(String spDir, int mode) {
        sp = WmAceKG.getApp().getSharedPreferences(spDir, mode);
    }

    public void putString(String key, String value) {
        putString(key, value, false);
    }

    public void putString(String key, String value, boolean commit) {
        // commit writes to disk before returning and its boolean result is dropped, while apply
        // returns at once and writes in the background.
        if (commit) {
            sp.edit().putString(key, value).commit();
            return;
        }
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String value) {
        return sp.getString(key, value);
    }

    public void putInt(String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(String key, int value, boolean commit) {
        if (commit) {
            sp.edit().putInt(key, value).commit();
            return;
        }
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int value) {
        return sp.getInt(key, value);
    }

    public void putLong(String key, long value) {
        putLong(key, value, false);
    }

    public void putLong(String key, long value, boolean commit) {
        if (commit) {
            sp.edit().putLong(key, value).commit();
            return;
        }
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long value) {
        return sp.getLong(key, value);
    }

    public void putFloat(String key, float value) {
        putFloat(key, value, false);
    }

    public void putFloat(String key, float value, boolean commit) {
        if (commit) {
            sp.edit().putFloat(key, value).commit();
            return;
        }
        sp.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float value) {
        return sp.getFloat(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        if (commit) {
            sp.edit().putBoolean(key, value).commit();
            return;
        }
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean value) {
        return sp.getBoolean(key, value);
    }

    public void putStringSet(String key, Set<String> value) {
        putStringSet(key, value, false);
    }

    public void putStringSet(String key, Set<String> value, boolean commit) {
        if (commit) {
            sp.edit().putStringSet(key, value).commit();
            return;
        }
        sp.edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        // The default is an immutable empty set.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(String key, Set<String> value) {
        return sp.getStringSet(key, value);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        remove(key, false);
    }

    public void remove(String key, boolean commit) {
        if (commit) {
            sp.edit().remove(key).commit();
            return;
        }
        sp.edit().remove(key).apply();
    }

    public void clear() {
        clear(false);
    }

    /**
     * Removes every key in this wrapper's file only; other names are untouched.
     */
    public void clear(boolean commit) {
        if (commit) {
            sp.edit().clear().commit();
            return;
        }
        sp.edit().clear().apply();
    }

    /**
     * 字符串为null或只包含空白字符时返回true
     */
    public static boolean isBlank(String s) {
        // null, "" and " \t" give true, while " a " gives false because of the 'a'.
        if (s == null) {
            return true;
        }
        int length = s.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
