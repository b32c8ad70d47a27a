// Stand-in for a missing part of the com.dorvilin scale SDK: the id, number and name every PLU setting carries.
package com.dorvilin.common.model.device.plu.inner;

import com.dorvilin.common.model.simple.FieldModel;

import io.swagger.annotations.ApiModelProperty;

public class DBParamSetting<T extends DBParamSetting> extends FieldModel {
    @ApiModelProperty(name = "id", value = "编号")
    private Long id;
    @ApiModelProperty(name = "num", value = "序号")
    private Integer num;
    @ApiModelProperty(name = "name", value = "名称")
    private String name;

    public Long getId() {
        return id;
    }

    public T setId(Long id) {
        this.id = id;
        return (T) this;
    }

    public Integer getNum() {
        return num;
    }

    public T setNum(Integer num) {
        this.num = num;
        return (T) this;
    }

    public String getName() {
        return name;
    }

    public T setName(String name) {
        this.name = name;
        return (T) this;
    }
}
