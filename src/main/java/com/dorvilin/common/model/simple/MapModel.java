/*
 * Base class giving models reflection helpers. toMap copies each read-write bean property into a
 * HashMap via java.beans introspection, and allField gathers every declared field by name from
 * this class up through Object. Callers such as FieldModel pair allAndroidField with sortMapKey to
 * get a repeatable field order, since the maps themselves are unordered.
 */
package com.dorvilin.common.model.simple;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class MapModel implements Serializable {

    /**
     * Properties without a setter, such as the "class" property Introspector reports from
     * getClass, are skipped. A getter that throws is printed and left out of the map.
     * Introspection failure returns null rather than an empty map.
     */
    public Map<String, Object> toMap(){
        Class<?> clazz = this.getClass();
        Map<String, Object> map = new HashMap<>();
        try {
            PropertyDescriptor[] propertyDescriptors = propertyDescriptors(clazz);
            for (PropertyDescriptor property : propertyDescriptors) {
                Method readMethod = property.getReadMethod();
                Method writeMethod = property.getWriteMethod();
                if (readMethod != null && writeMethod != null) {
                    try {
                        Object value = property.getReadMethod().invoke(this);
                        map.put(property.getName(), value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (SQLException e) {
            return null;
        }
        return map;
    }

    /**
     * IntrospectionException is rethrown as a SQLException with the same message and caught by
     * toMap.
     */
    private PropertyDescriptor[] propertyDescriptors(Class<?> c) throws SQLException {
        BeanInfo beanInfo = null;
        try {
            beanInfo = Introspector.getBeanInfo(c);
        } catch (IntrospectionException e) {
            throw new SQLException("Bean introspection failed: " + e.getMessage());
        }
        return beanInfo.getPropertyDescriptors();
    }

    /**
     * Builds a fresh HashMap on each call, leaving out fields whose names appear in excludeKey.
     */
    public Map<String, Field> allField(String ... excludeKey) {
        Map<String, Field> map = new HashMap<>();
        allField(this.getClass(), map, excludeKey);
        return map;
    }

    public List<Field> allFieldList(String ... excludeKey) {
        return Optional.ofNullable(allField(excludeKey)).orElse(Collections.emptyMap()).values().stream().map(t -> t).collect(Collectors.toList());
    }

    /**
     * Excludes exactly the field names shadow$_klass_ and shadow$_monitor_, and keeps any other
     * field.
     */
    public Map<String, Field> allAndroidField() {
        return allField("shadow$_klass_", "shadow$_monitor_");
    }

    /**
     * Returns null for a null or empty map. Sorting ignores case, so keys "b", "A", "C" sort to A,
     * b, C, and because Arrays.sort on objects is stable, keys differing only in case keep their
     * array order.
     */
    public List<String> sortMapKey(Map<String, Field> map){
        if(null != map && !map.isEmpty()){
            String[] keysStr = map.keySet().toArray(new String[map.size()]);
            Arrays.sort(keysStr,String.CASE_INSENSITIVE_ORDER);
            return Arrays.asList(keysStr);
        }
        return null;
    }

    /**
     * Visits the subclass first, then its superclass, with put overwriting. When a superclass
     * declares a field with the same name, that field replaces the subclass one. Static and
     * private fields are included.
     */
    private void allField(Class<?> clazz, Map<String, Field> map, String ... excludeKey) {
        List<String> fileds = null;
        if(excludeKey != null){
            fileds = Arrays.asList(excludeKey);
        }

        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {

                if (fileds == null || !fileds.contains(field.getName())) {
                    map.put(field.getName(), field);
                }

            }
        }

        Class<?> superclass = clazz.getSuperclass();
        if (superclass != null) {
            allField(superclass, map, excludeKey);
        }
    }
}
