// Stand-in for a missing part of the com.dorvilin scale SDK: what a central-cashier barcode holds, completed with the PLU's unit and price.
package com.dorvilin.meter.tool.barcode.entity;

import com.dorvilin.common.model.device.UnitType;
import com.dorvilin.common.model.simple.JSONModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class BarCodeInfo extends JSONModel {
    // 条码第二段的含义, 同 Rule.part2
    private Integer part2;
    private Integer number;
    private Integer pluNo;
    private String constant;
    // 数量/重量段的原始数字
    private String val;
    private BigDecimal amount;
    private BigDecimal weight;
    private BigDecimal price;
    private BigDecimal total;

    public PLUNumberNoConstant pluNumberNoConstant() {
        return new PLUNumberNoConstant(number, pluNo, constant);
    }

    /**
     * 13-digit codes: one of quantity/weight or money is in the code; the other is worked out
     * from the PLU's unit price.
     */
    public void labelUnitAndPrice(Rule rule, int units, BigDecimal price) {
        this.price = price;
        labelVal(rule, units);
        BigDecimal quantity = quantity();
        if (Objects.isNull(total) && Objects.nonNull(quantity) && Objects.nonNull(price)) {
            total = price.multiply(quantity).setScale(rule.getMoneyPoint(), RoundingMode.HALF_UP);
        } else if (Objects.isNull(quantity) && Objects.nonNull(total) && Objects.nonNull(price) && price.signum() != 0) {
            if (isCount(units)) {
                amount = total.divide(price, rule.getAmountPoint(), RoundingMode.HALF_UP);
            } else {
                weight = total.divide(price, rule.getWeightPoint(), RoundingMode.HALF_UP);
            }
        }
    }

    /**
     * 18-digit codes carry both quantity/weight and money; the unit price follows from them.
     */
    public void labelUnit(Rule rule, int units) {
        labelVal(rule, units);
        BigDecimal quantity = quantity();
        if (Objects.nonNull(total) && Objects.nonNull(quantity) && quantity.signum() != 0) {
            price = total.divide(quantity, rule.getMoneyPoint(), RoundingMode.HALF_UP);
        }
    }

    private void labelVal(Rule rule, int units) {
        if (Objects.nonNull(val)) {
            if (isCount(units)) {
                amount = rule.parseAmount(val);
            } else {
                weight = rule.parseWeight(val);
            }
        }
    }

    private static boolean isCount(int units) {
        return UnitType.计件.equals(UnitType.getUnitType(units));
    }

    private BigDecimal quantity() {
        return Objects.nonNull(amount) ? amount : weight;
    }

    public Integer getPart2() {
        return part2;
    }

    public void setPart2(Integer part2) {
        this.part2 = part2;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getPluNo() {
        return pluNo;
    }

    public void setPluNo(Integer pluNo) {
        this.pluNo = pluNo;
    }

    public String getConstant() {
        return constant;
    }

    public void setConstant(String constant) {
        this.constant = constant;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
