package com.dorvilin.common.model.simple;

import com.dorvilin.common.model.device.UnitType;
import com.dorvilin.common.utils.JSONUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FieldModel extends JSONModel {

    public String assembleFieldVal() {
        Map<String, Field> sortedFieldMap = allAndroidField();
        if (sortedFieldMap != null && !sortedFieldMap.isEmpty()) {
            List<String> fieldkeys = sortMapKey(sortedFieldMap);
            StringBuffer sb = new StringBuffer();
            fieldkeys.forEach(key -> {
                Field field = sortedFieldMap.get(key);
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    sb.append(value != null ? (value instanceof String ? value.toString():JSONUtils.objectToJSON(value)) : " ").append("\u03bc");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            });
            return sb.substring(0,sb.length()-1);
        }
        return null;
    }

    public void parseFieldVal(String pack) {
        if(StringUtils.isNotBlank(pack)){
            String[] leadStrings = pack.split("\u03bc");
            if(leadStrings.length > 0){
                Map<String, Field> sortedFieldMap = allAndroidField();
                List<String> fieldkeys = sortMapKey(sortedFieldMap);
                // split drops trailing empty values, so the array may be shorter than the key list
                for(int i = 0; i < fieldkeys.size() && i < leadStrings.length; i++){
                    String str = leadStrings[i];
                    if(StringUtils.isNotBlank(str)){
                        try {
                            Field field = sortedFieldMap.get(fieldkeys.get(i));
                            field.setAccessible(true);
                            // Checks run in this order: BigDecimal, Long, Integer and UnitType are
                            // parsed from text; other types are parsed by JSONUtils if the part
                            // looks like JSON; otherwise the raw String is assigned. Only the
                            // boxed Long and Integer types match here, so a primitive long or int
                            // field falls through to the later branches.
                            if(field.getType().equals(BigDecimal.class)){
                                field.set(this,new BigDecimal(str));
                            }else if(field.getType().equals(Long.class)){
                                field.set(this,Long.parseLong(str));
                            }else if(field.getType().equals(Integer.class)){
                                field.set(this,Integer.parseInt(str));
                            }else if(field.getType().equals(UnitType.class)){
                                field.set(this,UnitType.valueOfName(str));
                            } else if(JSONUtils.isJSON(str)){
                                field.set(this,JSONUtils.jsonToObject(str,field.getType()));
                            }else{
                                field.set(this,str);
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
