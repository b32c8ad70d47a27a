/*
 * Class form of JSON support for models. toJSON serializes this object with fastjson using its
 * date-format feature, toJSONIngrol drops the named top-level keys by round-tripping through a
 * Map, and toObject delegates conversion to JSONUtils.
 */
package com.dorvilin.common.model.simple;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dorvilin.common.utils.JSONUtils;

import java.util.Map;

public class JSONModel extends MapModel {

    public String toJSON(){
        return JSONObject.toJSONString(this,SerializerFeature.WriteDateUseDateFormat);
    }

    public String toJSONIngrol(String ... property){
        Map<String,Object> map = JSONUtils.jsonToObject(toJSON(),Map.class);
        if(property != null && property.length > 0){
            for(String key : property){
                map.remove(key);
            }
        }
        return JSONObject.toJSONString(map,SerializerFeature.WriteDateUseDateFormat);
    }

    public <T> T toObject(Class<T> clazz){
        return JSONUtils.objectToObject(this,clazz);
    }
}
