/*
 * Parameter setting that carries one Integer value and is generic in its own subtype, so setVal
 * returns that subtype for chained calls.
 */
package com.dorvilin.common.model.device.plu.inner;

import io.swagger.annotations.ApiModelProperty;

public class DBIntParamSetting<T extends DBIntParamSetting> extends DBParamSetting<T> {
    @ApiModelProperty(name = "val", value = "int 参数值" )
    private Integer val;

    public DBIntParamSetting() {
    }

    public DBIntParamSetting(Integer val) {
        this.val = val;
    }

    public T setVal(Integer val) {
        this.val = val;
        return (T) this;
    }

    public Integer getVal() {
        return val;
    }

}
