/*
 * Holds one order detail row as a mutable, serializable bean: the goods or package it points to,
 * the order it belongs to, taste and spec choices, and several price and amount figures, including
 * point-of-sale overrides. Each setter is a plain assignment and each getter returns the field,
 * with no arithmetic between the amounts, so any link such as quantity times price is kept by
 * whoever fills the object. Identity rests on id alone, because equals and hashCode read no other
 * field. Some values have two setters under different names or parameter types that write the same
 * field.
 */
package com.obberia.db.entity;

import com.obberia.bean.VoucherItemData;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 点餐订单详情Bean
 */
public class DietOrderDetail implements Serializable {
    /**
     * This is the only field read by equals and hashCode, so changing it while the object sits in
     * a HashSet or is a HashMap key leaves it filed under the old hash.
     */
    private int id;
    private int orderInfoId;
    private boolean isPackage;
    private int goodsId;
    private String goodsName;
    private int packageId;
    private String packageCode;
    private String packageName;
    private double salePrice;//标准售价
    private double salePriceActual;//实际售价
    /**
     * Starts at 1, so a new detail counts as one unit until setQuantity runs; as a double it keeps
     * fractional values such as 0.5 exactly as passed.
     */
    private double quantity = 1;//数量
    private String goodsUnitName;//规格单位
    private double totalAmount;/*应收金额*/
    private double receiveAmt;//订单优惠折扣后实收
    private double discountAmt;/*订单优惠折扣金额*/
    private boolean isFreeOfCharge;//免单
    /**
     * taste and size are primitive ints, so they read 0 until set, even though their accessors
     * take and return Integer.
     */
    private int taste;//口味
    private int size;//规格
    private String tasteName;//口味名称
    private int status;
    private double specAddAmount;
    private List<GoodsSpec> specList;
    private double packageAddAmount;
    private int goodsStatus;
    private String marketTime;
    private boolean posFree;//免单
    /**
     * Starts at -1 rather than 0, so a read before setPosDiscountRate returns -1, a value that no
     * rate of 0 or above can equal.
     */
    private double posDiscountRate = -1;//折扣率
    private double posActualPrice;//折扣/免单后商品售价
    /**
     * Gets the same -1 starting value as posDiscountRate, which keeps it apart from a stored price
     * of 0.
     */
    private double posSalePrice=-1;
    private String remark;
    private boolean isPosChangeReceivedAmount;
    private boolean isMoneyCode;
    private String pluCode;
    private String moneyJson;
    private VoucherItemData orderGroupCouponData;
    private String createdBy;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isPosChangeReceivedAmount() {
        return isPosChangeReceivedAmount;
    }

