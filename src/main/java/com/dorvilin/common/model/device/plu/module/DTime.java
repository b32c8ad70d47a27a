/*
 * Collects a scale item's sale date and time, use period, and packing date and time as separate
 * objects with chaining setters. useDatePS and useDatePC read the use period's type and value as
 * plain ints and give 0 whenever the use period or that value is missing, so callers need no null
 * checks.
 */
package com.dorvilin.common.model.device.plu.module;

import com.dorvilin.common.model.device.plu.inner.DPackDate;
import com.dorvilin.common.model.device.plu.inner.DPackTime;
import com.dorvilin.common.model.device.plu.inner.DSaleDate;
import com.dorvilin.common.model.device.plu.inner.DSaleTime;
import com.dorvilin.common.model.device.plu.inner.DUseDate;
import com.dorvilin.common.model.simple.FieldModel;

import io.swagger.annotations.ApiModelProperty;

public class DTime extends FieldModel {

    @ApiModelProperty(name = "saleDate",value = "销售日期")
    private DSaleDate saleDate;
    @ApiModelProperty(name = "saleTime",value = "销售时间")
    private DSaleTime saleTime;
    @ApiModelProperty(name = "useDate",value = "使用期信息")
    private DUseDate useDate;
    @ApiModelProperty(name = "packDate",value = "包装日期")
    private DPackDate packDate;
    @ApiModelProperty(name = "packTime",value = "包装时间")
    private DPackTime packTime;

    /**
     * Unboxes the type. A null useDate and a useDate with a null type both give 0, so 0 cannot be
     * told apart from a stored type of 0.
     */
    public int useDatePS() {
        return useDate == null || useDate.getType() == null ? 0 : useDate.getType();
    }

    public int useDatePC() {
        return useDate == null || useDate.getVal() == null ? 0 : useDate.getVal();
    }

    public DUseDate getUseDate() {
        return useDate;
    }

    public DTime setUseDate(DUseDate useDate) {
        this.useDate = useDate;
        return this;
    }

    public DSaleDate getSaleDate() {
        return saleDate;
    }

    public DTime setSaleDate(DSaleDate saleDate) {
        this.saleDate = saleDate;
        return this;
    }

    public DSaleTime getSaleTime() {
        return saleTime;
    }

    public DTime setSaleTime(DSaleTime saleTime) {
        this.saleTime = saleTime;
        return this;
    }

    public DPackDate getPackDate() {
        return packDate;
    }

    public DTime setPackDate(DPackDate packDate) {
        this.packDate = packDate;
        return this;
    }

    public DPackTime getPackTime() {
        return packTime;
    }

    public DTime setPackTime(DPackTime packTime) {
        this.packTime = packTime;
        return this;
    }
}
