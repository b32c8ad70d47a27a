/*
 * Automatic discount setting holding a type, an activation date value, lower and upper price
 * bounds, a discount amount and an interval type. Its setters return this so calls can be chained.
 * autoDiscount renders all six values as one #-separated string and substitutes constants from
 * DAutoDiscountConstant for null fields, except intervalType, which becomes empty.
 */
package com.dorvilin.common.model.device.plu.inner;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorvilin.common.annotation.BigDecimalToDouble;
import com.dorvilin.common.annotation.DoubleToBigDecimal;
import com.dorvilin.common.model.device.plu.param.DAutoDiscountConstant;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

public class DAutoDiscount extends DBParamSetting<DAutoDiscount> {
    /**
     * 自动折扣类型
     */
    @ApiModelProperty(name = "type", value = "类型")
    private Integer type;

    /**
     * 自动折扣-自动折扣，指定自动折扣日期
     * number like 127
     */
    @ApiModelProperty(name = "date", value = "激活日 默认 127")
    private Integer date;

    /**
     * 自动折扣-自动折扣，指定最低价格
     */
    @JSONField(deserializeUsing = DoubleToBigDecimal.class, serializeUsing = BigDecimalToDouble.class)
    @ApiModelProperty(name = "lower", value = "下限")
    private BigDecimal lower;

    /**
     * 自动折扣-自动折扣，指定最高价格
     */
    @JSONField(deserializeUsing = DoubleToBigDecimal.class, serializeUsing = BigDecimalToDouble.class)
    @ApiModelProperty(name = "upper", value = "上限")
    private BigDecimal upper;

    /**
     * 自动折扣-自动折扣，折扣数
     */
    @JSONField(deserializeUsing = DoubleToBigDecimal.class, serializeUsing = BigDecimalToDouble.class)
    @ApiModelProperty(name = "discount", value = "折扣数")
    private BigDecimal discount;

    /**
     * 区间类型
     */
    @ApiModelProperty(name = "intervalType", value = "区间类型 0:区间内 ,1:区间外")
    private Integer intervalType;

    public Integer getType() {
        return type;
    }

    public DAutoDiscount setType(Integer type) {
        this.type = type;
        return this;
    }

    public Integer getDate() {
        return date;
    }

    public DAutoDiscount setDate(Integer date) {
        this.date = date;
        return this;
    }
    /**
     * Replaces date with the sum of the given values; for example, setDates(1, 2, 4) sets 7.
     * Called with no arguments or a null array, it sets 0 rather than null, so autoDiscount then
     * writes 0 instead of its default.
     */
    public DAutoDiscount setDates(Integer ... days) {
        date = 0;
        if (days != null && days.length != 0){
            for (Integer day : days) {
                date += day;
            }
        }
        return this;
    }

    public BigDecimal getLower() {
        return lower;
    }

    public DAutoDiscount setLower(BigDecimal lower) {
        this.lower = lower;
        return this;
    }

    public BigDecimal getUpper() {
        return upper;
    }

    public DAutoDiscount setUpper(BigDecimal upper) {
        this.upper = upper;
        return this;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public DAutoDiscount setDiscount(BigDecimal discount) {
        this.discount = discount;
        return this;
    }

    public Integer getIntervalType() {
        return intervalType;
    }

    public DAutoDiscount setIntervalType(Integer intervalType) {
        this.intervalType = intervalType;
        return this;
    }

    /**
     * 0#127#0.00#999.99#1.00#
     *
     * 1#125#0#0#0.8#1
     *
     * 1#31#0#0#0#0
     * @return 自动折扣组装协议
     */
    public String autoDiscount() {
        // The field order is fixed as type#date#lower#upper#discount#intervalType. A null
        // intervalType gives an empty string, so the text then ends with a bare # as in the first
        // sample above. BigDecimal values print through toString and keep their scale; for
        // example, a discount of 0.80 is written as 0.80, not 0.8.
        return new StringBuffer()
                .append(Objects.nonNull(type) ? type : DAutoDiscountConstant.AUTO_DISCOUNT_TYPE0)//类型
                .append("#")
                .append(Objects.nonNull(date) ? date : DAutoDiscountConstant.NOD)//指定激活日
                .append("#")
                .append(Objects.nonNull(lower) ? lower : DAutoDiscountConstant.DEFAULT_DISCOUNT_VAL)//下限
                .append("#")
                .append(Objects.nonNull(upper) ? upper : DAutoDiscountConstant.DEFAULT_DISCOUNT_VAL)//上限
                .append("#")
                .append(Objects.nonNull(discount) ? discount : DAutoDiscountConstant.DEFAULT_DISCOUNT_VAL)//折扣数
                .append("#")
                .append(Objects.nonNull(intervalType) ? (Object) intervalType : "")//区间类型
                .toString();
    }
}
