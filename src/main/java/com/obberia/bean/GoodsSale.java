/*
 * Holds one sale line: the Goods or Package sold, its quantity, old and actual price, fees, spec
 * text and spec entities, discount and give values, plus several flags. Every field is plain state
 * reached through accessors. give_amount, isGive and giveReason are also public fields. clear()
 * empties the line's per-sale values and clearSpec() empties only its quantity and spec data; both
 * keep goods, aPackage and oldPrice. clone() makes a shallow copy whose goods and aPackage are
 * replaced by the results of their own clone() calls.
 */
package com.obberia.bean;

import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.PackageGoods;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers every non-transient field, so Java serialization of a line fails with
 * NotSerializableException unless Goods, Package, the list elements and VoucherItemData are
 * serializable too.
 */
public class GoodsSale implements Serializable, Cloneable
{
    private boolean isTG;
    private boolean isPreTG;
    /** 单品券 */
    private VoucherItemData mVoucherItemData;

    private boolean isWeighCodeGoods;
    private double moneyCodeAmt;

    public boolean isTG() {
        return isTG;
    }

    public void setTG(boolean TG) {
        isTG = TG;
    }

    public boolean isPreTG() {
        return isPreTG;
    }

    public void setPreTG(boolean preTG) {
        isPreTG = preTG;
    }

    public VoucherItemData getVoucherItemData() {
        return mVoucherItemData;
    }

    public void setVoucherItemData(VoucherItemData voucherItemData) {
        mVoucherItemData = voucherItemData;
    }

    public boolean isWeighCodeGoods() {
        return isWeighCodeGoods;
    }

    public void setWeighCodeGoods(boolean weighCodeGoods) {
        isWeighCodeGoods = weighCodeGoods;
    }

    public double getMoneyCodeAmt() {
        return moneyCodeAmt;
    }

    public void setMoneyCodeAmt(double moneyCodeAmt) {
        this.moneyCodeAmt = moneyCodeAmt;
    }
    public double getDscCount() {
        return dscCount;
    }

    public void setDscCount(double dscCount) {
        this.dscCount = dscCount;
    }

    private double dscCount;//折扣
    /** 实际商品 */
    private Goods goods;
    private List<PackageGoods> packageGoodsList;
    /** 套餐 */
    private com.obberia.db.entity.Package aPackage;
    /** 销售数量 */
    private double count;
    /** 原价 */
    private double oldPrice;
    /** 实际售价 */
    private double actualPrice;
    /** 单品优惠费用,默认为0 */
    private double singleFavorFee;
    /** 商品规格 */
    private String specStr;
    /** 商品规格的实体 */
    private List<GoodsSpec> specList;
    /** 备注信息 */
    private String specStr_beizhu;
    /** 规格增加费用 */
    private double specAmount;
    /** 是不是套餐,默认不是 */
    private int isPackage = 0;
    /** 套餐加价，加购加的钱 */
    private double packDetailAddAmt;
    /** 变化数量 */
    private int quantityChange;

    public int getQuantityChange() {
        return quantityChange;
    }

    public void setQuantityChange(int quantityChange) {
        this.quantityChange = quantityChange;
    }

    public double getPackDetailAddAmt() {
        return packDetailAddAmt;
    }

    public void setPackDetailAddAmt(double packDetailAddAmt) {
        this.packDetailAddAmt = packDetailAddAmt;
    }

    public List<PackageGoods> getPackageGoodsList() {
        return packageGoodsList;
    }

