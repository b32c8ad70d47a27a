/*
 * Holds one order as two groups of plain values: a single OrderInfoBean and a list of
 * OrderDetailsBean entries, paired by the outer class through its getters and setters. No method
 * here computes, validates or copies anything, so every read returns exactly what was last set.
 * Both nested classes are static, so either can be built without an outer instance. Each keeps its
 * own branchId, tenantId, createAt and similar columns rather than reading them from the other.
 * Primitive fields read 0, 0.0 or false until set, and reference fields read null.
 */
package com.obberia.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance has both orderInfo and
 * orderDetails null until the setters run.
 */
public class SelfOrderInnerBean {

    /**
     * Null until setOrderInfo is called, and getOrderInfo passes that null straight back to the
     * caller.
     */
    private OrderInfoBean orderInfo;
    /**
     * Stored and returned by reference, so adding to or removing from the list a caller got from
     * getOrderDetails changes what this bean holds. An unset list reads as null, not as an empty
     * list.
     */
    private List<OrderDetailsBean> orderDetails;

    /**
     * Returns the stored header object itself, so setter calls on the result change this order's
     * data.
     */
    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public List<OrderDetailsBean> getOrderDetails() {
        return orderDetails;
    }

    /**
     * Keeps the caller's list object rather than a copy, and accepts null or an empty list without
     * complaint.
     */
    public void setOrderDetails(List<OrderDetailsBean> orderDetails) {
        this.orderDetails = orderDetails;
    }

    /**
     * Holds values only. Nothing here relates totalAmount, discountAmount, receivedAmount, the
     * fees and the counts to one another or to the detail lines, so any sum or check must be
     * worked out by the caller.
     */
    public static class OrderInfoBean {

        /**
         * Many columns are typed Object rather than a concrete type, so a value read back must be
         * tested with instanceof and cast before use. A null means it was never set or was set to
         * null.
         */
        private Object allocationDate;
        /**
         * amount is an int while totalAmount and receivedAmount are double, so it stores whole
         * numbers only. setAmount(12.5) would not compile, and a caller that casts first passes
         * (int) 12.5, which is 12.
         */
        private int amount;
        private Object appointmentDate;
        private Object arriveDate;
        private int branchId;
        private String branchName;
        /**
         * This and the other double fields read 0.0 when never set, so a zero here can mean either
         * a real zero or a missing value.
         */
        private double cardValue;
        private Object cashier;
        private Object consignee;
        /**
         * createAt, lastUpdateAt and payAt are kept as raw Strings that nothing here parses.
         * Comparing two of them is a text comparison unless the caller parses them first.
         */
        private String createAt;
        private Object createBy;
        /**
         * createScore and useScore are ints, while scorePay below is a double. No conversion
         * between them happens in this class.
         */
        private int createScore;
        private double deliverFee;
        private double discountAmount;
        private Object dispatcherMobile;
        private Object dispatcherName;
        /**
         * eatPeople and eatStatus are ints with no range check, so a negative or zero value is
         * stored as given.
         */
        private int eatPeople;
        private int eatStatus;
        private Object elemeOrderStatus;
        /**
         * id defaults to 0 until set, so a 0 read back cannot be told apart from an unset id.
         */
        private int id;
        private double income;
        /**
         * The four is-prefixed booleans in this class all default to false. Reading false
         * therefore does not show whether the value was ever set.
         */
        private boolean isDeleted;
        private boolean isFreeOfCharge;
        private boolean isRefund;
        private boolean isUsePrivilege;
        private String lastUpdateAt;
        private Object lastUpdateBy;
        private Object localId;
        private Object meituanDaySeq;
        private Object meituanRefundReason;
        private Object mobilePhone;
        private String orderCode;
        /**
         * orderMode, orderResource, orderStatus, payStatus and payWay are bare int codes with no
         * constants or checks in this class, so any int is accepted and kept.
         */
        private int orderMode;
        private int orderResource;
        private int orderStatus;
        private double packageFee;
        private String payAt;
        private int payStatus;
        private int payWay;
        private Object posCode;
        private double receivedAmount;
        private Object remark;
        private double scorePay;
        private Object sessionStr;
        private Object tableCode;
        private Object tableOpenAt;
        private int tenantId;
        private Object token;
        private double totalAmount;
        private int useScore;
        private Object usedCardId;
        private Object version;
        private Object vipAddressId;
        private Object vipAddressName;
        /**
         * vipId reads 0 and vipOpenid reads null when unset. Code testing whether a member is
         * attached must check each in its own way.
         */
        private int vipId;
        private String vipOpenid;

