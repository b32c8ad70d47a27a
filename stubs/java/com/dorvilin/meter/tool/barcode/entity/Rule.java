// Stand-in for a missing part of the com.dorvilin scale SDK: a central-cashier barcode rule (prefix, what each part holds, decimals).
package com.dorvilin.meter.tool.barcode.entity;

import com.dorvilin.common.model.simple.JSONModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class Rule extends JSONModel {
    // 条码长度 13 / 18
    private Integer ean;
    // 格式序号 1-5
    private Integer no;
    // 前缀
    private String part1;
    // 1-PLU货号 2-PLU编号 3-常量
    private Integer part2;
    // 1-数量/重量 2-金额
    private Integer part3;
    // 1-数量/重量 2-金额 (18位)
    private Integer part4;
    private String constant;
    // 校验位
    private Integer verify = 0;
    // 重量小数位（条码里的重量单位为 10^-weightPoint kg）
    private Integer weightPoint = 3;
    // 数量小数位
    private Integer amountPoint = 0;
    // 金额小数位
    private Integer moneyPoint = 2;

    /**
     * The serial number of the code layout: ean times ten plus no, e.g. 131 or 185.
     */
    public int serialNo() {
        return (Objects.isNull(ean) ? 0 : ean) * 10 + (Objects.isNull(no) ? 0 : no);
    }

    public String convertAmount(BigDecimal amount) {
        return digits(amount, amountPoint);
    }

    public String convertWeight(BigDecimal weight) {
        return digits(weight, weightPoint);
    }

    public String convertMoney(BigDecimal money) {
        return digits(money, moneyPoint);
    }

    public BigDecimal convertMoney(String digits) {
        return value(digits, moneyPoint);
    }

    public BigDecimal parseAmount(String digits) {
        return value(digits, amountPoint);
    }

    public BigDecimal parseWeight(String digits) {
        return value(digits, weightPoint);
    }

    /**
     * The value scaled to whole units of the last decimal, e.g. 1.234 kg with 3 places gives
     * "1234"; null gives null.
     */
    private static String digits(BigDecimal value, Integer point) {
        if (Objects.isNull(value)) {
            return null;
        }
        return value.movePointRight(point).setScale(0, RoundingMode.HALF_UP).abs().toPlainString();
    }

    private static BigDecimal value(String digits, Integer point) {
        if (Objects.isNull(digits) || digits.trim().isEmpty()) {
            return null;
        }
        return new BigDecimal(digits.trim()).movePointLeft(point);
    }

    public Integer getEan() {
        return ean;
    }

    public void setEan(Integer ean) {
        this.ean = ean;
    }

    public Integer getNo() {
        return no;
    }

    public void setNo(Integer no) {
        this.no = no;
    }

    public String getPart1() {
        return part1;
    }

    public void setPart1(String part1) {
        this.part1 = part1;
    }

    public Integer getPart2() {
        return part2;
    }

    public void setPart2(Integer part2) {
        this.part2 = part2;
    }

    public Integer getPart3() {
        return part3;
    }

    public void setPart3(Integer part3) {
        this.part3 = part3;
    }

    public Integer getPart4() {
        return part4;
    }

    public void setPart4(Integer part4) {
        this.part4 = part4;
    }

    public String getConstant() {
        return constant;
    }

    public void setConstant(String constant) {
        this.constant = constant;
    }

    public Integer getVerify() {
        return verify;
    }

    public void setVerify(Integer verify) {
        this.verify = verify;
    }

    public Integer getWeightPoint() {
        return weightPoint;
    }

    public void setWeightPoint(Integer weightPoint) {
        this.weightPoint = weightPoint;
    }

    public Integer getAmountPoint() {
        return amountPoint;
    }

    public void setAmountPoint(Integer amountPoint) {
        this.amountPoint = amountPoint;
    }

    public Integer getMoneyPoint() {
        return moneyPoint;
    }

    public void setMoneyPoint(Integer moneyPoint) {
        this.moneyPoint = moneyPoint;
    }
}
