// Stand-in for a missing part of the com.dorvilin scale SDK: a PLU unit (weighed or counted, unit id, unit code).
package com.dorvilin.common.model.device.plu.inner;

import com.dorvilin.common.model.simple.FieldModel;
import com.dorvilin.common.ysscale.UnitEnum;

import io.swagger.annotations.ApiModelProperty;

public class DUnit extends FieldModel {
    /**
     * Codes of UnitEnum are kept as text, so the packed form stays plain.
     */
    @ApiModelProperty(name = "type", value = "计量方式 1-计重 2-计件")
    private String type;
    @ApiModelProperty(name = "id", value = "单位编号")
    private Long id;
    @ApiModelProperty(name = "unit", value = "单位")
    private String unit;

    public DUnit() {
    }

    public DUnit(UnitEnum type, Long id, String unit) {
        this.type = type == null ? null : type.getVal();
        this.id = id;
        this.unit = unit;
    }

    public String getType() {
        return type;
    }

    public DUnit setType(String type) {
        this.type = type;
        return this;
    }

    public Long getId() {
        return id;
    }

    public DUnit setId(Long id) {
        this.id = id;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public DUnit setUnit(String unit) {
        this.unit = unit;
        return this;
    }
}
