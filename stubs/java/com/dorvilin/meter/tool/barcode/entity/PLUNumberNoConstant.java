// Stand-in for a missing part of the com.dorvilin scale SDK: how a barcode names its PLU (goods number, PLU no or a constant).
package com.dorvilin.meter.tool.barcode.entity;

import com.dorvilin.common.model.simple.JSONModel;

public class PLUNumberNoConstant extends JSONModel {
    private Integer number;
    private Integer pluNo;
    private String constant;

    public PLUNumberNoConstant() {
    }

    public PLUNumberNoConstant(Integer number, Integer pluNo, String constant) {
        this.number = number;
        this.pluNo = pluNo;
        this.constant = constant;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getPluNo() {
        return pluNo;
    }

    public String getConstant() {
        return constant;
    }
}
