/*
 * Pairs a tamper bit position with its SensorLock state as a JSONModel. The no-argument
 * constructor leaves both null, so readers must allow for missing index or lock values.
 */
package com.dorvilin.meter.mqtt.entity;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.mqtt.em.SensorLock;

public class SensorLocking extends JSONModel{
    private Integer index;//防拆位序

    private SensorLock lock;//防拆状态

    public SensorLocking(){}
    /**
     * Fills both fields in one call; no range check is made on index.
     */
    public SensorLocking(Integer index, SensorLock lock) {
        this.index = index;
        this.lock = lock;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public SensorLock getLock() {
        return lock;
    }

    public void setLock(SensorLock lock) {
        this.lock = lock;
    }
}
