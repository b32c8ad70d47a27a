// Stands in for the AI scale SDK's scale configuration store; it keeps the values in SharedPreferences.
package com.minevo.wmpos.posconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.minevo.wmpos.bean.ScaleSetting;

public class PosConfigManager {
    private static PosConfigManager instance;
    private final SharedPreferences preferences;

    private PosConfigManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("pos_config", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PosConfigManager(context);
    }

    public static PosConfigManager getInstance() {
        return instance;
    }

    /**
     * A missing key reads as "".
     */
    public String get(String key) {
        return preferences.getString(key, "");
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns 0 when saved, or 3001 when a value is missing, negative, or the area is empty.
     */
    public int saveScaleSetting(ScaleSetting setting) {
        if (setting == null || setting.getLeft() == null || setting.getTop() == null
                || setting.getWidth() == null || setting.getHeight() == null
                || setting.getLeft() < 0 || setting.getTop() < 0
                || setting.getWidth() <= 0 || setting.getHeight() <= 0) {
            return 3001;
        }
        preferences.edit()
                .putInt("scale_left", setting.getLeft())
                .putInt("scale_top", setting.getTop())
                .putInt("scale_width", setting.getWidth())
                .putInt("scale_height", setting.getHeight())
                .apply();
        return 0;
    }

    /**
     * Null until a setting has been saved.
     */
    public ScaleSetting getScaleSetting() {
        if (!preferences.contains("scale_width")) {
            return null;
        }
        ScaleSetting setting = new ScaleSetting();
        setting.setLeft(preferences.getInt("scale_left", 0));
        setting.setTop(preferences.getInt("scale_top", 0));
        setting.setWidth(preferences.getInt("scale_width", 0));
        setting.setHeight(preferences.getInt("scale_height", 0));
        return setting;
    }
}
