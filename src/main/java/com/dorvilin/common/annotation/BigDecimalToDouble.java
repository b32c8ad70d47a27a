/*
 * Fastjson serializer that writes a BigDecimal as its double value, so the JSON holds a plain
 * number and any precision beyond a double is lost.
 */
package com.dorvilin.common.annotation;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;

public class BigDecimalToDouble implements ObjectSerializer{

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        serializer.write(((BigDecimal)object).doubleValue());
    }

}
