/*
 * Holds an odd/even price promotion on a single buy goods, defined by that goods id and a discount
 * value. It adds the goods and the discount to the inherited id-based equality.
 */
package com.obberia.service.promotion;

/**
 * Description: odd/even price promotion on the bought goods (must be one type of goods)
 */

public class OddEvenProm extends BasePromotion
{
    private static final long serialVersionUID = -6748592377066215123L;
    private int buyGoodsId;
    private String buyGoodsName;
    private double discount;

    public int getBuyGoodsId() {
        return buyGoodsId;
    }

    public void setBuyGoodsId(int buyGoodsId) {
        this.buyGoodsId = buyGoodsId;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getBuyGoodsName() {
        return buyGoodsName;
    }

    public void setBuyGoodsName(String buyGoodsName) {
        this.buyGoodsName = buyGoodsName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        OddEvenProm that = (OddEvenProm) o;

        if (this.id != that.id) return false;
        if (buyGoodsId != that.buyGoodsId) return false;
        return Double.compare(that.discount, discount) == 0;
    }

    @Override
    public int hashCode() {
        // Builds the hash without super.hashCode, but id is still mixed in. The cast drops the
        // fraction of discount. Example: buyGoodsId 5, id 2, discount 0.5 gives 36, then 1118, and
        // 34658.
        int result = 31 + buyGoodsId;
        result = 31 * result + id;
        result = 31 * result + (int) discount;
        return result;
    }
}
