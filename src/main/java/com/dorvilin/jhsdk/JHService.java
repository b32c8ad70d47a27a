/*
 * Lazily creates a single instance that, at construction, reads the JSON file ysscale.config from
 * the external storage root. Eleven named string fields from that file are copied into a map,
 * which get and getInfo expose. If the file is absent the map stays empty, and get returns null
 * for every key.
 */
package com.dorvilin.jhsdk;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JHService {
    private final Map<String, String> mInfo = new HashMap<>();

    /**
     * The holder class is initialised only on the first getInstance call. JVM class initialisation
     * then makes the single construction thread-safe.
     */
    private static class SingletonHolder {
        private static final JHService INSTANCE = new JHService();
    }


    public static JHService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private JHService() {
        File file = new File(Environment.getExternalStorageDirectory(), "ysscale.config");
        if (file.exists()) {
            read(file);
        }

    }


    /**
     * Lines are joined without separators before parsing, which suits JSON. Any exception is only
     * printed, so keys copied before a missing field stay in the map and later ones are absent.
     */
    private void read(File file) {
        try (InputStream is = new FileInputStream(file);
             InputStreamReader isr = new InputStreamReader(is);
             BufferedReader reader = new BufferedReader(isr)) {

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String str = sb.toString();
            JSONObject obj = new JSONObject(str);

            mInfo.put("brand", obj.getString("brand"));
            mInfo.put("version", obj.getString("version"));
            mInfo.put("device_id", obj.getString("device_id"));
            mInfo.put("scales_path", obj.getString("scales_path"));
            mInfo.put("scales_baud_rate", obj.getString("scales_baud_rate"));
            mInfo.put("scales_version", obj.getString("scales_version"));
            mInfo.put("printer_path", obj.getString("printer_path"));
            mInfo.put("printer_baud_rate", obj.getString("printer_baud_rate"));
            mInfo.put("printer_firmware", obj.getString("printer_firmware"));
            mInfo.put("printer_upgrade", obj.getString("printer_upgrade"));
            mInfo.put("printer_font", obj.getString("printer_font"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns the internal map itself, so a caller's changes are seen by get.
     */
    public Map<String, String> getInfo() {
        return mInfo;
    }

    public String get(String key) {
        return mInfo.get(key);
    }


}
