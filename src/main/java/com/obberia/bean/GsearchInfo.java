/*
 * Serializable goods-line record holding a goods id, a quantity, a timeGoods flag, an in price, a
 * package add amount, package details and a cid. equals and hashCode rest only on goodsId, cid and
 * timeGoods. Instances can therefore act as lookup keys that ignore quantity, prices and package
 * details.
 */
package com.obberia.bean;

import com.obberia.db.entity.PackageGoods;

import java.io.Serializable;
import java.util.List;

public class GsearchInfo implements Serializable
{
    /** 商品id */
    private int goodsId;

    /** 销售数量 */
    private double count;

    private boolean timeGoods;

    /** 进货价 */
    private double inPrice;

    /** 套餐加价 */
    private double packAddAmt;

    /** 套餐明细 */
    private List<PackageGoods> packageGoods;
    private int cid;

    public GsearchInfo()
    {
    }

    public int getCid()
    {
        return cid;
    }

    public void setCid(int cid)
    {
        this.cid = cid;
    }

    public int getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(int goodsId)
    {
        this.goodsId = goodsId;
    }

    public double getCount()
    {
        return count;
    }

    public void setCount(double count)
    {
        this.count = count;
    }

    public boolean isTimeGoods()
    {
        return timeGoods;
    }

    public void setTimeGoods(boolean timeGoods)
    {
        this.timeGoods = timeGoods;
    }

    public double getInPrice()
    {
        return inPrice;
    }

    public void setInPrice(double inPrice)
    {
        this.inPrice = inPrice;
    }

    public double getPackAddAmt()
    {
        return packAddAmt;
    }

    public void setPackAddAmt(double packAddAmt)
    {
        this.packAddAmt = packAddAmt;
    }

    public List<PackageGoods> getPackageGoods()
    {
        return packageGoods;
    }

    public void setPackageGoods(List<PackageGoods> packageGoods)
    {
        this.packageGoods = packageGoods;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        GsearchInfo that = (GsearchInfo) o;
        // A cid of 0 on this side makes the result false for any other object, even one with
        // identical fields. Only the same reference, caught above, counts as equal. Example: two
        // separate instances, both with goodsId 5 and cid 0, compare unequal.
        if (cid == 0)
        {
            return false;
        }

        // count, inPrice, packAddAmt and packageGoods take no part in the comparison. Example:
        // goodsId 5, cid 3, timeGoods false with count 1 equals the same values with count 2.
        return goodsId == that.goodsId
            && cid == that.cid
            && timeGoods == that.timeGoods;
    }

    @Override
    public int hashCode()
    {
        // Hashes the fields equals compares, so equal instances share a hash code.
        int result = 17;
        result = 31 * result + goodsId;
        result = 31 * result + (timeGoods ? 1 : 0);
        result = 31 * result + cid;
        return result;
    }

    @Override
    public String toString()
    {
        // Prints only goodsId, count, timeGoods and inPrice.
        return "GsearchInfo{" +
            "goodsId=" + goodsId +
            ", count=" + count +
            ", timeGoods=" + timeGoods +
            ", inPrice=" + inPrice +
            '}';
    }
}
