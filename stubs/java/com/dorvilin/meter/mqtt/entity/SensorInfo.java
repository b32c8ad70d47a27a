// Stand-in for a missing part of the com.dorvilin scale SDK: one load cell of a truck scale (index, address, inner code, coefficient).
package com.dorvilin.meter.mqtt.entity;

import com.dorvilin.common.model.simple.JSONModel;

public class SensorInfo extends JSONModel {
    private Integer index;
    private Integer address;
    // 内码（4字节HEX）
    private String inner;
    // 系数（4字节HEX）
    private String coefficient;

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

    public String getInner() {
        return inner;
    }

    public void setInner(String inner) {
        this.inner = inner;
    }

    public String getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }
}
