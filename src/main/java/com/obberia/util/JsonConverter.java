/*
 * Serializes any object to a JSON string with a fresh Gson; a null object returns null, and an
 * exception during serialization is logged and also yields null.
 */
package com.obberia.util;

import com.obberia.library.helper.LogUtil;
import com.google.gson.Gson;

public class JsonConverter {

    /**
     * 使用Gson把对象转化成json字符串
     * @param object
     * @return json string
     */
    public static String Obj2JsonByGson(Object object)
    {
        if(object==null){
            return null;
        }
        String jsonString = null;
        try {
            Gson gson = new Gson();
            jsonString = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.E("toJson出错：" + e.getMessage());
        }
        return jsonString;
    }

}
