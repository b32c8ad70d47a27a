/*
 * Uses reflection to flatten an object's field values, from its own class and every superclass,
 * into a map keyed by field name.
 */
package com.dorvilin.meter.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MapUtils {

    public static Map<String, String> toMap(Object obj){
        Map<String, String> now = new HashMap<>();
        List<Field> fields = new ArrayList<>();
        // Subclass fields come first in the list, so a superclass field with the same name
        // overwrites the subclass entry.
        getAllFieldList(obj.getClass(),fields);
        if(!fields.isEmpty()){
            fields.forEach(field -> {
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    // Null fields are left out. Strings and the listed number types keep their
                    // toString text, and any other value is stored as fastjson JSON.
                    if (value != null) {
                        if (value instanceof String || value instanceof Integer || value instanceof Double || value instanceof Long || value instanceof BigDecimal) {
                            now.put(field.getName(), value.toString());
                        } else {
                            String json = JSON.toJSONString(value);
                            now.put(field.getName(), json);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            });
        }
        return now;
    }

    /* 获取父类成员 */
    @SuppressWarnings("unchecked")
    public static void getAllFieldList(Class clazz, List<Field> fields) {
        // Static and private fields are included. The recursion stops once getSuperclass returns
        // null, which happens after Object.
        Field[] thisFieldArr = clazz.getDeclaredFields();
        if (thisFieldArr != null && thisFieldArr.length > 0) {
            fields.addAll(Arrays.asList(thisFieldArr));
        }
        Class thisSuperClass = clazz.getSuperclass(); //得到父类,然后赋给自己
        if (Objects.nonNull(thisSuperClass)) { //判断父类是否是空
            getAllFieldList(thisSuperClass, fields);
        }
    }

}