    public void setPackageGoodsList(List<PackageGoods> packageGoodsList) {
        this.packageGoodsList = packageGoodsList;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public double getSingleFavorFee() {
        return singleFavorFee;
    }

    public void setSingleFavorFee(double singleFavorFee) {
        this.singleFavorFee = singleFavorFee;
    }

    public List<GoodsSpec> getSpecList() {
        return specList;
    }

    public void setSpecList(List<GoodsSpec> specList) {
        this.specList = specList;
    }

    public double getSpecAmount() {
        return specAmount;
    }

    public void setSpecAmount(double specAmount) {
        this.specAmount = specAmount;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public double getCount()
    {
        return count;
    }

    public void setCount(double count)
    {
        this.count = count;
    }

    public String getSpecStr()
    {
        return specStr;
    }

    /**
     * Package is written fully qualified because the simple name would resolve to the implicitly
     * imported java.lang.Package. The accessor name getaPackage yields the JavaBeans property
     * aPackage, which matches the field.
     */
    public com.obberia.db.entity.Package getaPackage() {
        return aPackage;
    }

    public void setaPackage(com.obberia.db.entity.Package aPackage) {
        this.aPackage = aPackage;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    public GoodsSale()
    {
    }

    public void setSpecStr(String specStr)
    {
        this.specStr = specStr;
    }

    public String getSpecStr_beizhu() {
        return specStr_beizhu;
    }

    public void setSpecStr_beizhu(String specStr_beizhu) {
        this.specStr_beizhu = specStr_beizhu;
    }

    /**
     * Builds the text by calling toString on goods, aPackage and both lists, so its length follows
     * theirs, and any null reference prints as "null".
     */
    @Override
    public String toString()
    {
        return "GoodsSale{" + "goods=" + goods + ", aPackage=" + aPackage
                + ", count=" + count + ", oldPrice=" + oldPrice
                + ", actualPrice=" + actualPrice + ", singleFavorFee="
                + singleFavorFee + ", specStr=\'" + specStr + '\''
                + ", specList=" + specList + ", specStr_beizhu=\'"
                + specStr_beizhu + '\'' + ", specAmount=" + specAmount
                + ", isPackage=" + isPackage + ", dscCount=" + dscCount
                + ", quantityChange=" + quantityChange + ", packDetailAddAmt="
                + packDetailAddAmt + ", packageGoodsList=" + packageGoodsList
                + ", moneyCodeAmt=" + moneyCodeAmt + ", isWeighCodeGoods="
                + isWeighCodeGoods + ", give_amount=" + give_amount
                + ", isGive=" + isGive + ", giveReason='" + giveReason + '\''
                + '}';
    }

    /**
     * Sets actualPrice, singleFavorFee, count, specAmount, dscCount, isGive and give_amount to
     * zero, and sets the spec text, spec list, remark and giveReason to null. goods, aPackage,
     * oldPrice, isPackage, the package details, quantityChange, moneyCodeAmt, the voucher and the
     * boolean flags keep their values.
     */
    public void clear()
    {
        actualPrice = 0;
        singleFavorFee = 0;
        count = 0;
        specAmount = 0;
        setSpecStr(null);
        setSpecList(null);
        specStr_beizhu = null;
        dscCount = 0;
        isGive = 0;
        give_amount = 0;
        giveReason = null;
    }

    /**
     * This reset is narrower than clear(): only the quantity and spec data are emptied. For
     * example, a line with count 2, actualPrice 10 and specAmount 3 ends with count 0 and
     * specAmount 0, while actualPrice stays 10.
     */
    public void clearSpec()
    {
        count = 0;
        specAmount = 0;
        setSpecStr(null);
        setSpecList(null);
        specStr_beizhu = null;
    }

    /**
     * super.clone() copies each field value as it is. Primitives are duplicated, but specList,
     * packageGoodsList, mVoucherItemData and the strings stay shared with the original, so adding
     * to clone.getSpecList() also changes the original's list.
     */
    @Override
    public GoodsSale clone() throws CloneNotSupportedException
    {
        GoodsSale clone = (GoodsSale) super.clone();

        // Only goods and aPackage are swapped for their own clone() results. A null reference
        // stays null in the copy.
        Goods goods = clone.getGoods();
        if (goods != null)
            clone.setGoods(goods.clone());

        com.obberia.db.entity.Package mod = clone.getaPackage();
        if (mod != null)
            clone.setaPackage(mod.clone());

        return clone;
    }
    /**
     * These fields are public as well as reachable through accessors, so writes can skip the
     * setters. clear() resets all three.
     */
    public double give_amount = 0;
    public int isGive = 0;

    public double getGive_amount() {
        return give_amount;
    }

    public void setGive_amount(double give_amount) {
        this.give_amount = give_amount;
    }

    public int getIsGive() {
        return isGive;
    }

    public void setIsGive(int isGive) {
        this.isGive = isGive;
    }
    public String giveReason;

    public String getGiveReason() {
        return giveReason;
    }

    public void setGiveReason(String giveReason) {
        this.giveReason = giveReason;
    }
}
