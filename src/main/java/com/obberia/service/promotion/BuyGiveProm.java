/*
 * Models a buy-and-give promotion: buying buyNums of one goods earns giveNums of another goods, or
 * of a package described by givePackDetailList. It extends the base identity so that two offers
 * with the same id count as equal only when their buy goods, buy quantity, give goods and give
 * quantity also match. Names, the give flags, position, order and time fields are carried as data
 * and play no part in equality or hashing.
 */
package com.obberia.service.promotion;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.PackageGoods;

import java.util.List;

/**
 * Description: promotion buy to give
 */

public class BuyGiveProm extends BasePromotion
{
    /**
     * The serialVersionUID differs from the base class and from the sibling classes, so each class
     * keeps its own serialized form.
     */
    private static final long serialVersionUID = -6748592377066215121L;
    private int buyGoodsId;
    private String buyGoodsName;
    private double buyNums;
    private int giveGoodsId;
    private double giveNums;
    private String giveGoodsName;
    /**
     * Set through setGivePack. When true, the gift is described by givePackDetailList rather than
     * only by the single giveGoodsId.
     */
    private boolean isGivePack;
    public List<PackageGoods> givePackDetailList;
    private Goods giveGoods;
    private int position;
    private int olOrderId;
    private String makeTime;
    private int oldGoodsStatus;

    public int getOldGoodsStatus() {
        return oldGoodsStatus;
    }

    public void setOldGoodsStatus(int oldGoodsStatus) {
        this.oldGoodsStatus = oldGoodsStatus;
    }

    public String getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(String makeTime) {
        this.makeTime = makeTime;
    }

    public Goods getGiveGoods() {
        return giveGoods;
    }

    public void setGiveGoods(Goods giveGoods) {
        this.giveGoods = giveGoods;
    }

    private String saleCodeOnKit;


    public int getBuyGoodsId() {
        return buyGoodsId;
    }

    public void setBuyGoodsId(int buyGoodsId) {
        this.buyGoodsId = buyGoodsId;
    }

    public double getBuyNums() {
        return buyNums;
    }

    public void setBuyNums(double buyNums) {
        this.buyNums = buyNums;
    }

    public int getGiveGoodsId() {
        return giveGoodsId;
    }

    public void setGiveGoodsId(int giveGoodsId) {
        this.giveGoodsId = giveGoodsId;
    }

    public double getGiveNums() {
        return giveNums;
    }

    public void setGiveNums(double giveNums) {
        this.giveNums = giveNums;
    }

    public String getBuyGoodsName() {
        return buyGoodsName;
    }

    public void setBuyGoodsName(String buyGoodsName) {
        this.buyGoodsName = buyGoodsName;
    }

    public String getGiveGoodsName() {
        return giveGoodsName;
    }

    public void setGiveGoodsName(String giveGoodsName) {
        this.giveGoodsName = giveGoodsName;
    }

    public boolean isGivePack() {
        return isGivePack;
    }

    public void setGivePack(boolean givePack) {
        isGivePack = givePack;
    }

    public List<PackageGoods> getGivePackDetailList() {
        return givePackDetailList;
    }

    public void setGivePackDetailList(List<PackageGoods> givePackDetailList) {
        this.givePackDetailList = givePackDetailList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSaleCodeOnKit() {
        return saleCodeOnKit;
    }

    public void setSaleCodeOnKit(String saleCodeOnKit) {
        this.saleCodeOnKit = saleCodeOnKit;
    }

    public int getOlOrderId() {
        return olOrderId;
    }

    public void setOlOrderId(int olOrderId) {
        this.olOrderId = olOrderId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Calls super first, so the class and id must match before the buy and give fields are
        // checked.
        if (!super.equals(o)) return false;

        BuyGiveProm that = (BuyGiveProm) o;

        if (buyGoodsId != that.buyGoodsId) return false;
        // Double.compare treats NaN as equal to NaN, and 0.0 as different from -0.0, unlike the ==
        // operator.
        if (Double.compare(that.buyNums, buyNums) != 0) return false;
        if (giveGoodsId != that.giveGoodsId) return false;
        return Double.compare(that.giveNums, giveNums) == 0;
    }

    @Override
    public int hashCode() {
        // Folds id, buyGoodsId, the whole part of buyNums, giveGoodsId and the whole part of
        // giveNums with factor 31, wrapping silently on int overflow.
        try {
            int result = super.hashCode();
            result = 31 * result + buyGoodsId;
            // The cast drops the fraction, so buyNums of 2.5 and 2.9 both add 2. This still
            // matches equals, because equal doubles always give the same cast. Example: id 7,
            // buyGoodsId 3, buyNums 2.5, giveGoodsId 4, giveNums 1.0 gives 7, then 220, 6822,
            // 211486, and 6556067.
            result = 31 * result + (int) buyNums;
            result = 31 * result + giveGoodsId;
            result = 31 * result + (int) giveNums;
            return result;
        } catch (Exception e) {
            return super.hashCode();
        }
    }

    @Override
    public String toString() {
        // Prints the buy and give fields but leaves out id and the inherited settings.
        return "BuyGiveProm{" +
               ", buyGoodsId=" + buyGoodsId +
               ", buyGoodsName='" + buyGoodsName + '\'' +
               ", buyNums=" + buyNums +
               ", giveGoodsId=" + giveGoodsId +
               ", givePackDetailList=" + givePackDetailList +
               ", giveNums=" + giveNums +
               ", giveGoodsName='" + giveGoodsName + '\'' +
               ", isGivePack=" + isGivePack +
               '}';
    }
}
