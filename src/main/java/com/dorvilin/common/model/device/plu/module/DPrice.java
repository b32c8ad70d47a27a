/*
 * Holds a scale item's unit price and its discount settings, keeping the four automatic discounts
 * and the manual discount as encoded strings rather than as objects. The add methods do the
 * encoding: each addAutoDiscountN stores what DAutoDiscount.autoDiscount() produces, and
 * addManualDiscount packs an upper and a lower manual discount into one delimited string. The
 * matching obtain methods pass those strings to DPLUUtils to rebuild objects, so a value written
 * by an add method is read back through obtain. Setters and add methods return this for chaining.
 */
package com.dorvilin.common.model.device.plu.module;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorvilin.common.annotation.BigDecimalToDouble;
import com.dorvilin.common.annotation.DoubleToBigDecimal;
import com.dorvilin.common.model.device.plu.inner.DAutoDiscount;
import com.dorvilin.common.model.device.plu.inner.DManualDiscount;
import com.dorvilin.common.model.device.plu.param.DManualDiscountConstant;
import com.dorvilin.common.model.simple.FieldModel;
import com.dorvilin.common.utils.DPLUUtils;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/**
 * 价格信息
 */
public class DPrice extends FieldModel {
    /**
     * Each autoDiscountN slot holds an encoded string, written either directly by its setter or by
     * addAutoDiscountN, and decoded by obtainAutoDiscountN.
     */
    @ApiModelProperty(name = "autoDiscount1",value = "自动折扣1")
    private String autoDiscount1;
    @ApiModelProperty(name = "autoDiscount2",value = "自动折扣2")
    private String autoDiscount2;
    @ApiModelProperty(name = "autoDiscount3",value = "自动折扣3")
    private String autoDiscount3;
    @ApiModelProperty(name = "autoDiscount4",value = "自动折扣4")
    private String autoDiscount4;

    /**
     * fastjson reads and writes this field through the DoubleToBigDecimal and BigDecimalToDouble
     * codecs named here instead of its default BigDecimal handling.
     */
    @JSONField(deserializeUsing = DoubleToBigDecimal.class,serializeUsing = BigDecimalToDouble.class)
    @ApiModelProperty(name = "price",value = "单价")
    private BigDecimal price;

    /**
     * Holds upper#lower pairs for restriction, type and discount, joined by '|', as built by
     * addManualDiscount.
     */
    @ApiModelProperty(name = "手动折扣",value = "手动折扣")
    private String manualDiscount;

    public BigDecimal getPrice() {
        return price;
    }

    public DPrice setPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public String getManualDiscount() {
        return manualDiscount;
    }

    public DPrice setManualDiscount(String manualDiscount) {
        this.manualDiscount = manualDiscount;
        return this;
    }

    public String getAutoDiscount1() {
        return autoDiscount1;
    }

    public DPrice setAutoDiscount1(String autoDiscount1) {
        this.autoDiscount1 = autoDiscount1;
        return this;
    }

    public String getAutoDiscount2() {
        return autoDiscount2;
    }

    public DPrice setAutoDiscount2(String autoDiscount2) {
        this.autoDiscount2 = autoDiscount2;
        return this;
    }

    public String getAutoDiscount3() {
        return autoDiscount3;
    }

    public DPrice setAutoDiscount3(String autoDiscount3) {
        this.autoDiscount3 = autoDiscount3;
        return this;
    }

    public String getAutoDiscount4() {
        return autoDiscount4;
    }

    public DPrice setAutoDiscount4(String autoDiscount4) {
        this.autoDiscount4 = autoDiscount4;
        return this;
    }

