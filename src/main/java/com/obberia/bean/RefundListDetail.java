/*
 * Holds one refund record as plain mutable state: a header of amounts, identifiers, flags and text
 * timestamps, plus a list of DetailListBean line records and a list of PayListBean payment
 * records. No method computes, checks or converts anything. Each getter returns its field and each
 * setter overwrites it, so any agreement between header totals and the nested lists depends on
 * whoever fills the object. Fields never set keep Java defaults: 0 or 0.0 for numbers, false for
 * flags and null for references, including both lists.
 */
package com.obberia.bean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts empty and is filled one
 * setter at a time. No setter depends on another having run first, and none rejects a value.
 */
public class RefundListDetail {

    private String serviceAttendant;
    private String guideId;
    /**
     * Amounts in this class are double, so decimal values are held approximately. For example, 0.1
     * + 0.2 evaluates to 0.30000000000000004, so comparing two amounts with == can fail even when
     * they look equal when printed.
     */
    private double discountAmount;
    /**
     * Fields typed Object, such as this one, accept any value. A reader has to test the runtime
     * type with instanceof before casting, or the cast throws ClassCastException.
     */
    private Object memo;
    private String saleCode;
    private String promotionId;
    /**
     * Codes held as int are stored without any range check. An unset code reads as 0, which cannot
     * be told apart from an explicit 0.
     */
    private int payType;
    private double giveAmount;
    private String id;
    private double serviceFee;
    private String branchId;
    private double truncAmount;
    private int transTerminal;
    private String vipId;
    private double saleTaxAmount;
    /**
     * Times in this class are kept as String, so no format is parsed or checked here. Ordering two
     * of them with compareTo compares characters, which matches time order only when both strings
     * use the same fixed-width layout.
     */
    private String tableOpenAt;
    private double totalAmount;
    /**
     * The accessor pair for this flag is isIsRefund/setIsRefund, so JavaBeans introspection sees a
     * property called isRefund. Renaming either the field or the methods changes the property name
     * any reflective reader finds.
     */
    private boolean isRefund;
    private Object businessDay;
    private int deliveryStatus;
    private String openAttendant;
    private Object income;
    private Object saleType;
    private int orderStatus;
    private double changeAmount;
    private Object localId;
    private String createAt;
    private String posId;
    private Object loginTime;
    /**
     * This flag is plain state. Setting it to true neither removes the record nor filters it out
     * of any list.
     */
    private boolean isDeleted;
    private String cashier;
    private Object boxPrice;
    private String lastUpdateAt;
    private double longAmount;
    private String saleOrderCode;
    private String localSign;
    private Object clientId;
    private String checkoutAt;
    private int saleMode;
    private double receivedAmount;
    /**
     * Setting this flag does not zero any amount. totalAmount, receivedAmount and the rest keep
     * whatever values were set.
     */
    private boolean isFreeOfCharge;
    private Object createBy;
    private String orderAttendant;
    private String tenantId;
    private String posCode;
    private String tableId;
    private Object lastUpdateBy;
    /**
     * Stays null until setDetailList is called, so code that iterates it must check for null
     * first.
     */
    private List<DetailListBean> detailList;
    /**
     * Like detailList, this is null until set, and its entries are not checked against the
     * header's payType or amounts.
     */
    private List<PayListBean> payList;

    public String getServiceAttendant() {
        return serviceAttendant;
    }

    public void setServiceAttendant(String serviceAttendant) {
        this.serviceAttendant = serviceAttendant;
    }

