/*
 * Describes one specification of a scale item: an id, a name, a state code, a ratio and main and
 * secondary units. It only stores values, keeping state and ratio as strings with no parsing or
 * range checks.
 */
package com.dorvilin.common.model.device.plu.module;

import com.dorvilin.common.model.device.plu.inner.DUnit;
import com.dorvilin.common.model.simple.FieldModel;

import io.swagger.annotations.ApiModelProperty;

public class DSpecification extends FieldModel {
    @ApiModelProperty(name = "specificationId",value = "规格名称")
    private Long specificationId;
    @ApiModelProperty(name = "name",value = "规格名称")
    private String name;
    /**
     * Kept as a string code; the annotation's example lists 1 to 4, but any string is accepted.
     */
    @ApiModelProperty(name = "specificationState",value = "规格上架状态",example = "1-下架 2-上架，3-停售，4-缺货 ")
    private String specificationState;
    @ApiModelProperty(name = "ratio",value = "比例")
    private String ratio;
    @ApiModelProperty(name = "masterUnit",value = "主单位信息")
    private DUnit masterUnit;
    @ApiModelProperty(name = "secondUnit",value = "副单位信息")
    private DUnit secondUnit;

    public Long getSpecificationId() {
        return specificationId;
    }

    public DSpecification setSpecificationId(Long specificationId) {
        this.specificationId = specificationId;
        return this;
    }

    public String getName() {
        return name;
    }

    public DSpecification setName(String name) {
        this.name = name;
        return this;
    }

    public String getSpecificationState() {
        return specificationState;
    }

    public DSpecification setSpecificationState(String specificationState) {
        this.specificationState = specificationState;
        return this;
    }

    public String getRatio() {
        return ratio;
    }

    public DSpecification setRatio(String ratio) {
        this.ratio = ratio;
        return this;
    }

    public DUnit getMasterUnit() {
        return masterUnit;
    }

    /**
     * Unlike the other setters, the unit setters return void, so they end a setter chain instead
     * of continuing it.
     */
    public void setMasterUnit(DUnit masterUnit) {
        this.masterUnit = masterUnit;
    }

    public DUnit getSecondUnit() {
        return secondUnit;
    }

    public void setSecondUnit(DUnit secondUnit) {
        this.secondUnit = secondUnit;
    }
}
