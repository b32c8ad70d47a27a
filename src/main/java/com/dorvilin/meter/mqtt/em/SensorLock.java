/*
 * Names the sensor lock states by integer type, from the sensor-locked state through hardware,
 * link, config and overweight locks, with a lookup by type.
 */
package com.dorvilin.meter.mqtt.em;

import java.util.Objects;

public enum  SensorLock{

    LOCK(0, "传感器锁定状态"),
    HARDWARE(1, "硬件锁定传感器"),
    LINK(2, "连接锁定传感器"),
    CONFIG(3, "配置锁定传感器"),
    OVF(4, "超重锁定传感器"),
    ;

    SensorLock(Integer type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * lock(3) returns CONFIG; null or any type outside 0–4 returns null.
     */
    public static SensorLock lock(Integer type){
        if (Objects.nonNull(type)){
            for (SensorLock sl:values()){
                if (type.equals(sl.getType())){
                    return sl;
                }
            }
        }
        return null;
    }

    public Integer getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    private Integer type;

    private String description;

}
