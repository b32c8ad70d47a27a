// Stands in for the Alipay IoT BPaaS SDK's reflection helper.
package com.alipay.iot.bpaas.api.abcp;

import java.lang.reflect.Field;

public class ReflectionUtils {
    public static void setField(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
