// Stand-in for a missing part of the com.dorvilin scale SDK: the unit and unit price of the PLU a barcode names.
package com.dorvilin.meter.tool.barcode.entity;

import com.dorvilin.common.model.simple.JSONModel;

import java.math.BigDecimal;

public class PLUSpecsParam extends JSONModel {
    // UnitType 值: 1 计重, 2 计件
    private int unit;
    private BigDecimal price;

    public PLUSpecsParam() {
    }

    public PLUSpecsParam(int unit, BigDecimal price) {
        this.unit = unit;
        this.price = price;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
