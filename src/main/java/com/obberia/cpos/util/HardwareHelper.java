/*
 * Packs a title and a content string into one JSON object and returns its text.
 */
package com.obberia.cpos.util;

import com.obberia.library.helper.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HardwareHelper {

    /**
     * 副屏显示文字的数据：标题和内容
     */
    public static String buildData(String title, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("content", content);
        } catch (JSONException e) {
            // On failure the error is only logged, and the JSON built so far is returned.
            LogUtil.E("buildData " + e.getMessage());
        }
        return json.toString();
    }
}
