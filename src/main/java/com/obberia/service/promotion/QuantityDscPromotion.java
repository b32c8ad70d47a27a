/*
 * Holds the settings of a quantity-threshold discount promotion: a threshold, a discount rate, a
 * reduction amount and two int flags, on top of the scope lists inherited from BasePromotion.
 * Instances order by threshold, so a sorted collection runs from the smallest threshold up.
 */
package com.obberia.service.promotion;

//买满打折
public class QuantityDscPromotion extends BasePromotion implements Comparable<QuantityDscPromotion> {

    private static final long serialVersionUID = -6748592377066215134L;

    private double satisfy;//满足数量
    private double discount;//折扣率
    /**
     * 减免类型
     */
    private int reduceType;
    /**
     * 是否同商品
     */
    private int isSameGoods;
    private double reduction;

    public double getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(double satisfy) {
        this.satisfy = satisfy;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getReduceType() {
        return reduceType;
    }

    public void setReduceType(int reduceType) {
        this.reduceType = reduceType;
    }

    public int getIsSameGoods() {
        return isSameGoods;
    }

    public void setIsSameGoods(int isSameGoods) {
        this.isSameGoods = isSameGoods;
    }

    public double getReduction() {
        return reduction;
    }

    public void setReduction(double reduction) {
        this.reduction = reduction;
    }

    @Override
    public String toString() {
        // Includes the inherited scope lists, so their own toString output appears inside this
        // text.
        return "QuantityDscPromotion{" +
                "satisfy=" + satisfy +
                ", discount=" + discount +
                ", reduceType=" + reduceType +
                ", isSameGoods=" + isSameGoods +
                ", reduction=" + reduction +
                ", includeScopeList=" + includeScopeList +
                ", excludeScopeList=" + excludeScopeList +
                '}';
    }

    @Override
    public int compareTo(QuantityDscPromotion dscPromotion) {
        // Orders ascending by satisfy. With this at 3 and the argument at 5 the result is -1, so
        // this sorts first. Equal thresholds, or a NaN on either side, fall through to 0 whatever
        // the other fields hold.
        if (dscPromotion.getSatisfy() > this.satisfy) {
            return -1;
        } else if (dscPromotion.getSatisfy() < this.satisfy) {
            return 1;
        }
        return 0;
    }
}
