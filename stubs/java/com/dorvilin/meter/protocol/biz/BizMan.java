// Stand-in for a missing part of the com.dorvilin scale SDK: a staff member of a trade (number and name).
package com.dorvilin.meter.protocol.biz;

import com.dorvilin.common.model.simple.JSONModel;

import io.swagger.annotations.ApiModelProperty;

public class BizMan extends JSONModel {
    @ApiModelProperty(name = "number", value = "编号")
    private Integer number;
    @ApiModelProperty(name = "name", value = "姓名")
    private String name;

    public BizMan() {
    }

    public BizMan(Integer number, String name) {
        this.number = number;
        this.name = name;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
