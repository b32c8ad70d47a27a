// Stand-in for a missing part of the com.dorvilin scale SDK: a manual discount bound (upper or lower).
package com.dorvilin.common.model.device.plu.inner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorvilin.common.annotation.BigDecimalToDouble;
import com.dorvilin.common.annotation.DoubleToBigDecimal;
import com.dorvilin.common.model.device.plu.param.DManualDiscountConstant;
import com.dorvilin.common.model.simple.JSONModel;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

public class DManualDiscount extends JSONModel {
    @ApiModelProperty(name = "restriction", value = "限制 0-上限 1-下限")
    private Integer restriction;
    @ApiModelProperty(name = "type", value = "折扣类型")
    private Integer type;
    @JSONField(deserializeUsing = DoubleToBigDecimal.class, serializeUsing = BigDecimalToDouble.class)
    @ApiModelProperty(name = "discount", value = "折扣数")
    private BigDecimal discount;

    public DManualDiscount setDiscount(Integer restriction, Integer type, BigDecimal discount) {
        this.restriction = restriction;
        this.type = type;
        this.discount = discount;
        return this;
    }

    public Integer getRestriction() {
        return restriction;
    }

    public void setRestriction(Integer restriction) {
        this.restriction = restriction;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    /**
     * 手动折扣上限
     */
    public static class DUpperManualDiscount extends DManualDiscount {
        public DUpperManualDiscount setDiscount(Integer type, BigDecimal discount) {
            setDiscount(DManualDiscountConstant.UPPER, type, discount);
            return this;
        }
    }

    /**
     * 手动折扣下限
     */
    public static class DLowerManualDiscount extends DManualDiscount {
        public DLowerManualDiscount setDiscount(Integer type, BigDecimal discount) {
            setDiscount(DManualDiscountConstant.LOWER, type, discount);
            return this;
        }
    }
}
