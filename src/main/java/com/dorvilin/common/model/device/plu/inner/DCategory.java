/*
 * Category setting that adds a type code to DBParamSetting; setType returns this so calls can be
 * chained.
 */
package com.dorvilin.common.model.device.plu.inner;

import io.swagger.annotations.ApiModelProperty;

public class DCategory extends DBParamSetting<DCategory> {
    @ApiModelProperty(name = "type", value = "类别类型 0-普通分类 1-快捷种类")
    private Integer type;

    public Integer getType() {
        return type;
    }

    public DCategory setType(Integer type) {
        this.type = type;
        return this;
    }
}