    public String getGuideId() {
        return guideId;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Object getMemo() {
        return memo;
    }

    public void setMemo(Object memo) {
        this.memo = memo;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * Returns the header's own code, which is independent of the payType carried by each
     * PayListBean or DetailListBean.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getGiveAmount() {
        return giveAmount;
    }

    public void setGiveAmount(double giveAmount) {
        this.giveAmount = giveAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public double getTruncAmount() {
        return truncAmount;
    }

    public void setTruncAmount(double truncAmount) {
        this.truncAmount = truncAmount;
    }

    public int getTransTerminal() {
        return transTerminal;
    }

    public void setTransTerminal(int transTerminal) {
        this.transTerminal = transTerminal;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public double getSaleTaxAmount() {
        return saleTaxAmount;
    }

    public void setSaleTaxAmount(double saleTaxAmount) {
        this.saleTaxAmount = saleTaxAmount;
    }

    public String getTableOpenAt() {
        return tableOpenAt;
    }

    public void setTableOpenAt(String tableOpenAt) {
        this.tableOpenAt = tableOpenAt;
    }

    /**
     * Returns the stored value as given; it is not derived from detailList. A header set to 30.0
     * with two lines of 10.0 and 15.0 still returns 30.0.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * The doubled prefix comes from the field being named isRefund. Introspection strips the first
     * "is" and reports the property as isRefund.
     */
    public boolean isIsRefund() {
        return isRefund;
    }

    public void setIsRefund(boolean isRefund) {
        this.isRefund = isRefund;
    }

    public Object getBusinessDay() {
        return businessDay;
    }

    public void setBusinessDay(Object businessDay) {
        this.businessDay = businessDay;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getOpenAttendant() {
        return openAttendant;
    }

    public void setOpenAttendant(String openAttendant) {
        this.openAttendant = openAttendant;
    }

    public Object getIncome() {
        return income;
    }

    public void setIncome(Object income) {
        this.income = income;
    }

    public Object getSaleType() {
        return saleType;
    }

    public void setSaleType(Object saleType) {
        this.saleType = saleType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * No relation between change, received and total amounts is enforced. For example, received
     * 50.0, total 30.0 and change 0.0 can all be stored together.
     */
    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public Object getLocalId() {
        return localId;
    }

    public void setLocalId(Object localId) {
        this.localId = localId;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public Object getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Object loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * As with isIsRefund, the property name reported by introspection is isDeleted.
     */
    public boolean isIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public Object getBoxPrice() {
        return boxPrice;
    }

    public void setBoxPrice(Object boxPrice) {
        this.boxPrice = boxPrice;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(String lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public double getLongAmount() {
        return longAmount;
    }

    public void setLongAmount(double longAmount) {
        this.longAmount = longAmount;
    }

    public String getSaleOrderCode() {
        return saleOrderCode;
    }

    public void setSaleOrderCode(String saleOrderCode) {
        this.saleOrderCode = saleOrderCode;
    }

    public String getLocalSign() {
        return localSign;
    }

    public void setLocalSign(String localSign) {
        this.localSign = localSign;
    }

    public Object getClientId() {
        return clientId;
    }

    public void setClientId(Object clientId) {
        this.clientId = clientId;
    }

    public String getCheckoutAt() {
        return checkoutAt;
    }

    public void setCheckoutAt(String checkoutAt) {
        this.checkoutAt = checkoutAt;
    }

    public int getSaleMode() {
        return saleMode;
    }

    public void setSaleMode(int saleMode) {
        this.saleMode = saleMode;
    }

    /**
     * Stored independently of payList, so it need not equal the sum of the entries' amount values.
     */
    public double getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(double receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    /**
     * Introspection reports this property as isFreeOfCharge.
     */
    public boolean isIsFreeOfCharge() {
        return isFreeOfCharge;
    }

    public void setIsFreeOfCharge(boolean isFreeOfCharge) {
        this.isFreeOfCharge = isFreeOfCharge;
    }

    public Object getCreateBy() {
        return createBy;
    }

    public void setCreateBy(Object createBy) {
        this.createBy = createBy;
    }

    public String getOrderAttendant() {
        return orderAttendant;
    }

    public void setOrderAttendant(String orderAttendant) {
        this.orderAttendant = orderAttendant;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getPosCode() {
        return posCode;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public Object getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(Object lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing through the returned
     * reference changes this object's contents.
     */
    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through this object. Passing null makes the field null.
     */
    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * Returns the same list instance held in the field, or null if none was set.
     */
    public List<PayListBean> getPayList() {
        return payList;
    }

    /**
     * Stores the reference as given, without copying or checking its entries.
     */
    public void setPayList(List<PayListBean> payList) {
        this.payList = payList;
    }

    /**
     * One line record belonging to the refund. Because the class is static it can be created with
     * new RefundListDetail.DetailListBean() without an outer instance. It repeats fields that also
     * exist on the header, such as saleCode, tenantId, branchId and isRefund, and nothing keeps
     * them equal to the header's values.
     */
    public static class DetailListBean {

        /**
         * A primitive that reads 0.0 when unset, unlike discountAmount1 further down, which is an
         * Object and can be null.
         */
        private double discountAmount;
        private String goodsId;
        private Object goodsSpecId;
        private String id;
        /**
         * Like the other boolean flags in this class, it starts false and is changed only through
         * its setter.
         */
        private boolean isServed;
        private int payType;
        private String batchId;
        private Object localId;
        private String promotionId;
        private String remark;
        private String saleCode;
        private boolean isDeleted;
        private String batchGoodsCode;
        private String cashier;
        private Object income;
        private String lastUpdateAt;
        private String branchId;
        /**
         * Set separately from packageId, so a line can hold a packageId while this flag reads
         * false.
         */
        private boolean isPackage;
        private double receivedAmount;
        private Object saleTableId;
        private boolean isFreeOfCharge;
        private boolean isPrinted;
        private boolean isProduced;
        private double totalAmount;
        /**
         * A String here, while the header's createBy is an Object, so copying the value between
         * the two needs a conversion.
         */
        private String createBy;
        private double changedPrice;
        private Object parentPackagId;
        private boolean isRefund;
        /**
         * Independent of discountAmount; neither value is derived from the other.
         */
        private Object discountAmount1;
        private String tenantId;
        private String createAt;
        private Object lastUpdateBy;
        private String guideId;
        private double specAmount;
        private String localSign;
        private double occurAmountNotax;
        /**
         * A double, so fractional quantities such as 0.5 can be stored. Nothing ties it to
         * salePrice or totalAmount; a quantity of 2 at a salePrice of 5.0 can sit beside any
         * totalAmount.
         */
        private double quantity;
        private String payAt;
        private int transTerminal;
        /**
         * salePrice, changedPrice and salePriceActual are three independent fields; none is
         * computed from another.
         */
        private double salePrice;
        private String packageId;
        private String vipId;
        /**
         * occurAmount and occurAmountNotax are stored separately, so no tax relation between them
         * is maintained here.
         */
        private double occurAmount;
        private Object memo;
        private Object saleType;
        private double salePriceActual;

        /**
         * Returns whatever object was stored, or null. Callers must check the runtime type before
         * using it.
         */
        public Object getIncome() {
            return income;
        }

        public void setIncome(Object income) {
            this.income = income;
        }

        public double getSalePriceActual() {
            return salePriceActual;
        }

        public void setSalePriceActual(double salePriceActual) {
            this.salePriceActual = salePriceActual;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public Object getSaleType() {
            return saleType;
        }

        public void setSaleType(Object saleType) {
            this.saleType = saleType;
        }

        public String getGuideId() {
            return guideId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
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

        public Object getGoodsSpecId() {
            return goodsSpecId;
        }

        public void setGoodsSpecId(Object goodsSpecId) {
            this.goodsSpecId = goodsSpecId;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public Object getLocalId() {
            return localId;
        }

        public void setLocalId(Object localId) {
            this.localId = localId;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        /**
         * Introspection reports this property as isServed, following the same naming as the other
         * flag accessors.
         */
        public boolean isIsServed() {
            return isServed;
        }

        public void setIsServed(boolean isServed) {
            this.isServed = isServed;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public String getLocalSign() {
            return localSign;
        }

        public void setLocalSign(String localSign) {
            this.localSign = localSign;
        }

        public double getOccurAmountNotax() {
            return occurAmountNotax;
        }

        public void setOccurAmountNotax(double occurAmountNotax) {
            this.occurAmountNotax = occurAmountNotax;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public String getPayAt() {
            return payAt;
        }

        public void setPayAt(String payAt) {
            this.payAt = payAt;
        }

        public int getTransTerminal() {
            return transTerminal;
        }

        public void setTransTerminal(int transTerminal) {
            this.transTerminal = transTerminal;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getVipId() {
            return vipId;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        /**
         * Reads only the stored flag; it does not inspect packageId.
         */
        public boolean isIsPackage() {
            return isPackage;
        }

        public void setIsPackage(boolean isPackage) {
            this.isPackage = isPackage;
        }

        public double getReceivedAmount() {
            return receivedAmount;
        }

        public void setReceivedAmount(double receivedAmount) {
            this.receivedAmount = receivedAmount;
        }

        public Object getSaleTableId() {
            return saleTableId;
        }

        public void setSaleTableId(Object saleTableId) {
            this.saleTableId = saleTableId;
        }

        public boolean isIsFreeOfCharge() {
            return isFreeOfCharge;
        }

        public void setIsFreeOfCharge(boolean isFreeOfCharge) {
            this.isFreeOfCharge = isFreeOfCharge;
        }

        public boolean isIsPrinted() {
            return isPrinted;
        }

        public void setIsPrinted(boolean isPrinted) {
            this.isPrinted = isPrinted;
        }

        public boolean isIsProduced() {
            return isProduced;
        }

        public void setIsProduced(boolean isProduced) {
            this.isProduced = isProduced;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        /**
         * Returns a String, unlike the header's and PayListBean's Object-typed createBy.
         */
        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public double getOccurAmount() {
            return occurAmount;
        }

        public void setOccurAmount(double occurAmount) {
            this.occurAmount = occurAmount;
        }

        public double getChangedPrice() {
            return changedPrice;
        }

        public void setChangedPrice(double changedPrice) {
            this.changedPrice = changedPrice;
        }

        public Object getParentPackagId() {
            return parentPackagId;
        }

        public void setParentPackagId(Object parentPackagId) {
            this.parentPackagId = parentPackagId;
        }

        public boolean isIsRefund() {
            return isRefund;
        }

        public void setIsRefund(boolean isRefund) {
            this.isRefund = isRefund;
        }

        /**
         * May return null, or any type the setter was given, so arithmetic on it needs a type
         * check first.
         */
        public Object getDiscountAmount1() {
            return discountAmount1;
        }

        public void setDiscountAmount1(Object discountAmount1) {
            this.discountAmount1 = discountAmount1;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public Object getLastUpdateBy() {
            return lastUpdateBy;
        }

        public void setLastUpdateBy(Object lastUpdateBy) {
            this.lastUpdateBy = lastUpdateBy;
        }
    }

    /**
     * One payment entry of the refund. It is static, so it can be built without a
     * RefundListDetail. It carries its own payType, amounts and flags, which are not reconciled
     * with the header or the detail lines.
     */
    public static class PayListBean {

        /**
         * amount and payTotal are separate doubles, and nothing here relates one to the other.
         */
        private double amount;
        private String guideId;
        private boolean isManualMark;
        /**
         * A String here, while the header and detail memo fields are Object, so values are not
         * directly interchangeable.
         */
        private String memo;
        /**
         * An Object here, while the header's changeAmount is a double, so reading it as a number
         * needs a type check and conversion.
         */
        private Object changeAmount;
        private String localId;
        private String paymentAt;
        private String createAt;
        private String posId;
        private int payType;
        private boolean isDeleted;
        private String paymentId;
        private String cashier;
        private String id;
        private String lastUpdateAt;
        private String branchId;
        private String localSign;
        private Object otherCode;
        private Object otherCode1;
        private int transTerminal;
        private String vipId;
        /**
         * A flag, while the header's longAmount is a double; the two are set independently.
         */
        private boolean isLongAmount;
        private String payVipId;
        private double payTotal;
        private Object createBy;
        private String paymentCode;
        private boolean isRefund;
        private String salePaymentCode;
        /**
         * An int here, while saleType on the header and on DetailListBean is an Object.
         */
        private int saleType;
        private String tenantId;
        private String saleCode;
        private Object lastUpdateBy;
        private Object income;

        public Object getIncome() {
            return income;
        }

        public void setIncome(Object income) {
            this.income = income;
        }

        public String getSalePaymentCode() {
            return salePaymentCode;
        }

        public void setSalePaymentCode(String salePaymentCode) {
            this.salePaymentCode = salePaymentCode;
        }

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public String getGuideId() {
            return guideId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        /**
         * Introspection reports this property as isManualMark.
         */
        public boolean isIsManualMark() {
            return isManualMark;
        }

        public void setIsManualMark(boolean isManualMark) {
            this.isManualMark = isManualMark;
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

        public Object getChangeAmount() {
            return changeAmount;
        }

        public void setChangeAmount(Object changeAmount) {
            this.changeAmount = changeAmount;
        }

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public String getPaymentAt() {
            return paymentAt;
        }

        public void setPaymentAt(String paymentAt) {
            this.paymentAt = paymentAt;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getPosId() {
            return posId;
        }

        public void setPosId(String posId) {
            this.posId = posId;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public void setPaymentId(String paymentId) {
            this.paymentId = paymentId;
        }

        public String getCashier() {
            return cashier;
        }

        public void setCashier(String cashier) {
            this.cashier = cashier;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLastUpdateAt() {
            return lastUpdateAt;
        }

        public void setLastUpdateAt(String lastUpdateAt) {
            this.lastUpdateAt = lastUpdateAt;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public String getLocalSign() {
            return localSign;
        }

        public void setLocalSign(String localSign) {
            this.localSign = localSign;
        }

        /**
         * Returns the stored Object unchanged; otherCode and otherCode1 are independent fields.
         */
        public Object getOtherCode() {
            return otherCode;
        }

        public void setOtherCode(Object otherCode) {
            this.otherCode = otherCode;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public Object getOtherCode1() {
            return otherCode1;
        }

        public void setOtherCode1(Object otherCode1) {
            this.otherCode1 = otherCode1;
        }

        public int getTransTerminal() {
            return transTerminal;
        }

        public void setTransTerminal(int transTerminal) {
            this.transTerminal = transTerminal;
        }

        public String getVipId() {
            return vipId;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        /**
         * Introspection reports this property as isLongAmount; the getter reads only the stored
         * flag.
         */
        public boolean isIsLongAmount() {
            return isLongAmount;
        }

        public void setIsLongAmount(boolean isLongAmount) {
            this.isLongAmount = isLongAmount;
        }

        public double getPayTotal() {
            return payTotal;
        }

        public void setPayTotal(double payTotal) {
            this.payTotal = payTotal;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        public String getPaymentCode() {
            return paymentCode;
        }

        public void setPaymentCode(String paymentCode) {
            this.paymentCode = paymentCode;
        }

        /**
         * Reads the entry's own refund flag, which may differ from the header's isRefund since
         * nothing copies one to the other.
         */
        public boolean isIsRefund() {
            return isRefund;
        }

        public void setIsRefund(boolean isRefund) {
            this.isRefund = isRefund;
        }

        public String getPayVipId() {
            return payVipId;
        }

        public void setPayVipId(String payVipId) {
            this.payVipId = payVipId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public Object getLastUpdateBy() {
            return lastUpdateBy;
        }

        public void setLastUpdateBy(Object lastUpdateBy) {
            this.lastUpdateBy = lastUpdateBy;
        }
    }
}
