/*
 * Default methods that turn an implementing model into a flat delimited string and load it back
 * again. buildUp and parse both walk the fields from allAndroidField in the key order given by
 * sortMapKey, so a field's position in that order is its slot in the string, and both sides must
 * see the same order. Slots are separated by θ. List and map contents are wrapped in braces, with
 * each entry followed by η, and a map key is joined to its value by δ. assemble can pass the
 * result through Base64Utils.gzipString, and parse with isZip reverses that with ungzipString
 * before splitting.
 */
package com.dorvilin.common.model.device.plu;

import com.alibaba.fastjson.JSONObject;
import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.common.model.simple.FieldModel;
import com.dorvilin.common.utils.Base64Utils;
import com.dorvilin.common.utils.DPLUUtils;
import com.dorvilin.common.utils.JSONUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * 商品协议
 * </pre>
 *
 */
public interface DPLU<T extends DPLU> extends JSONModel {

    default String assemble() {
        return assemble(true);
    }

    default String assemble(boolean isZip) {
        String buildUp = buildUp();
        return isZip ? Base64Utils.gzipString(buildUp) : buildUp;
    }

    /**
     * The V2 variants hand the whole encoding to DPLUUtils and do not go through buildUp here.
     */
    default String assembleV2() {
        return DPLUUtils.assemble(this);
    }

    default String assembleV2(boolean isZip) {
        return DPLUUtils.assemble(isZip, this);
    }

    /**
     * Worked example with slots a="x", b=null, c=["p","q"]: the buffer becomes xθ θ{pηqη}θ, and
     * the trailing θ is then cut, giving xθ θ{pηqη}. With no fields the result is an empty string.
     */
    default String buildUp() {
        //按排序后的属性依次拼接属性值
        Map<String, Field> fieldMap = allAndroidField();
        List<String> strings = sortMapKey(fieldMap);
        if (strings != null && !strings.isEmpty()){
            StringBuffer strbuf = new StringBuffer();
            strings.forEach(key ->
            {
                try {
                    Field field = fieldMap.get(key);
                    field.setAccessible(true);
                    Object object = field.get(this);
                    if (object != null){
                        // This check comes first, so a FieldModel value always uses its own
                        // assembleFieldVal encoding.
                        if (object instanceof FieldModel){
                            strbuf.append(((FieldModel) object).assembleFieldVal());
                        }else if (object instanceof List){
                            strbuf.append("{");
                            ((List) object).forEach(val -> {
                                        if (val instanceof FieldModel){
                                            strbuf.append(((FieldModel) val).assembleFieldVal());
                                        }else {
                                            strbuf.append(val.toString());
                                        }
                                        // Every element gets a trailing η, the last one included;
                                        // parse relies on split dropping the trailing empty piece.
                                        strbuf.append("η");
                                    }
                            );
                            strbuf.append("}");

                        }else if (object instanceof Map){
                            strbuf.append("{");
                            ((Map) object).forEach((subKey,val) -> {
                                // Map keys are appended with their toString, while values that are
                                // not FieldModel are JSON-encoded, and parse decodes them again
                                // with fastjson.
                                strbuf.append(subKey).append("δ");
                                if (val instanceof FieldModel){
                                    strbuf.append(((FieldModel) val).assembleFieldVal());
                                }else {
                                   strbuf.append(JSONUtils.objectToJSON(val));
                                }
                                strbuf.append("η");
                            });
                            strbuf.append("}");
                        }else {
                            strbuf.append(object.toString());
                        }
                    }else {
                        // A null field is written as a single space rather than nothing, so its
                        // slot is kept; parse sees the blank slot and leaves that field untouched.
                        strbuf.append(" ");
                    }
                    strbuf.append("θ");
                }catch (IllegalAccessException e){
                    e.printStackTrace();
                }
            });
            // Drops the θ appended after the last field; strings is non-empty here, so the buffer
            // holds at least one character.
            return strbuf.substring(0,strbuf.length()-1);
        }
        return "";
    }


    /**
     * Expects compressed input by default, matching assemble().
     */
    default T parse(String str){
        return parse(str,true);
    }

