/*
 * Fastjson deserializer that reads the value as a Double and converts it with BigDecimal.valueOf,
 * so 0.1 becomes 0.1 rather than its binary expansion; null input yields null.
 */
package com.dorvilin.common.annotation;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public class DoubleToBigDecimal implements ObjectDeserializer{
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Double integer = parser.parseObject(Double.class);
        return (T) (integer == null ? null : BigDecimal.valueOf(integer));
    }
    @Override
    public int getFastMatchToken() {
        return 0;
    }



}
