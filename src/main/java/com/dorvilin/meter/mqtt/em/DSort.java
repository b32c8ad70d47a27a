/*
 * Maps data sort codes to the class that models each kind of data. A received code can then pick
 * its payload type, and a payload class can find its code.
 */
package com.dorvilin.meter.mqtt.em;

import com.dorvilin.meter.mqtt.data.TruckData;
import com.dorvilin.meter.mqtt.data.TruckLog;
import com.dorvilin.test.mqtt.TestData;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * DATA Sortcode
 */
public enum  DSort{

    汽车衡日志("0200","汽车衡日志",TruckLog.class),

    汽车衡数据参数("0201","汽车衡数据参数", TruckData.class),


    测试0101("0101","测试", TestData.class),
    测试00("00","测试", TestData.class);

    private String sort;
    private String description;
    private Class clazz;

    DSort(String sort, String description, Class clazz) {
        this.sort = sort;
        this.description = description;
        this.clazz = clazz;
    }

    /**
     * Exact string match in declaration order: "0201" gives the truck-scale data entry and "00"
     * the second test entry, while blank or unknown codes return null.
     */
    public static DSort sort(String sort){
        if (StringUtils.isNotBlank(sort)){
            for (DSort dSort:values()){
                if (dSort.getSort().equals(sort)){
                    return dSort;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first entry declared with that exact class, so TestData.class always resolves to
     * the "0101" entry and never to "00".
     */
    public static DSort sort(Class clazz){
        if (Objects.nonNull(clazz)){
            for (DSort dSort:values()){
                if (clazz.equals(dSort.getClazz())){
                    return dSort;
                }
            }
        }
        return null;
    }


    public String getSort() {
        return sort;
    }

    public String getDescription() {
        return description;
    }

    public Class getClazz() {
        return clazz;
    }
}
