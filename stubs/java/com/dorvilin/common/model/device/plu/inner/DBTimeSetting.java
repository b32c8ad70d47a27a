// Stand-in for a missing part of the com.dorvilin scale SDK: a PLU date or time setting (how it is counted and how many).
package com.dorvilin.common.model.device.plu.inner;

import com.dorvilin.common.model.simple.FieldModel;

import io.swagger.annotations.ApiModelProperty;

public class DBTimeSetting<T extends DBTimeSetting> extends FieldModel {
    @ApiModelProperty(name = "type", value = "方式", example = "0-按系统参数 1-按天 2-按小时")
    private Integer type;
    @ApiModelProperty(name = "val", value = "时间值")
    private Integer val;

    public Integer getType() {
        return type;
    }

    public T setType(Integer type) {
        this.type = type;
        return (T) this;
    }

    public Integer getVal() {
        return val;
    }

    public T setVal(Integer val) {
        this.val = val;
        return (T) this;
    }
}
