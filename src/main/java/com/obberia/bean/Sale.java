/*
 * Holds one sale order as a mutable bean: payment amounts as doubles, identifiers for tenant,
 * branch, table, POS and member, staff names, status codes, several timestamps and an attached
 * Membership. It only stores and returns values; no method derives one amount from another, so
 * total, discount, change and received amounts agree only if the caller sets them that way. Field
 * declarations are scattered between the methods, which has no effect in Java. Unset values read
 * as 0 for numbers, false for flags and null for strings and m.
 */
package com.obberia.bean;

import com.obberia.db.entity.Membership;

public class Sale {

    private String openAttendant;
    /**
     * long defaulting to 0, so a sale with no member set reads as id 0 rather than null.
     */
    private long vipId;       //会员编号
    private String posCode;
    private String payType;  //zhifu
    private int branchId;
    private String localId;
    private String clientId;
    /**
     * The double amounts on this class (received, service fee, total, trunc, discount, change, box
     * price, give, long) are stored exactly as given; nothing here rounds them or checks that they
     * add up.
     */
    private double receivedAmount;  //收款金额
    private String promotionId;
    private long id;
    private String cashier;
    private double serviceFee;   //服务费
    /**
     * The accessors for this field are isDeleted and setDeleted, so the JavaBeans property is
     * deleted, not isDeleted; likewise isRefund becomes refund and isFreeOfCharge becomes
     * freeOfCharge.
     */
    private boolean isDeleted;
    private boolean isRefund;
    private String saleOrderCode;
    private String loginTime;
    private String income;
    private double totalAmount;
    private String tableOpenAt;
    private double truncAmount;  //模糊金额
    private String serviceAttendant; //服务员
    private int tenantId;
    private String saleCode;
    private int tableId;
    /**
     * Holds the reference passed to setM, so later changes to that Membership object show here;
     * null when never set.
     */
    private Membership m;

    /**
     * JavaBeans derives the property name m from getM and setM.
     */
    public Membership getM() {
        return m;
    }

    public void setM(Membership m) {
        this.m = m;
    }

    public String getOpenAttendant() {
        return openAttendant;
    }

    public void setOpenAttendant(String openAttendant) {
        this.openAttendant = openAttendant;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getServiceAttendant() {
        return serviceAttendant;
    }

    public void setServiceAttendant(String serviceAttendant) {
        this.serviceAttendant = serviceAttendant;
    }

    /**
     * Declared between methods; placement of a field declaration does not affect the methods that
     * use it.
     */
    private String createBy;

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    private String saleType;
    private int deliveryStatus;
    private String lastUpdateBy;
    private int guideId;
    private int orderStatus;
    private String posId;
    private double changeAmount;
    /**
     * Unlike the String timestamps (checkoutAt, lastUpdateAt, loginTime, tableOpenAt) this one is
     * a long, so the two kinds cannot be compared directly without conversion; it defaults to 0
     * when unset.
     */
    private long createAt;

    public String getCheckoutAt() {
        return checkoutAt;
    }

    public void setCheckoutAt(String checkoutAt) {
        this.checkoutAt = checkoutAt;
    }

    private String checkoutAt;

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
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

    private double discountAmount;

    public String getSaleMode() {
        return saleMode;
    }

    public void setSaleMode(String saleMode) {
        this.saleMode = saleMode;
    }

    private String saleMode;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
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

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public double getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(double giveAmount) {
        this.giveAmount = giveAmount;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        // The parameter is named deleted, not isDeleted, so the field can be assigned without a
        // this qualifier.
        isDeleted = deleted;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public double getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(double boxPrice) {
        this.boxPrice = boxPrice;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private double boxPrice;
    private double giveAmount;

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    private String lastUpdateAt;

    public double getLongAmount() {
        return longAmount;
    }

    public void setLongAmount(double longAmount) {
        this.longAmount = longAmount;
    }

    private double longAmount;

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getSaleOrderCode() {
        return saleOrderCode;
    }

    public void setSaleOrderCode(String saleOrderCode) {
        this.saleOrderCode = saleOrderCode;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public double getTruncAmount() {
        return truncAmount;
    }

    public void setTruncAmount(double truncAmount) {
        this.truncAmount = truncAmount;
    }

    private String localSign;

    public String getLocalSign() {
        return localSign;
    }

    public void setLocalSign(String localSign) {
        this.localSign = localSign;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTransTerminal() {
        return transTerminal;
    }

    public void setTransTerminal(String transTerminal) {
        this.transTerminal = transTerminal;
    }

    private String transTerminal;

    public long getVipId() {
        return vipId;
    }

    public void setVipId(long vipId) {
        this.vipId = vipId;
    }

    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    private boolean isFreeOfCharge;

    public boolean isFreeOfCharge() {
        return isFreeOfCharge;
    }

    /**
     * Same pattern as setDeleted: the differing parameter name lets the field be written without
     * this.
     */
    public void setFreeOfCharge(boolean freeOfCharge) {
        isFreeOfCharge = freeOfCharge;
    }

    public String getTableOpenAt() {
        return tableOpenAt;
    }

    public void setTableOpenAt(String tableOpenAt) {
        this.tableOpenAt = tableOpenAt;
    }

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

    public boolean isRefund() {
        return isRefund;
    }

    /**
     * The parameter name differs from the field, so no this qualifier is needed.
     */
    public void setRefund(boolean refund) {
        isRefund = refund;
    }

    public String getOrderAttendant() {
        return orderAttendant;
    }

    public void setOrderAttendant(String orderAttendant) {
        this.orderAttendant = orderAttendant;
    }
    private String orderAttendant;

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getPosCode() {
        return posCode;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    /**
     * Holds whatever int the setter receives, with no check against a fixed set of codes; 0 when
     * unset, like orderStatus.
     */
    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

}
