// Stand-in for a missing part of the com.dorvilin scale SDK: a sold line to encode as a barcode (PLU, unit, quantity or weight, money).
package com.dorvilin.meter.tool.barcode.entity;

import com.dorvilin.common.model.simple.JSONModel;

import java.math.BigDecimal;

public class PLUSpecsItem extends JSONModel {
    // 货号
    private Integer number;
    // PLU编号
    private Integer no;
    // UnitType 值: 1 计重, 2 计件
    private Integer unit;
    // 数量或重量
    private BigDecimal val;
    // 金额
    private BigDecimal item;

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getNo() {
        return no;
    }

    public void setNo(Integer no) {
        this.no = no;
    }

    public Integer getUnit() {
        return unit;
    }

    public void setUnit(Integer unit) {
        this.unit = unit;
    }

    public BigDecimal getVal() {
        return val;
    }

    public void setVal(BigDecimal val) {
        this.val = val;
    }

    public BigDecimal getItem() {
        return item;
    }

    public void setItem(BigDecimal item) {
        this.item = item;
    }
}
