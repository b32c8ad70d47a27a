// Stand-in for a missing part of the com.dorvilin scale SDK: a load cell of a truck scale with its unique code.
package com.dorvilin.meter.mqtt.entity;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.mqtt.IMQTT;

public class UniqueSensor extends JSONModel {
    private Integer index;
    private Integer address;
    // 唯一码（4字节HEX）
    private String unique;

    public UniqueSensor() {
    }

    public UniqueSensor(Integer index, Integer address, String unique) {
        this.index = index;
        this.address = address;
        this.unique = unique;
    }

    /**
     * Reads index, address and unique code off the item, as the commands write them.
     */
    public UniqueSensor(IMQTT imqtt) {
        this.index = imqtt.parseInt(2);
        this.address = imqtt.parseInt(2);
        this.unique = imqtt.parseCovert(8);
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getAddress() {
        return address;
    }

    public void setAddress(Integer address) {
        this.address = address;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }
}
