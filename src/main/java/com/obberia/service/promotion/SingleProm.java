/*
 * Describes a single-item special-price promotion for one goods id, with a price, a percentage, a
 * name, two flags and an order quantity limit. Equality ignores all of these own fields: beyond
 * the base class's check it rests only on the inherited uniqueStr, and hashCode mixes the same two
 * inputs.
 */
package com.obberia.service.promotion;

//单品特价
public class SingleProm extends BasePromotion {

    private static final long serialVersionUID = -6748592377066215177L;

    private int buyGoodsId;//购买商品id

    private double promAmt;//特价

    private double promPercent;//打折||95折

    private String buyGoodsName;

    private boolean pack;

    private boolean isPmDsc;

    private double orderLimiQuantity;


    public double getOrderLimiQuantity() {
        return orderLimiQuantity;
    }

    public void setOrderLimiQuantity(double orderLimiQuantity) {
        this.orderLimiQuantity = orderLimiQuantity;
    }

    public int getBuyGoodsId() {
        return buyGoodsId;
    }

    public void setBuyGoodsId(int buyGoodsId) {
        this.buyGoodsId = buyGoodsId;
    }

    public double getPromAmt() {
        return promAmt;
    }

    public void setPromAmt(double promAmt) {
        this.promAmt = promAmt;
    }

    public double getPromPercent() {
        return promPercent;
    }

    public void setPromPercent(double promPercent) {
        this.promPercent = promPercent;
    }

    public String getBuyGoodsName() {
        return buyGoodsName;
    }

    public void setBuyGoodsName(String buyGoodsName) {
        this.buyGoodsName = buyGoodsName;
    }

    public boolean isPack() {
        return pack;
    }

    public void setPack(boolean pack) {
        this.pack = pack;
    }

    public boolean isPmDsc() {
        return isPmDsc;
    }

    /**
     * Because the setter is named setPmDsc, bean-style tools see the property as pmDsc, not
     * isPmDsc.
     */
    public void setPmDsc(boolean isPmDsc) {
        this.isPmDsc = isPmDsc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        // With no uniqueStr the instance equals nothing but itself, which the identity check above
        // already covered. This keeps a null key from matching another null key.
        if (this.uniqueStr == null) {
            return false;
        }

        SingleProm that = (SingleProm) o;

        return this.uniqueStr.equals(that.uniqueStr);
    }

    @Override
    public int hashCode() {
        // Mixes only what equals compares: the base id hash and uniqueStr, which contributes 0
        // when null.
        int result = super.hashCode();
        result = 31 * result + (uniqueStr != null ? uniqueStr.hashCode() : 0);
        return result;
    }

}
