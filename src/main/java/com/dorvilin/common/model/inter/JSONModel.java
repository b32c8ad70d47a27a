/*
 * Adds JSON output to MapModel implementers as default methods built on fastjson, with dates
 * written through its date-format feature. toJSONIngrol serializes, parses the text back into a
 * Map, removes the named keys and serializes again, so named keys that are absent are simply
 * ignored.
 */
package com.dorvilin.common.model.inter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dorvilin.common.utils.JSONUtils;

import java.util.Map;

public interface JSONModel extends MapModel {

    default String toJSON(){
        return JSONObject.toJSONString(this,SerializerFeature.WriteDateUseDateFormat);
    }

    default String toJSONIngrol(String ... property){
        Map<String,Object> map = JSONUtils.jsonToObject(toJSON(),Map.class);
        if (property != null && property.length > 0) {
            for (String key : property) {
                map.remove(key);
            }
        }
        return JSONObject.toJSONString(map,SerializerFeature.WriteDateUseDateFormat);
    }

    default <T> T toObject(Class<T> clazz){
        return JSONUtils.objectToObject(this,clazz);
    }
}