    /**
     * Fills this instance in place and returns it, and fields with no slot or a blank slot keep
     * their current values. Number format errors in the Long, Integer and BigDecimal branches are
     * not caught here and propagate to the caller.
     */
    default T parse(String str,boolean isZip){
        //按排序后的属性依次反序列化 装载属性
        Map<String, Field> fieldMap = allAndroidField();
        List<String> strings = sortMapKey(fieldMap);
        if (strings == null || strings.isEmpty() || StringUtils.isBlank(str)){
            return (T) this;//不做任何处理，直接返回原有类
        }
        Object value;
        String data = isZip ? Base64Utils.ungzipString(str) :str;

        String[] sp = data.split("θ");
        // This can happen because split drops trailing empty strings, so input made only of θ
        // characters yields an empty array.
        if (sp.length <= 0){
            return (T) this;
        }
        // Stops at the shorter of the field list and the slot array, so extra slots are ignored
        // and fields past the last slot are not touched.
        for (int i = 0; i < strings.size() && i < sp.length; i++) {
            value = sp[i];
            // Blank slots include the single space that buildUp writes for null, so a null field
            // is left as it was.
            if(StringUtils.isBlank(sp[i])){
                continue;
            }
            Field field = fieldMap.get(strings.get(i));
            field.setAccessible(true);
            try {
                // Types are matched by exact class, so primitive int or long fields and any
                // unlisted type fall through to the final branch.
                if(field.getType().equals(BigDecimal.class)){
                    value = new BigDecimal(sp[i]);
                }else if(field.getType().equals(Long.class)){
                    value = Long.parseLong(sp[i]);
                }else if(field.getType().equals(Integer.class)){
                    value = Integer.parseInt(sp[i]);
                }else if(field.getType().equals(String.class)) {
                    //字符串直接使用原值
                }else if(field.getType().equals(List.class)){
                    //List
                    String listValue = sp[i].trim();
                    if (listValue.startsWith("{") && listValue.endsWith("}")){
                        listValue = listValue.substring(1,listValue.length()-1);
                    }
                    // The empty check is needed because splitting an empty string yields one empty
                    // element. For example, {} becomes an empty list, while {pηqη} gives [p, q].
                    String[] listValStr = listValue.isEmpty() ? new String[0] : listValue.split("η");
                    Type type = field.getGenericType();
                    Class mapPackClass = null;
                    // The element class comes from the field's declared generic type; for example,
                    // List<DPricture> gives DPricture.
                    if (type instanceof ParameterizedType) {
                        ParameterizedType type1 = (ParameterizedType) type;
                        mapPackClass = ((Class<?>) type1.getActualTypeArguments()[0]);
                    }
                    // For String elements, the fixed-size view from Arrays.asList is stored
                    // directly.
                    List list = Arrays.asList(listValStr);
                    value = list;
                    if (!mapPackClass.equals(String.class)) {
                        list = new ArrayList();
                        value = list;
                        for (String vals : listValStr) {
                            // A FieldModel element class needs a public no-arg constructor. Elements
                            // that are not FieldModel are stored as raw strings.
                            Object vl = FieldModel.class.isAssignableFrom(mapPackClass) ? mapPackClass.newInstance() : vals;
                            if (vl instanceof FieldModel) {
                                ((FieldModel) vl).parseFieldVal(vals);
                                list.add(vl);
                            } else {
                                list.add(vals);
                            }
                        }
                    }
                }else if (field.getType().equals(Map.class)){
                    //Map
                    String mapValue = sp[i].trim();
                    if (mapValue.startsWith("{") && mapValue.endsWith("}")){
                        mapValue = mapValue.substring(1,mapValue.length()-1);
                    }
                    Type type = field.getGenericType();
                    Class key = null;
                    Class val = null;
                    Class valListClass = null;
                    boolean isList = false;
                    // The key class is the first type argument. The second is either a
                    // parameterized type such as List<X>, read as a JSON list of X, or a plain
                    // class.
                    if (type instanceof ParameterizedType) {
                        ParameterizedType ptype = (ParameterizedType) type;
                        key = (Class<?>) ptype.getActualTypeArguments()[0];
                        Type val1 = ptype.getActualTypeArguments()[1];
                        if (val1 instanceof ParameterizedType) {
                            ParameterizedType listPType = (ParameterizedType) val1;
                            valListClass = (Class<?>) listPType.getActualTypeArguments()[0];
                            isList = true;
                        }else {
                            val = (Class<?>) val1;
                        }
                    }
                    List list = mapValue.isEmpty() ? new ArrayList() : Arrays.asList(mapValue.split("η"));
                    Map map = new HashMap();
                    for (Object ar : list) {
                        // Each entry is key δ value. An entry with no δ stores the key with a null
                        // value, and an entry that splits into more than two parts is not stored.
                        String[] split = ar.toString().split("δ");
                        if (split.length == 1){
                            //保存key
                            map.put(val(split[0], key),null);
                        } else if (split.length == 2){
                            //保存 <k,v>
                            Object object;
                            if (isList){
                                object = JSONUtils.jsonToList(split[1],valListClass);
                            }else {
                                // Only FieldModel or String value classes are instantiated; for
                                // any other class, object stays null and the text is parsed as
                                // generic JSON below.
                                object = FieldModel.class.isAssignableFrom(val) || String.class.equals(val) ? val.newInstance() : null;
                                if (object instanceof FieldModel) {
                                    ((FieldModel) object).parseFieldVal(split[1]);
                                } else if (object instanceof String) {
                                    // Decodes the text as a JSON string value, the counterpart of
                                    // the JSON encoding that buildUp applies to map values that
                                    // are not FieldModel.
                                    object = JSONObject.parseObject(split[1], String.class);
                                } else {
                                    object = JSONObject.parse(split[1]);
                                }
                            }

                            // Keys are built from their text by val(); if that fails, the entry is
                            // stored under a null key.
                            map.put(val(split[0], key), object);

                        }
                    }
                    value = map;
                }else {
                    // Any other declared type must be a FieldModel with a no-arg constructor,
                    // which decodes its own slot text.
                    value = field.getType().newInstance();
                    ((FieldModel)value).parseFieldVal(sp[i]);
                }
                // Reflective creation or access failures are printed and the field is left unset;
                // the loop continues with the next slot.
                field.set(this,value);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (T) this;
    }

    /**
     * Converts text to the key class through its public String constructor; for example, Long with
     * "5" gives 5. A class without such a constructor, or any constructor error, prints a trace
     * and yields null. The T here is the method's own type variable, not the interface's.
     */
    default <T> T val(String fv , Class<T> cls){
        try {
            Constructor<T> constructor = cls.getConstructor(new Class[]{String.class});
            constructor.setAccessible(true);
            return constructor.newInstance(new Object[]{fv});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