        public Object getAllocationDate() {
            return allocationDate;
        }

        public void setAllocationDate(Object allocationDate) {
            this.allocationDate = allocationDate;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public Object getAppointmentDate() {
            return appointmentDate;
        }

        public void setAppointmentDate(Object appointmentDate) {
            this.appointmentDate = appointmentDate;
        }

        public Object getArriveDate() {
            return arriveDate;
        }

        public void setArriveDate(Object arriveDate) {
            this.arriveDate = arriveDate;
        }

        public int getBranchId() {
            return branchId;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public double getCardValue() {
            return cardValue;
        }

        public void setCardValue(double cardValue) {
            this.cardValue = cardValue;
        }

        public Object getCashier() {
            return cashier;
        }

        public void setCashier(Object cashier) {
            this.cashier = cashier;
        }

        public Object getConsignee() {
            return consignee;
        }

        public void setConsignee(Object consignee) {
            this.consignee = consignee;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        public int getCreateScore() {
            return createScore;
        }

        public void setCreateScore(int createScore) {
            this.createScore = createScore;
        }

        public double getDeliverFee() {
            return deliverFee;
        }

        public void setDeliverFee(double deliverFee) {
            this.deliverFee = deliverFee;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public Object getDispatcherMobile() {
            return dispatcherMobile;
        }

        public void setDispatcherMobile(Object dispatcherMobile) {
            this.dispatcherMobile = dispatcherMobile;
        }

        public Object getDispatcherName() {
            return dispatcherName;
        }

        public void setDispatcherName(Object dispatcherName) {
            this.dispatcherName = dispatcherName;
        }

        public int getEatPeople() {
            return eatPeople;
        }

        public void setEatPeople(int eatPeople) {
            this.eatPeople = eatPeople;
        }

        public int getEatStatus() {
            return eatStatus;
        }

        public void setEatStatus(int eatStatus) {
            this.eatStatus = eatStatus;
        }

        public Object getElemeOrderStatus() {
            return elemeOrderStatus;
        }

        public void setElemeOrderStatus(Object elemeOrderStatus) {
            this.elemeOrderStatus = elemeOrderStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        /**
         * With the accessor pair isIsDeleted and setIsDeleted, JavaBeans introspection reports a
         * boolean property named isDeleted, matching the field. Renaming either method changes
         * that property name. The other is-prefixed flags follow the same pattern.
         */
        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public boolean isIsFreeOfCharge() {
            return isFreeOfCharge;
        }

        public void setIsFreeOfCharge(boolean isFreeOfCharge) {
            this.isFreeOfCharge = isFreeOfCharge;
        }

        public boolean isIsRefund() {
            return isRefund;
        }

        public void setIsRefund(boolean isRefund) {
            this.isRefund = isRefund;
        }

        public boolean isIsUsePrivilege() {
            return isUsePrivilege;
        }

        public void setIsUsePrivilege(boolean isUsePrivilege) {
            this.isUsePrivilege = isUsePrivilege;
        }

        public String getLastUpdateAt() {
            return lastUpdateAt;
        }

        public void setLastUpdateAt(String lastUpdateAt) {
            this.lastUpdateAt = lastUpdateAt;
        }

        public Object getLastUpdateBy() {
            return lastUpdateBy;
        }

        public void setLastUpdateBy(Object lastUpdateBy) {
            this.lastUpdateBy = lastUpdateBy;
        }

        public Object getLocalId() {
            return localId;
        }

        public void setLocalId(Object localId) {
            this.localId = localId;
        }

        public Object getMeituanDaySeq() {
            return meituanDaySeq;
        }

        public void setMeituanDaySeq(Object meituanDaySeq) {
            this.meituanDaySeq = meituanDaySeq;
        }

        public Object getMeituanRefundReason() {
            return meituanRefundReason;
        }

        public void setMeituanRefundReason(Object meituanRefundReason) {
            this.meituanRefundReason = meituanRefundReason;
        }

        public Object getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(Object mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public int getOrderMode() {
            return orderMode;
        }

        public void setOrderMode(int orderMode) {
            this.orderMode = orderMode;
        }

        public int getOrderResource() {
            return orderResource;
        }

        public void setOrderResource(int orderResource) {
            this.orderResource = orderResource;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public double getPackageFee() {
            return packageFee;
        }

        public void setPackageFee(double packageFee) {
            this.packageFee = packageFee;
        }

        public String getPayAt() {
            return payAt;
        }

        public void setPayAt(String payAt) {
            this.payAt = payAt;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public int getPayWay() {
            return payWay;
        }

        public void setPayWay(int payWay) {
            this.payWay = payWay;
        }

        public Object getPosCode() {
            return posCode;
        }

        public void setPosCode(Object posCode) {
            this.posCode = posCode;
        }

        public double getReceivedAmount() {
            return receivedAmount;
        }

        public void setReceivedAmount(double receivedAmount) {
            this.receivedAmount = receivedAmount;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        /**
         * scorePay is a double, so it can hold a fractional value next to the whole-number
         * createScore and useScore. The setter stores it unchanged.
         */
        public double getScorePay() {
            return scorePay;
        }

        public void setScorePay(double scorePay) {
            this.scorePay = scorePay;
        }

        public Object getSessionStr() {
            return sessionStr;
        }

        public void setSessionStr(Object sessionStr) {
            this.sessionStr = sessionStr;
        }

        public Object getTableCode() {
            return tableCode;
        }

        public void setTableCode(Object tableCode) {
            this.tableCode = tableCode;
        }

        public Object getTableOpenAt() {
            return tableOpenAt;
        }

        public void setTableOpenAt(Object tableOpenAt) {
            this.tableOpenAt = tableOpenAt;
        }

        public int getTenantId() {
            return tenantId;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public Object getToken() {
            return token;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getUseScore() {
            return useScore;
        }

        public void setUseScore(int useScore) {
            this.useScore = useScore;
        }

        public Object getUsedCardId() {
            return usedCardId;
        }

        public void setUsedCardId(Object usedCardId) {
            this.usedCardId = usedCardId;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public Object getVipAddressId() {
            return vipAddressId;
        }

        public void setVipAddressId(Object vipAddressId) {
            this.vipAddressId = vipAddressId;
        }

        public Object getVipAddressName() {
            return vipAddressName;
        }

        public void setVipAddressName(Object vipAddressName) {
            this.vipAddressName = vipAddressName;
        }

        public int getVipId() {
            return vipId;
        }

        public void setVipId(int vipId) {
            this.vipId = vipId;
        }

        public String getVipOpenid() {
            return vipOpenid;
        }

        public void setVipOpenid(String vipOpenid) {
            this.vipOpenid = vipOpenid;
        }
    }

    /**
     * Holds values only. Nothing here derives totalAmount from quantity and salePrice or
     * salePriceActual, so a line set to quantity 2 and salePrice 15.0 keeps whatever totalAmount
     * was set, not 30.0.
     */
    public static class OrderDetailsBean {

        /**
         * branchId, tenantId and createAt repeat header columns. Each line keeps its own copy, so
         * changing the header's branchId does not touch any line.
         */
        private int branchId;
        private String createAt;
        private Object createBy;
        /**
         * dietOrderInfoId is a plain int. Nothing in this class checks that it equals any
         * OrderInfoBean id, and an unset value reads as 0.
         */
        private int dietOrderInfoId;
        /**
         * discountAmount and income are Object here but double in OrderInfoBean. Code handling
         * both must cast here and allow for null, whereas the header's versions read 0.0 when
         * unset.
         */
        private Object discountAmount;
        private int goodsId;
        private String goodsName;
        private Object groupId;
        private String groupName;
        private String groupType;
        private int id;
        private Object income;
        /**
         * Four boolean flags, all defaulting to false. isPackage appears here but not in the
         * header.
         */
        private boolean isDeleted;
        private boolean isFreeOfCharge;
        private boolean isPackage;
        private boolean isRefund;
        private String lastUpdateAt;
        private Object lastUpdateBy;
        private Object localId;
        private Object otherExpenses;
        /**
         * packageId reads 0 when unset, while packageCode and packageName read null. Each must be
         * checked in its own way before use.
         */
        private String packageCode;
        private int packageId;
        private String packageName;
        /**
         * quantity is a double, so a fractional count such as 0.5 is stored as given.
         */
        private double quantity;
        private double receivedAmount;
        private Object retailLocalId;
        /**
         * salePrice and salePriceActual are stored separately with no rule linking them. A line
         * set to 20.0 and 18.0 keeps both, and neither setter touches totalAmount or
         * receivedAmount.
         */
        private double salePrice;
        private double salePriceActual;
        /**
         * size, sizeName, taste and tasteName are untyped Objects. Callers must test and cast them
         * before use, and they read null when unset.
         */
        private Object size;
        private Object sizeName;
        /**
         * status is a bare int code with no constants or range check here, and it reads 0 when
         * unset.
         */
        private int status;
        private Object taste;
        private Object tasteName;
        private int tenantId;
        private double totalAmount;
        /**
         * version is an untyped Object in both classes. Nothing here increments or compares it.
         */
        private Object version;

        public int getBranchId() {
            return branchId;
        }

        public void setBranchId(int branchId) {
            this.branchId = branchId;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        public int getDietOrderInfoId() {
            return dietOrderInfoId;
        }

        public void setDietOrderInfoId(int dietOrderInfoId) {
            this.dietOrderInfoId = dietOrderInfoId;
        }

        /**
         * Returns the Object exactly as set, possibly null. Arithmetic on an Object does not
         * compile, so a caller must test and cast it first.
         */
        public Object getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(Object discountAmount) {
            this.discountAmount = discountAmount;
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

        public Object getGroupId() {
            return groupId;
        }

        public void setGroupId(Object groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getIncome() {
            return income;
        }

        public void setIncome(Object income) {
            this.income = income;
        }

        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public boolean isIsFreeOfCharge() {
            return isFreeOfCharge;
        }

        public void setIsFreeOfCharge(boolean isFreeOfCharge) {
            this.isFreeOfCharge = isFreeOfCharge;
        }

        /**
         * With this pair, JavaBeans introspection reports a boolean property named isPackage,
         * matching the field name.
         */
        public boolean isIsPackage() {
            return isPackage;
        }

        public void setIsPackage(boolean isPackage) {
            this.isPackage = isPackage;
        }

        public boolean isIsRefund() {
            return isRefund;
        }

        public void setIsRefund(boolean isRefund) {
            this.isRefund = isRefund;
        }

        public String getLastUpdateAt() {
            return lastUpdateAt;
        }

        public void setLastUpdateAt(String lastUpdateAt) {
            this.lastUpdateAt = lastUpdateAt;
        }

        public Object getLastUpdateBy() {
            return lastUpdateBy;
        }

        public void setLastUpdateBy(Object lastUpdateBy) {
            this.lastUpdateBy = lastUpdateBy;
        }

        public Object getLocalId() {
            return localId;
        }

        public void setLocalId(Object localId) {
            this.localId = localId;
        }

        public Object getOtherExpenses() {
            return otherExpenses;
        }

        public void setOtherExpenses(Object otherExpenses) {
            this.otherExpenses = otherExpenses;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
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

        /**
         * Returns 0.0 if quantity was never set. A caller multiplying it by a price would then get
         * a 0.0 line total.
         */
        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public double getReceivedAmount() {
            return receivedAmount;
        }

        public void setReceivedAmount(double receivedAmount) {
            this.receivedAmount = receivedAmount;
        }

        public Object getRetailLocalId() {
            return retailLocalId;
        }

        public void setRetailLocalId(Object retailLocalId) {
            this.retailLocalId = retailLocalId;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public double getSalePriceActual() {
            return salePriceActual;
        }

        public void setSalePriceActual(double salePriceActual) {
            this.salePriceActual = salePriceActual;
        }

        public Object getSize() {
            return size;
        }

        public void setSize(Object size) {
            this.size = size;
        }

        public Object getSizeName() {
            return sizeName;
        }

        public void setSizeName(Object sizeName) {
            this.sizeName = sizeName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getTaste() {
            return taste;
        }

        public void setTaste(Object taste) {
            this.taste = taste;
        }

        public Object getTasteName() {
            return tasteName;
        }

        public void setTasteName(Object tasteName) {
            this.tasteName = tasteName;
        }

        public int getTenantId() {
            return tenantId;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }
    }
}
