// Stand-in for a missing part of the com.dorvilin scale SDK: one goods line of a scale trade (PLU, unit price, weight or count, money and tax).
package com.dorvilin.meter.protocol.model;

import com.dorvilin.common.model.device.plu.DPLUV5;
import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class ItemContent extends JSONModel {
    private DPLUV5 plu;
    // UnitEnum 编码
    private Integer unit_weight;
    // 含税单价
    private BigDecimal price = BigDecimal.ZERO;
    // 重量或数量
    private BigDecimal amount = BigDecimal.ZERO;
    // 计件商品的称重库存量
    private BigDecimal stockWeight;
    private BigDecimal preTare = BigDecimal.ZERO;
    // 含税金额
    private BigDecimal singleWtax = BigDecimal.ZERO;
    // 不含税金额
    private BigDecimal singleNtax = BigDecimal.ZERO;
    private BigDecimal tax = BigDecimal.ZERO;

    public ItemContent() {
    }

    public ItemContent(DPLUV5 plu, TradeContent tradeContent) throws MeterException {
        if (Objects.isNull(plu)) {
            throw new MeterException(MeterStateEnum.参数不支持);
        }
        this.plu = plu;
        this.unit_weight = plu.getUnit();
        if (Objects.nonNull(plu.getPrice()) && Objects.nonNull(plu.getPrice().getPrice())) {
            this.price = plu.getPrice().getPrice();
        }
        if (Objects.nonNull(plu.getTare())) {
            this.preTare = plu.getTare();
        }
        Item_ReCal(tradeContent);
    }

    /**
     * Only a weighed item takes the net weight.
     */
    public ItemContent Item_Set_Weight(WeightResult result) {
        if (GlobalPara.getInstance().EcsCal_Unit_isWeight(unit_weight) && Objects.nonNull(result.getNetWeight())) {
            this.amount = result.getNetWeight();
        }
        return this;
    }

    public ItemContent Item_Set_Count(BigDecimal count) {
        if (Objects.nonNull(count)) {
            this.amount = count;
        }
        return this;
    }

    public ItemContent Item_Set_Amount_Stock(WeightResult result) {
        this.stockWeight = result.getNetWeight();
        return this;
    }

    public ItemContent Item_Set_UPrice(BigDecimal price) {
        if (Objects.nonNull(price)) {
            this.price = price;
        }
        return this;
    }

    /**
     * Money = unit price x weight or count, to the money decimals; the tax share follows the
     * tax rate parameter (117, percent).
     */
    public ItemContent Item_ReCal(TradeContent tradeContent) {
        GlobalPara para = GlobalPara.getInstance();
        this.singleWtax = price.multiply(amount).setScale(para.getPointOfMoney(), RoundingMode.HALF_UP);
        BigDecimal rate = new BigDecimal(para.getTMS(117)).movePointLeft(2);
        this.singleNtax = singleWtax.divide(BigDecimal.ONE.add(rate), para.getPointOfMoney(), RoundingMode.HALF_UP);
        this.tax = singleWtax.subtract(singleNtax);
        return this;
    }

    public DPLUV5 getPlu() {
        return plu;
    }

    public void setPlu(DPLUV5 plu) {
        this.plu = plu;
    }

    public Integer getUnit_weight() {
        return unit_weight;
    }

    public void setUnit_weight(Integer unit_weight) {
        this.unit_weight = unit_weight;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getStockWeight() {
        return stockWeight;
    }

    public void setStockWeight(BigDecimal stockWeight) {
        this.stockWeight = stockWeight;
    }

    public BigDecimal getPreTare() {
        return preTare;
    }

    public void setPreTare(BigDecimal preTare) {
        this.preTare = preTare;
    }

    public BigDecimal getSingleWtax() {
        return singleWtax;
    }

    public void setSingleWtax(BigDecimal singleWtax) {
        this.singleWtax = singleWtax;
    }

    public BigDecimal getSingleNtax() {
        return singleNtax;
    }

    public void setSingleNtax(BigDecimal singleNtax) {
        this.singleNtax = singleNtax;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }
}
