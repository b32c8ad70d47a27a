// Stand-in for a missing part of the com.dorvilin scale SDK: a PLU setting with a text value.
package com.dorvilin.common.model.device.plu.inner;

import io.swagger.annotations.ApiModelProperty;

public class DBStrParamSetting<T extends DBStrParamSetting> extends DBParamSetting<T> {
    @ApiModelProperty(name = "val", value = "String 参数值")
    private String val;

    public String getVal() {
        return val;
    }

    public T setVal(String val) {
        this.val = val;
        return (T) this;
    }
}
