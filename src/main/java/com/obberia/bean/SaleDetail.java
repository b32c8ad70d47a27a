/*
 * Holds one line of a sale as a mutable bean: every field is private and exposed through its own
 * getter and setter, which store and return values with no checks or derived results. Apart from
 * packGoods, each field starts at Java's default of 0, false or null. A line that is a package
 * header keeps its component lines as nested SaleDetail objects in packGoods, so one instance can
 * carry a small tree of lines. Money values are doubles, while several times, amounts and flags
 * are Strings, so callers convert between them.
 */
package com.obberia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled
 * field by field through setters.
 */
public class SaleDetail {

    // 本地唯一ID标识符
    private String localId;
    // 所属商品的ID
    private int goodsId;
    // 所属商品名称
    private String goodsName;

    // 商品规格ID
    private String goodsSpecId;

    // 打印标记
    private boolean isPrinted;
    /**
     * A double, so fractional quantities can be stored; nothing here relates it to salePrice or
     * totalAmount, which are set separately.
     */
    private double quantity;

    //导购ID
    private int guideId;
    //折让金额
    private double discountAmount;
    //规格金额
    private double specAmount;
    //收款金额
    private double receivedAmount;
    //收款说明
    private String memo;

    //促销ID
    private String promotionId;
    //售价
    private double salePrice;
    //应收金额
    private double totalAmount;

    //租户ID
    private int tenantId;

    //门店ID
    private int branchId;

    //当前门店标识
    private String localSign;

    //销售单号
    private String saleCode;

    /**
     * Kept as text with no format imposed, unlike createAt, which is a long.
     */
    private String lastUpdateAt;

    /**
     * Plain String set only through setLastUpdateBy; nothing here refreshes it when other fields
     * change.
     */
    private String lastUpdateBy;

    //折让金额1
    private String discountAmount1;

    //备注
    private String remark;

    /**
     * batchId and batchGoodsCode are independent Strings; this class keeps no link between them.
     */
    private String batchId;

    /*套餐标记(true:当前数据为套餐主项;false:非套餐或套餐明细)*/
    private boolean isPackage;
    //所属套餐ID
    private int packageId;

    /**
     * 套餐下菜品
     */
    private List<SaleDetail> packGoods = new ArrayList<>();

    /*退货标记*/
    private boolean isRefund;
    //会员ID
    private long vipId;
    private String batchGoodsCode;

    //下单方式
    private String saleType;

    //收银员Id
    private String cashier;
    //实际售价
    private double salePriceActual;
    /**
     * Held as a String, not a number, so any arithmetic on it needs parsing by the caller.
     */
    private String income;
    //改价
    private String changedPrice;
    //上菜标记
    private boolean isServed;
    //套餐菜品所属主菜
    private String parentPackagId;
    //赠送
    private boolean isFreeOfCharge;
    //制作标记
    private boolean isProduced;

    private String createBy;
    /**
     * A long, while lastUpdateAt and payAt are Strings, so these times cannot be compared without
     * converting one form to the other.
     */
    private long createAt;
    private String saleTableId;

    /**
     * Holds JSON text as an unparsed String; this class neither builds nor reads it, so its shape
     * is defined by the code that sets it.
     */
    private String favorListJson;

    private String transTerminal;

    public String getFavorListJson() {
        return favorListJson;
    }

    public void setFavorListJson(String favorListJson) {
        this.favorListJson = favorListJson;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * Independent of salePrice; neither setter changes the other.
     */
    public double getSalePriceActual() {
        return salePriceActual;
    }

    public void setSalePriceActual(double salePriceActual) {
        this.salePriceActual = salePriceActual;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGoodsSpecId() {
        return goodsSpecId;
    }

    public void setGoodsSpecId(String goodsSpecId) {
        this.goodsSpecId = goodsSpecId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    /**
     * Under JavaBeans naming this isServed/setServed pair exposes a property called served; the
     * same pattern holds for the other boolean flags, such as isPackage and isRefund.
     */
    public boolean isServed() {
        return isServed;
    }

    public void setServed(boolean served) {
        isServed = served;
    }

    /**
     * Declared among the accessors but handled like every other field; isDeleted is a String
     * rather than a boolean, so its values are whatever text callers store.
     */
    private String payType;
    private String isDeleted;
    /**
     * A numeric key kept apart from the String localId; nothing here keeps the two in step.
     */
    private long id;
    private String payAt;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getBatchGoodsCode() {
        return batchGoodsCode;
    }

    public void setBatchGoodsCode(String batchGoodsCode) {
        this.batchGoodsCode = batchGoodsCode;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public double getSpecAmount() {
        return specAmount;
    }

    public void setSpecAmount(double specAmount) {
        this.specAmount = specAmount;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getLocalSign() {
        return localSign;
    }

    public void setLocalSign(String localSign) {
        this.localSign = localSign;
    }

    public double getQuantity() {
        return quantity;
    }

    /**
     * Accepts any double, including zero and negative values; no bounds are checked.
     */
    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getPayAt() {
        return payAt;
    }

    public void setPayAt(String payAt) {
        this.payAt = payAt;
    }

    public String getTransTerminal() {
        return transTerminal;
    }

    public void setTransTerminal(String transTerminal) {
        this.transTerminal = transTerminal;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public long getVipId() {
        return vipId;
    }

    public void setVipId(long vipId) {
        this.vipId = vipId;
    }

    /**
     * The flag is stored alone: packageId, parentPackagId and packGoods are set separately and are
     * not kept consistent with it by this class.
     */
    public boolean isPackage() {
        return isPackage;
    }

    public void setPackage(boolean aPackage) {
        isPackage = aPackage;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getSaleTableId() {
        return saleTableId;
    }

    public void setSaleTableId(String saleTableId) {
        this.saleTableId = saleTableId;
    }

    public boolean isFreeOfCharge() {
        return isFreeOfCharge;
    }

    public void setFreeOfCharge(boolean freeOfCharge) {
        isFreeOfCharge = freeOfCharge;
    }

    public boolean isPrinted() {
        return isPrinted;
    }

    public void setPrinted(boolean printed) {
        isPrinted = printed;
    }

    public boolean isProduced() {
        return isProduced;
    }

    public void setProduced(boolean produced) {
        isProduced = produced;
    }

    /**
     * Returned as stored; it is not computed from salePrice, quantity, discountAmount or
     * receivedAmount.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getChangedPrice() {
        return changedPrice;
    }

    public void setChangedPrice(String changedPrice) {
        this.changedPrice = changedPrice;
    }

    public String getParentPackagId() {
        return parentPackagId;
    }

    public void setParentPackagId(String parentPackagId) {
        this.parentPackagId = parentPackagId;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public void setRefund(boolean refund) {
        isRefund = refund;
    }

    /**
     * Text, unlike the double discountAmount, and the two are independent: setting one never
     * changes the other.
     */
    public String getDiscountAmount1() {
        return discountAmount1;
    }

    public void setDiscountAmount1(String discountAmount1) {
        this.discountAmount1 = discountAmount1;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding a component through it changes this
     * line; the list starts as an empty ArrayList and is non-null unless setPackGoods was given
     * null.
     */
    public List<SaleDetail> getPackGoods() {
        return packGoods;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show here; passing null
     * replaces the initial empty list.
     */
    public void setPackGoods(List<SaleDetail> packGoods) {
        this.packGoods = packGoods;
    }
}
