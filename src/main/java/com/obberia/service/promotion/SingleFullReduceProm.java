/*
 * Holds a per-item spend-and-reduce promotion for one goods id: a spend threshold, a subtracted
 * amount, a goods name and a rule code that starts at 1. Equality and hashing extend the base
 * class's versions with all five of these fields, so two instances match only when the inherited
 * check and every field agree.
 */
package com.obberia.service.promotion;

//单品满减
public class SingleFullReduceProm extends BasePromotion {

    private static final long serialVersionUID = -6748592377066215145L;

    private int rule = 1;
    private int buyGoodsId;//购买商品id
    private double fullAmt;//满金额
    private double subAmt;
    private String buyGoodsName;

    @SuppressWarnings("UnusedDeclaration")
    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public int getBuyGoodsId() {
        return buyGoodsId;
    }

    public void setBuyGoodsId(int buyGoodsId) {
        this.buyGoodsId = buyGoodsId;
    }

    public double getFullAmt() {
        return fullAmt;
    }

    public void setFullAmt(double fullAmt) {
        this.fullAmt = fullAmt;
    }

    public double getSubAmt() {
        return subAmt;
    }

    public void setSubAmt(double subAmt) {
        this.subAmt = subAmt;
    }

    public String getBuyGoodsName() {
        return buyGoodsName;
    }

    public void setBuyGoodsName(String buyGoodsName) {
        this.buyGoodsName = buyGoodsName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a SingleFullReduceProm.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        SingleFullReduceProm that = (SingleFullReduceProm) o;

        if (buyGoodsId != that.buyGoodsId) {
            return false;
        }
        // Double.compare rather than == makes NaN equal to NaN and tells 0.0 apart from -0.0,
        // matching the doubleToLongBits values used in hashCode.
        if (Double.compare(that.fullAmt, fullAmt) != 0) {
            return false;
        }
        if (Double.compare(that.subAmt, subAmt) != 0) {
            return false;
        }
        if (rule != that.rule) {
            return false;
        }
        return buyGoodsName != null ? buyGoodsName.equals(that.buyGoodsName) : that.buyGoodsName == null;
    }

    @Override
    public int hashCode() {
        // buyGoodsName may be null; fall back to the base hash then
        try {
            int result = super.hashCode();
            result = 31 * result + buyGoodsId;
            // Equal instances either both have null names or equal names, so both take the same
            // path here and still hash alike.
            result = 31 * result + buyGoodsName.hashCode();
            long temp;
            temp = Double.doubleToLongBits(fullAmt);
            // Folds the 64-bit pattern into 32 bits by XOR of its high and low halves, the same
            // value Double.hashCode gives.
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(subAmt);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            result = 31 * result + rule;
            return result;
        } catch (Exception e) {
            return super.hashCode();
        }
    }
}