    public void setPosChangeReceivedAmount(boolean posChangeReceivedAmount) {
        isPosChangeReceivedAmount = posChangeReceivedAmount;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getOrderInfoId() {
        return orderInfoId;
    }

    public void setOrderInfoId(int orderInfoId) {
        this.orderInfoId = orderInfoId;
    }

    public boolean isPackage() {
        return isPackage;
    }

    /**
     * Writes the same flag as setPackage, so either setter name reaches isPackage.
     */
    public void setIsPackage(boolean aPackage) {
        isPackage = aPackage;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getGoodsUnitName() {
        return goodsUnitName;
    }

    public void setGoodsUnitName(String goodsUnitName) {
        this.goodsUnitName = goodsUnitName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Writes the same flag as setIsFreeOfCharge; posFree is a separate flag with its own accessors
     * and is not changed here.
     */
    public void setFreeOfCharge(boolean freeOfCharge) {
        isFreeOfCharge = freeOfCharge;
    }

    public boolean isPosFree() {
        return posFree;
    }

    public void setPosFree(boolean posFree) {
        this.posFree = posFree;
    }

    public double getPosDiscountRate() {
        return posDiscountRate;
    }

    public void setPosDiscountRate(double posDiscountRate) {
        this.posDiscountRate = posDiscountRate;
    }

    public double getPosActualPrice() {
        return posActualPrice;
    }

    public void setPosActualPrice(double posActualPrice) {
        this.posActualPrice = posActualPrice;
    }

    public boolean isFreeOfCharge() {
        return isFreeOfCharge;
    }

    public void setIsFreeOfCharge(boolean freeOfCharge) {
        isFreeOfCharge = freeOfCharge;
    }

    /**
     * Boxes the int field, so the result is never null and is 0 when nothing was set.
     */
    public Integer getTaste() {
        return taste;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException and the field keeps its
     * old value; a call with a plain int binds to setTaste(int), which stores the same field.
     */
    public void setTaste(Integer taste) {
        this.taste = taste;
    }

    public Integer getSize() {
        return size;
    }

    /**
     * Unboxes like setTaste(Integer): null throws NullPointerException, and an int argument
     * resolves to setSize(int) instead.
     */
    public void setSize(Integer size) {
        this.size = size;
    }

    public String getTasteName() {
        return tasteName;
    }

    public void setTasteName(String tasteName) {
        this.tasteName = tasteName;
    }

    /**
     * Same effect as setIsPackage; the two setters differ only in name.
     */
    public void setPackage(boolean aPackage) {
        isPackage = aPackage;
    }

    public void setTaste(int taste) {
        this.taste = taste;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list reference, so adding or removing specs through the result changes
     * this detail.
     */
    public List<GoodsSpec> getSpecList() {
        return specList;
    }

    /**
     * Keeps the caller's list by reference; a null list is stored as is and prints as null in
     * toString.
     */
    public void setSpecList(List<GoodsSpec> specList) {
        this.specList = specList;
    }

    public double getPackageAddAmount() {
        return packageAddAmount;
    }

    public void setPackageAddAmount(double packageAddAmount) {
        this.packageAddAmount = packageAddAmount;
    }

    public double getSpecAddAmount() {
        return specAddAmount;
    }

    public void setSpecAddAmount(double specAddAmount) {
        this.specAddAmount = specAddAmount;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public double getReceiveAmt() {
        return receiveAmt;
    }

    public void setReceiveAmt(double receiveAmt) {
        this.receiveAmt = receiveAmt;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public double getSalePriceActual() {
        return salePriceActual;
    }

    public void setSalePriceActual(double salePriceActual) {
        this.salePriceActual = salePriceActual;
    }

    public String getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(String marketTime) {
        this.marketTime = marketTime;
    }

    public double getPosSalePrice() {
        return posSalePrice;
    }

    public void setPosSalePrice(double posSalePrice) {
        this.posSalePrice = posSalePrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isMoneyCode() {
        return isMoneyCode;
    }

    public void setMoneyCode(boolean moneyCode) {
        isMoneyCode = moneyCode;
    }

    public String getPluCode() {
        return pluCode;
    }

    public void setPluCode(String pluCode) {
        this.pluCode = pluCode;
    }

    public String getMoneyJson() {
        return moneyJson;
    }

    public void setMoneyJson(String moneyJson) {
        this.moneyJson = moneyJson;
    }

    public VoucherItemData getOrderGroupCouponData() {
        return orderGroupCouponData;
    }

    public void setOrderGroupCouponData(VoucherItemData orderGroupCouponData) {
        this.orderGroupCouponData = orderGroupCouponData;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public String toString() {
        // The strings are concatenated directly, so a null name or remark prints as 'null' inside
        // its quotes, and specList and orderGroupCouponData appear through their own toString.
        return "DietOrderDetail{" +
                "id=" + id +
                ", orderInfoId=" + orderInfoId +
                ", isPackage=" + isPackage +
                ", goodsId=" + goodsId +
                ", goodsName='" + goodsName + '\'' +
                ", packageId=" + packageId +
                ", packageCode='" + packageCode + '\'' +
                ", packageName='" + packageName + '\'' +
                ", salePrice=" + salePrice +
                ", salePriceActual=" + salePriceActual +
                ", quantity=" + quantity +
                ", goodsUnitName='" + goodsUnitName + '\'' +
                ", totalAmount=" + totalAmount +
                ", receiveAmt=" + receiveAmt +
                ", discountAmt=" + discountAmt +
                ", isFreeOfCharge=" + isFreeOfCharge +
                ", taste=" + taste +
                ", size=" + size +
                ", tasteName='" + tasteName + '\'' +
                ", status=" + status +
                ", specAddAmount=" + specAddAmount +
                ", specList=" + specList +
                ", packageAddAmount=" + packageAddAmount +
                ", goodsStatus=" + goodsStatus +
                ", marketTime='" + marketTime + '\'' +
                ", posFree=" + posFree +
                ", posDiscountRate=" + posDiscountRate +
                ", posActualPrice=" + posActualPrice +
                ", posSalePrice=" + posSalePrice +
                ", remark='" + remark + '\'' +
                ", isMoneyCode=" + isMoneyCode +
                ", pluCode='" + pluCode + '\'' +
                ", moneyJson='" + moneyJson + '\'' +
                ", orderGroupCouponData=" + orderGroupCouponData +
                ", createdBy='" + createdBy + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is always equal, so the field comparison below is skipped.
        if (this == o) {
            return true;
        }
        // Comparing getClass values means an instance of a subclass never equals a plain
        // DietOrderDetail, even when the ids match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DietOrderDetail that = (DietOrderDetail) o;
        // Only id is compared, so two details with the same id are equal even if every other field
        // differs; two details that never had an id set both hold 0 and also compare equal.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Objects.hash with a single value gives 31 plus the Integer hash of id, for example id 5
        // gives 36; since equals also reads only id, equal details always share a hash.
        return Objects.hash(id);
    }
}
