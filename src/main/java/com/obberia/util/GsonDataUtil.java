/*
 * Parses the backend's common response envelope in two ways: into its success flag and message, or
 * into the raw text of its data field.
 */
package com.obberia.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * 后台通用返回 {"isSuccess":true,"message":"..","data":..} 的解析
 */
public class GsonDataUtil {

    public static CommonJsonData getCommonJsonData(String json) {
        return new Gson().fromJson(json, CommonJsonData.class);
    }

    /**
     * data 字段的文本，对象或数组为其 JSON
     */
    public static String getDataStr(String json) {
        // getAsJsonObject throws when the root is not a JSON object. A missing or null data field
        // returns null, and a string or number returns its plain text, so "data":5 gives "5".
        JsonElement data = JsonParser.parseString(json).getAsJsonObject().get("data");
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    public static class CommonJsonData {
        @SerializedName("isSuccess")
        private boolean success;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
