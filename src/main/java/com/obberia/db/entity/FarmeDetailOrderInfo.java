/*
 * Holds one line of an agricultural traceability order detail: goods name, quantity, actual price,
 * received amount and discount amount, all doubles except the name. equals, hashCode and toString
 * all use the same four fields, so discountAmount plays no part in equality, hashing or the
 * printed form.
 */
package com.obberia.db.entity;

import java.util.Objects;

/*农产品追溯订单明细详情的实体类
* */
public class FarmeDetailOrderInfo {
    private String goodsName;
    private double quantity;
    private double actualPrice;
    private double receivedAmount;
    private double discountAmount;
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    @Override
    public String toString() {
        // The StringBuffer is only a local, so its synchronization has no effect on the result.
        final StringBuffer sb = new StringBuffer("FarmeDetailOrderInfo{");
        sb.append("goodsName='").append(goodsName).append('\'');
        sb.append(", quantity=").append(quantity);
        sb.append(", actualPrice=").append(actualPrice);
        sb.append(", receivedAmount=").append(receivedAmount);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FarmeDetailOrderInfo that = (FarmeDetailOrderInfo) o;
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // which matches how Objects.hash treats the boxed doubles; goodsName may be null on either
        // side.
        return Double.compare(that.quantity, quantity) == 0 &&
                Double.compare(that.actualPrice, actualPrice) == 0 &&
                Double.compare(that.receivedAmount, receivedAmount) == 0 &&
                Objects.equals(goodsName, that.goodsName);
    }

    @Override
    public int hashCode() {

        return Objects.hash(goodsName, quantity, actualPrice, receivedAmount);
    }
}
