/*
 * Holds a UnitEnum with optional alias text. ProjectUtils builds it with the one-argument
 * constructor for fixed weight units and with the two-argument one when the text must be kept.
 */
package com.dorvilin.common.ysscale;

import io.swagger.annotations.ApiModelProperty;

public class UnitEntity {

    @ApiModelProperty(name = "val", value = "单位")
    private UnitEnum unit;
    @ApiModelProperty(name="text",value="计件 别名单位")
    private String text;

    public UnitEntity(UnitEnum unit){
        this.unit = unit;
    }

    public UnitEntity(UnitEnum unit,String text){
        this.unit = unit;
        this.text = text;
    }

    /**
     * The no-argument constructor leaves both fields null, and the setters fill them later.
     */
    public UnitEntity(){

    }

    public UnitEnum getUnit() {
        return unit;
    }

    public void setUnit(UnitEnum unit) {
        this.unit = unit;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