    /**
     * Builds three '#'-separated upper/lower pairs joined by '|': restriction, then type, then
     * discount. A null side or a null part becomes an empty slot, so the separators are always
     * present. For example, an upper with restriction U, type 2 and discount 5 plus a null lower
     * gives "U#|2#|5#", and two nulls give "#|#|#". Any earlier value is overwritten.
     */
    public DPrice addManualDiscount(DManualDiscount.DUpperManualDiscount up,DManualDiscount.DLowerManualDiscount down){
        manualDiscount =  new StringBuffer()
                .append(Objects.nonNull(up) && Objects.nonNull(up.getRestriction()) ? up.getRestriction().toString() : "").append("#")
                .append(Objects.nonNull(down) && Objects.nonNull(down.getRestriction()) ? down.getRestriction().toString():"").append("|")
                .append(Objects.nonNull(up) && Objects.nonNull(up.getType()) ? up.getType().toString() : "").append("#")
                .append(Objects.nonNull(down) && Objects.nonNull(down.getType()) ? down.getType().toString():"").append("|")
                .append(Objects.nonNull(up) && Objects.nonNull(up.getDiscount()) ? up.getDiscount().toString() : "").append("#")
                .append(Objects.nonNull(down) && Objects.nonNull(down.getDiscount()) ? down.getDiscount().toString():"")
                .toString();
        return this;
    }

    /**
     * A null list leaves the field untouched, but an empty list, or one with no upper or lower
     * entry, still writes "#|#|#". Entries whose restriction matches neither constant are ignored,
     * and if several share one, the last wins. Elements must be non-null, since getRestriction is
     * called on each.
     */
    public DPrice addManualDiscount(List<DManualDiscount> discounts){
        if (discounts != null){
            DManualDiscount.DUpperManualDiscount up = null;
            DManualDiscount.DLowerManualDiscount down = null;
            for (DManualDiscount d : discounts){
                if (DManualDiscountConstant.UPPER.equals(d.getRestriction())){
                    up = d.toObject(DManualDiscount.DUpperManualDiscount.class);
                }
                if (DManualDiscountConstant.LOWER.equals(d.getRestriction())){
                    down = d.toObject(DManualDiscount.DLowerManualDiscount.class);
                }
            }
            return addManualDiscount(up,down);
        }
        return this;
    }

    /**
     * A null argument is replaced by a fresh DAutoDiscount, so the slot gets that default
     * instance's encoding rather than keeping its old value; slots 2 to 4 behave the same way.
     */
    public DPrice addAutoDiscount1(DAutoDiscount autoDiscount){
        autoDiscount1 = (autoDiscount == null ? new DAutoDiscount() : autoDiscount).autoDiscount();
        return this;
    }

    public DPrice addAutoDiscount2(DAutoDiscount autoDiscount){
        autoDiscount2 = (autoDiscount == null ? new DAutoDiscount() : autoDiscount).autoDiscount();
        return this;
    }

    public DPrice addAutoDiscount3(DAutoDiscount autoDiscount){
        autoDiscount3 = (autoDiscount == null ? new DAutoDiscount() : autoDiscount).autoDiscount();
        return this;
    }

    public DPrice addAutoDiscount4(DAutoDiscount autoDiscount){
        autoDiscount4 = (autoDiscount == null ? new DAutoDiscount() : autoDiscount).autoDiscount();
        return this;
    }


    /**
     * Decoding is left to DPLUUtils, which works on whatever string is stored, whether it came
     * from addManualDiscount or from setManualDiscount.
     */
    public List<DManualDiscount> obtainManualDiscount(){
        return DPLUUtils.getDManualDiscount(this.manualDiscount);
    }

    public DAutoDiscount obtainAutoDiscount1(){
        return DPLUUtils.getAutoDiscount(this.autoDiscount1);
    }

    public DAutoDiscount obtainAutoDiscount2(){
        return DPLUUtils.getAutoDiscount(this.autoDiscount2);
    }

    public DAutoDiscount obtainAutoDiscount3(){
        return DPLUUtils.getAutoDiscount(this.autoDiscount3);
    }

    public DAutoDiscount obtainAutoDiscount4(){
        return DPLUUtils.getAutoDiscount(this.autoDiscount4);
    }
}
