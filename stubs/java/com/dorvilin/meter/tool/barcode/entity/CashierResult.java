// Stand-in for a missing part of the com.dorvilin scale SDK: a scanned cashier barcode with the PLU it names and the sold quantity and money.
package com.dorvilin.meter.tool.barcode.entity;

import com.dorvilin.common.model.simple.JSONModel;

import java.math.BigDecimal;

public class CashierResult extends JSONModel {
    // Commodity 类型
    private int type;
    private BarCodeInfo barCodeInfo;
    private PLUNumberNoConstant plu;
    private PLUSpecsParam specsParam;
    private BigDecimal amount;
    private BigDecimal weight;
    private BigDecimal price;
    private BigDecimal total;

    public CashierResult() {
    }

    public CashierResult(int type) {
        this.type = type;
    }

    public CashierResult(int type, BarCodeInfo barCodeInfo) {
        this.type = type;
        this.barCodeInfo = barCodeInfo;
    }

    public CashierResult(int type, BarCodeInfo barCodeInfo, PLUNumberNoConstant plu, PLUSpecsParam specsParam,
                         BigDecimal amount, BigDecimal weight, BigDecimal price, BigDecimal total) {
        this.type = type;
        this.barCodeInfo = barCodeInfo;
        this.plu = plu;
        this.specsParam = specsParam;
        this.amount = amount;
        this.weight = weight;
        this.price = price;
        this.total = total;
    }

    public int getType() {
        return type;
    }

    public BarCodeInfo getBarCodeInfo() {
        return barCodeInfo;
    }

    public PLUNumberNoConstant getPlu() {
        return plu;
    }

    public PLUSpecsParam getSpecsParam() {
        return specsParam;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getTotal() {
        return total;
    }
}
