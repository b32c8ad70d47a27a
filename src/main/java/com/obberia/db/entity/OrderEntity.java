/*
 * Holds an order record as a nested tree of plain JavaBeans: an outer envelope with a status
 * message, code, success flag and timestamp, one DataBean with the order's header fields, and a
 * list of DietOrderDetailsBean line items under it. No method computes anything. Every accessor
 * reads or writes exactly one field, and the only other behaviour is the toString of the line-item
 * class. Nothing keeps related fields consistent, and primitive fields cannot tell a missing value
 * from zero or false. Callers fill the tree either through the setters or by reflection over these
 * JavaBean accessors, then read it back the same way.
 */
package com.obberia.db.entity;

import java.util.List;

/**
 * The top-level envelope. It declares no constructor, so Java supplies a public no-arg one, and
 * every field starts at its default: null for the references and false for the flag. It does not
 * override equals, hashCode or toString, so two envelopes with equal contents compare unequal, and
 * printing one shows only the class name and identity hash.
 */
public class OrderEntity {

    /**
     * Free text returned with the envelope. No length or content rules are applied, and it stays
     * null until set.
     */
    private String message;
    /**
     * Kept as a raw String with no parsing or format check. Code that needs a time value must
     * parse it itself and handle malformed or null input there.
     */
    private String timestamp;
    /**
     * Primitive, so an envelope built without calling setIsSuccess reads as false. That is the
     * same value an explicit failure gives, so the two cases cannot be told apart.
     */
    private boolean isSuccess;
    /**
     * A String code carried alongside isSuccess. Nothing here ties the two together, so a caller
     * can set a code that disagrees with the flag.
     */
    private String code;
    /**
     * The single order payload. It is null until set, so callers must check it before reading
     * order fields.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Under JavaBean naming, a getter called isIsSuccess exposes a property named "isSuccess", not
     * "success". Tools that bind by accessor name therefore expect the key isSuccess, and renaming
     * this method changes that key.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    /**
     * Pairs with isIsSuccess under the same property name "isSuccess". Keep both names in step
     * when renaming, or introspection will see a read-only and a write-only property.
     */
    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored DataBean reference itself, so changes made through the returned object
     * are visible to every holder of this envelope.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an OuterEntity instance, which reflective instantiation
     * through the implicit no-arg constructor relies on. It holds the order header: identifiers,
     * status codes, money totals, delivery and audit fields, plus the line-item list.
     */
    public static class DataBean {

        /**
         * Numeric id that defaults to 0 when absent, so 0 cannot be told apart from "not set".
         * Unlike branchId and tenantId, which are Strings.
         */
        private int id;
        /**
         * A String identifier, while id is an int. Code that compares them across beans must
         * convert one side.
         */
        private String branchId;
        private String branchName;
        /**
         * An int code whose allowed values are not defined in this class. An unset value reads as
         * 0.
         */
        private int orderMode;
        private String orderCode;
        private String vipId;
        /**
         * These three status fields are independent ints with no enum or range check. Any int is
         * accepted, and combinations such as paid-but-cancelled are not prevented here.
         */
        private int orderStatus;
        private int eatStatus;
        private int payStatus;
        /**
         * Declared as Object, so it holds whatever was assigned: null, a String, a boxed number or
         * a map. Readers must use instanceof before casting, or a ClassCastException follows. The
         * same applies to every Object-typed field below.
         */
        private Object shippingStatus;
        private Object printRefundBill;
        /**
         * Money is held in binary floating point. A sum such as 0.1 + 0.2 yields
         * 0.30000000000000004, so comparisons of totals need a tolerance or rounding, for example
         * to two decimals before equality checks or display.
         */
        private double totalAmount;
        /**
         * Stored independently of totalAmount and amount. No method derives one from the others,
         * so any relation between them is left to whoever fills the bean.
         */
        private double receivedAmount;
        private double useScore;
        private double amount;
        /**
         * One of four boolean pairs in this class: isUsePrivilege/usePrivilege,
         * isFreeOfCharge/freeOfCharge, isRefund/refund and isDeleted/deleted. Each member is a
         * separate field with its own accessors, so setting one leaves its partner unchanged.
         */
        private boolean isUsePrivilege;
        /**
         * Object-typed, while orderAt, createdAt and tableOpenAt are Strings. Time fields in this
         * bean do not share one type, so readers must handle each one separately.
         */
        private Object payAt;
        private int createScore;
        /**
         * An int count that defaults to 0, so a bean that never received this value reports zero
         * diners.
         */
        private int eatPeople;
        private Object appointmentDate;
        private String consignee;
        private String mobilePhone;
        /**
         * allocationDate is a String, but arriveDate and appointmentDate are Objects. A conversion
         * helper written for one will not accept the others without a cast.
         */
        private String allocationDate;
        private Object arriveDate;
        private Object remark;
        /**
         * Has a separate twin, freeOfCharge, with accessor isFreeOfCharge(). This field is reached
         * only through isIsFreeOfCharge/setIsFreeOfCharge.
         */
        private boolean isFreeOfCharge;
        private String posCode;
        private Object cashier;
        private String tableOpenAt;
        /**
         * Reached through isIsRefund/setIsRefund. The field named refund is reached through
         * isRefund/setRefund, so the method isRefund() does not read this field.
         */
        private boolean isRefund;
        private String vipAddressId;
        private Object vipAddressName;
        /**
         * An int code with no enum behind it. Any int is stored unchanged.
         */
        private int payWay;
        private Object vipOpenid;
        /**
         * scorePay is an int here, while useScore above is a double. Moving a value between them
         * truncates the fraction: 12.7 cast to int becomes 12.
         */
        private int scorePay;
        private Object sessionStr;
        private int cardValue;
        private String tableCode;
        private Object usedCardId;
        /**
         * Another unvalidated int code, independent of orderSource and confirmOrderSource. The
         * first is an Object and the second an int, so the three are not linked by any code here.
         */
        private int orderResource;
        private String transTerminal;
        private Object token;
        private Object localId;
        private Object meituanDaySeq;
        private Object meituanRefundReason;
        private Object dispatcherName;
        private Object dispatcherMobile;
        private Object cancelType;
        private Object commission;
        /**
         * Plain double with no derivation. For example, income is not computed from amount minus
         * discountAmount anywhere in this class.
         */
        private double income;
        /**
         * This and the fee fields are separate doubles. An order-level discount is not
         * recalculated from the line items' vipDiscountAmount and promotionDiscountAmount.
         */
        private double discountAmount;
        private double deliverFee;
        private double packageFee;
        private Object elemeOrderStatus;
        private int confirmOrderSource;
        private int remindStatus;
        private Object remindAt;
        private Object paidType;
        private Object payOrderCode;
        private Object refundNo;
        private Object officeId;
        private String orderAt;
        /**
         * Typed Object rather than boolean, so getIsRefundAll() may return null, a Boolean, or
         * another value. Unboxing it straight to boolean throws on null.
         */
        private Object isRefundAll;
        /**
         * A double at order level. The line-item field of the same name is an Object, so adding
         * item values into this total needs a cast and numeric conversion first.
         */
        private double packageAddAmount;
        private double vipDiscountAmount;
        private double promotionDiscountAmount;
        private Object vipName;
        private Object vipPhone;
        private Object subscribeDeliveryStartTime;
        private Object subscribeDeliveryEndTime;
        private Object deliveryPointName;
        private Object deliveryPointAddress;
        private Object deliveryPointPhone;
        private Object extractStartTime;
        private Object extractEndTime;
        private Object extractCode;
        private Object deliveryType;
        private Object deliveryAt;
        private Object pickAt;
        private Object riderReceivedAt;
        private Object tianQueUuid;
        private Object tianQueSxfUuid;
        private Object flashOrderType;
        private Object tableName;
        private Object logisticsCode;
        private Object weiXinHeadImgUrl;
        private Object weiXinNickName;
        /**
         * These three score amounts are Objects, unlike the double money fields. They must be
         * checked and converted before any arithmetic.
         */
        private Object scoreTotalAmount;
        private Object scoreReceivedAmount;
        private Object scoreDiscountAmount;
        /**
         * Double at both order and line level. Nothing sums the line values into this one.
         */
        private double specAddAmount;
        private Object orderSource;
        private Object vipHouseAddress;
        private Object orderStatusCode;
        private Object consigneeGeolocation;
        private Object dispatcherGeolocation;
        private Object distance;
        private Object branchGeolocation;
        /**
         * A String like the other stamps. It is not filled automatically with the current time; it
         * holds only what a setter or mapper assigned.
         */
        private String nowTimeStamps;
        private Object duration;
        private Object verifyCode;
        /**
         * Read through isDeleted() and set by setDeleted(). The isDeleted field further down is a
         * different field, so a record can carry deleted=true and isDeleted=false at once.
         */
        private boolean deleted;
        /**
         * An int defaulting to 0. Nothing in this class increments it; it changes only when
         * setVersion is called.
         */
        private int version;
        /**
         * createdAt and createAt are distinct Strings with separate accessors, and createdBy and
         * createBy are separate Objects too. Writing one leaves the other null.
         */
        private String createdAt;
        private Object createdBy;
        /**
         * Separate from lastUpdateAt and lastUpdateBy below. The four update fields are never
         * synchronised with each other.
         */
        private String updatedAt;
        private Object updatedBy;
        /**
         * A String identifier carried with the order. No check here ties it to branchId or any
         * other field.
         */
        private String tenantId;
        private String fullVipAddress;
        /**
         * Twin of isUsePrivilege. Its getter isUsePrivilege() exposes the JavaBean property
         * "usePrivilege", while isIsUsePrivilege() exposes "isUsePrivilege", so both names can
         * appear side by side.
         */
        private boolean usePrivilege;
        /**
         * Read by isIsDeleted(), not by isDeleted(). Code checking the deletion state must pick
         * which of the two flags it means.
         */
        private boolean isDeleted;
        private String lastUpdateAt;
        private Object lastUpdateBy;
        /**
         * Distinct from createdAt. Both exist with their own accessors, and a bean may carry
         * values in either, both or neither.
         */
        private String createAt;
        private boolean freeOfCharge;
        private boolean refund;
        private Object createBy;
        /**
         * Null until set, not an empty list. Iterating it without a null check throws
         * NullPointerException on orders that never received line items.
         */
        private List<DietOrderDetailsBean> dietOrderDetails;

        /**
         * Returns the primitive id. An unset bean gives 0, not null.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public int getOrderMode() {
            return orderMode;
        }

        public void setOrderMode(int orderMode) {
            this.orderMode = orderMode;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getVipId() {
            return vipId;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getEatStatus() {
            return eatStatus;
        }

        public void setEatStatus(int eatStatus) {
            this.eatStatus = eatStatus;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public Object getShippingStatus() {
            return shippingStatus;
        }

        public void setShippingStatus(Object shippingStatus) {
            this.shippingStatus = shippingStatus;
        }

        public Object getPrintRefundBill() {
            return printRefundBill;
        }

        public void setPrintRefundBill(Object printRefundBill) {
            this.printRefundBill = printRefundBill;
        }

        /**
         * Returns the stored double as is. No rounding is applied, so values such as
         * 0.30000000000000004 reach the caller unchanged.
         */
        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getReceivedAmount() {
            return receivedAmount;
        }

        public void setReceivedAmount(double receivedAmount) {
            this.receivedAmount = receivedAmount;
        }

        public double getUseScore() {
            return useScore;
        }

        public void setUseScore(double useScore) {
            this.useScore = useScore;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        /**
         * JavaBean property "isUsePrivilege". Renaming the method would rename the property seen
         * by introspection.
         */
        public boolean isIsUsePrivilege() {
            return isUsePrivilege;
        }

        public void setIsUsePrivilege(boolean isUsePrivilege) {
            this.isUsePrivilege = isUsePrivilege;
        }

        public Object getPayAt() {
            return payAt;
        }

        public void setPayAt(Object payAt) {
            this.payAt = payAt;
        }

        public int getCreateScore() {
            return createScore;
        }

        public void setCreateScore(int createScore) {
            this.createScore = createScore;
        }

        public int getEatPeople() {
            return eatPeople;
        }

        public void setEatPeople(int eatPeople) {
            this.eatPeople = eatPeople;
        }

        public Object getAppointmentDate() {
            return appointmentDate;
        }

        public void setAppointmentDate(Object appointmentDate) {
            this.appointmentDate = appointmentDate;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getAllocationDate() {
            return allocationDate;
        }

        public void setAllocationDate(String allocationDate) {
            this.allocationDate = allocationDate;
        }

        public Object getArriveDate() {
            return arriveDate;
        }

        public void setArriveDate(Object arriveDate) {
            this.arriveDate = arriveDate;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        /**
         * Reads isFreeOfCharge, not freeOfCharge. isFreeOfCharge() further down reads the other
         * field.
         */
        public boolean isIsFreeOfCharge() {
            return isFreeOfCharge;
        }

        public void setIsFreeOfCharge(boolean isFreeOfCharge) {
            this.isFreeOfCharge = isFreeOfCharge;
        }

        public String getPosCode() {
            return posCode;
        }

        public void setPosCode(String posCode) {
            this.posCode = posCode;
        }

        public Object getCashier() {
            return cashier;
        }

        public void setCashier(Object cashier) {
            this.cashier = cashier;
        }

        public String getTableOpenAt() {
            return tableOpenAt;
        }

        public void setTableOpenAt(String tableOpenAt) {
            this.tableOpenAt = tableOpenAt;
        }

        /**
         * Reads the isRefund field. The method isRefund() reads refund instead, despite the
         * similar name.
         */
        public boolean isIsRefund() {
            return isRefund;
        }

        public void setIsRefund(boolean isRefund) {
            this.isRefund = isRefund;
        }

        public String getVipAddressId() {
            return vipAddressId;
        }

        public void setVipAddressId(String vipAddressId) {
            this.vipAddressId = vipAddressId;
        }

        public Object getVipAddressName() {
            return vipAddressName;
        }

        public void setVipAddressName(Object vipAddressName) {
            this.vipAddressName = vipAddressName;
        }

        public int getPayWay() {
            return payWay;
        }

        public void setPayWay(int payWay) {
            this.payWay = payWay;
        }

        public Object getVipOpenid() {
            return vipOpenid;
        }

        public void setVipOpenid(Object vipOpenid) {
            this.vipOpenid = vipOpenid;
        }

        public int getScorePay() {
            return scorePay;
        }

        public void setScorePay(int scorePay) {
            this.scorePay = scorePay;
        }

        public Object getSessionStr() {
            return sessionStr;
        }

        public void setSessionStr(Object sessionStr) {
            this.sessionStr = sessionStr;
        }

        public int getCardValue() {
            return cardValue;
        }

        public void setCardValue(int cardValue) {
            this.cardValue = cardValue;
        }

        public String getTableCode() {
            return tableCode;
        }

        public void setTableCode(String tableCode) {
            this.tableCode = tableCode;
        }

        public Object getUsedCardId() {
            return usedCardId;
        }

        public void setUsedCardId(Object usedCardId) {
            this.usedCardId = usedCardId;
        }

        public int getOrderResource() {
            return orderResource;
        }

        public void setOrderResource(int orderResource) {
            this.orderResource = orderResource;
        }

        public String getTransTerminal() {
            return transTerminal;
        }

        public void setTransTerminal(String transTerminal) {
            this.transTerminal = transTerminal;
        }

        public Object getToken() {
            return token;
        }

        public void setToken(Object token) {
            this.token = token;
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

        public Object getDispatcherName() {
            return dispatcherName;
        }

        public void setDispatcherName(Object dispatcherName) {
            this.dispatcherName = dispatcherName;
        }

        public Object getDispatcherMobile() {
            return dispatcherMobile;
        }

        public void setDispatcherMobile(Object dispatcherMobile) {
            this.dispatcherMobile = dispatcherMobile;
        }

        public Object getCancelType() {
            return cancelType;
        }

        public void setCancelType(Object cancelType) {
            this.cancelType = cancelType;
        }

        public Object getCommission() {
            return commission;
        }

        public void setCommission(Object commission) {
            this.commission = commission;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getDeliverFee() {
            return deliverFee;
        }

        public void setDeliverFee(double deliverFee) {
            this.deliverFee = deliverFee;
        }

        public double getPackageFee() {
            return packageFee;
        }

        public void setPackageFee(double packageFee) {
            this.packageFee = packageFee;
        }

        public Object getElemeOrderStatus() {
            return elemeOrderStatus;
        }

        public void setElemeOrderStatus(Object elemeOrderStatus) {
            this.elemeOrderStatus = elemeOrderStatus;
        }

        public int getConfirmOrderSource() {
            return confirmOrderSource;
        }

        public void setConfirmOrderSource(int confirmOrderSource) {
            this.confirmOrderSource = confirmOrderSource;
        }

        public int getRemindStatus() {
            return remindStatus;
        }

        public void setRemindStatus(int remindStatus) {
            this.remindStatus = remindStatus;
        }

        public Object getRemindAt() {
            return remindAt;
        }

        public void setRemindAt(Object remindAt) {
            this.remindAt = remindAt;
        }

        public Object getPaidType() {
            return paidType;
        }

        public void setPaidType(Object paidType) {
            this.paidType = paidType;
        }

        public Object getPayOrderCode() {
            return payOrderCode;
        }

        public void setPayOrderCode(Object payOrderCode) {
            this.payOrderCode = payOrderCode;
        }

        public Object getRefundNo() {
            return refundNo;
        }

        public void setRefundNo(Object refundNo) {
            this.refundNo = refundNo;
        }

        public Object getOfficeId() {
            return officeId;
        }

        public void setOfficeId(Object officeId) {
            this.officeId = officeId;
        }

        public String getOrderAt() {
            return orderAt;
        }

        public void setOrderAt(String orderAt) {
            this.orderAt = orderAt;
        }

        /**
         * Returns the raw Object. A caller doing (Boolean) getIsRefundAll() must still guard
         * against null before unboxing.
         */
        public Object getIsRefundAll() {
            return isRefundAll;
        }

        public void setIsRefundAll(Object isRefundAll) {
            this.isRefundAll = isRefundAll;
        }

        public double getPackageAddAmount() {
            return packageAddAmount;
        }

        public void setPackageAddAmount(double packageAddAmount) {
            this.packageAddAmount = packageAddAmount;
        }

        public double getVipDiscountAmount() {
            return vipDiscountAmount;
        }

        public void setVipDiscountAmount(double vipDiscountAmount) {
            this.vipDiscountAmount = vipDiscountAmount;
        }

        public double getPromotionDiscountAmount() {
            return promotionDiscountAmount;
        }

        public void setPromotionDiscountAmount(double promotionDiscountAmount) {
            this.promotionDiscountAmount = promotionDiscountAmount;
        }

        public Object getVipName() {
            return vipName;
        }

        public void setVipName(Object vipName) {
            this.vipName = vipName;
        }

        public Object getVipPhone() {
            return vipPhone;
        }

        public void setVipPhone(Object vipPhone) {
            this.vipPhone = vipPhone;
        }

        public Object getSubscribeDeliveryStartTime() {
            return subscribeDeliveryStartTime;
        }

        public void setSubscribeDeliveryStartTime(Object subscribeDeliveryStartTime) {
            this.subscribeDeliveryStartTime = subscribeDeliveryStartTime;
        }

        public Object getSubscribeDeliveryEndTime() {
            return subscribeDeliveryEndTime;
        }

        public void setSubscribeDeliveryEndTime(Object subscribeDeliveryEndTime) {
            this.subscribeDeliveryEndTime = subscribeDeliveryEndTime;
        }

        public Object getDeliveryPointName() {
            return deliveryPointName;
        }

        public void setDeliveryPointName(Object deliveryPointName) {
            this.deliveryPointName = deliveryPointName;
        }

        public Object getDeliveryPointAddress() {
            return deliveryPointAddress;
        }

        public void setDeliveryPointAddress(Object deliveryPointAddress) {
            this.deliveryPointAddress = deliveryPointAddress;
        }

        public Object getDeliveryPointPhone() {
            return deliveryPointPhone;
        }

        public void setDeliveryPointPhone(Object deliveryPointPhone) {
            this.deliveryPointPhone = deliveryPointPhone;
        }

        public Object getExtractStartTime() {
            return extractStartTime;
        }

        public void setExtractStartTime(Object extractStartTime) {
            this.extractStartTime = extractStartTime;
        }

        public Object getExtractEndTime() {
            return extractEndTime;
        }

        public void setExtractEndTime(Object extractEndTime) {
            this.extractEndTime = extractEndTime;
        }

        public Object getExtractCode() {
            return extractCode;
        }

        public void setExtractCode(Object extractCode) {
            this.extractCode = extractCode;
        }

        public Object getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(Object deliveryType) {
            this.deliveryType = deliveryType;
        }

        public Object getDeliveryAt() {
            return deliveryAt;
        }

        public void setDeliveryAt(Object deliveryAt) {
            this.deliveryAt = deliveryAt;
        }

        public Object getPickAt() {
            return pickAt;
        }

        public void setPickAt(Object pickAt) {
            this.pickAt = pickAt;
        }

        public Object getRiderReceivedAt() {
            return riderReceivedAt;
        }

        public void setRiderReceivedAt(Object riderReceivedAt) {
            this.riderReceivedAt = riderReceivedAt;
        }

        public Object getTianQueUuid() {
            return tianQueUuid;
        }

        public void setTianQueUuid(Object tianQueUuid) {
            this.tianQueUuid = tianQueUuid;
        }

        public Object getTianQueSxfUuid() {
            return tianQueSxfUuid;
        }

        public void setTianQueSxfUuid(Object tianQueSxfUuid) {
            this.tianQueSxfUuid = tianQueSxfUuid;
        }

        public Object getFlashOrderType() {
            return flashOrderType;
        }

        public void setFlashOrderType(Object flashOrderType) {
            this.flashOrderType = flashOrderType;
        }

        public Object getTableName() {
            return tableName;
        }

        public void setTableName(Object tableName) {
            this.tableName = tableName;
        }

        public Object getLogisticsCode() {
            return logisticsCode;
        }

        public void setLogisticsCode(Object logisticsCode) {
            this.logisticsCode = logisticsCode;
        }

        public Object getWeiXinHeadImgUrl() {
            return weiXinHeadImgUrl;
        }

        public void setWeiXinHeadImgUrl(Object weiXinHeadImgUrl) {
            this.weiXinHeadImgUrl = weiXinHeadImgUrl;
        }

        public Object getWeiXinNickName() {
            return weiXinNickName;
        }

        public void setWeiXinNickName(Object weiXinNickName) {
            this.weiXinNickName = weiXinNickName;
        }

        public Object getScoreTotalAmount() {
            return scoreTotalAmount;
        }

        public void setScoreTotalAmount(Object scoreTotalAmount) {
            this.scoreTotalAmount = scoreTotalAmount;
        }

        public Object getScoreReceivedAmount() {
            return scoreReceivedAmount;
        }

        public void setScoreReceivedAmount(Object scoreReceivedAmount) {
            this.scoreReceivedAmount = scoreReceivedAmount;
        }

        public Object getScoreDiscountAmount() {
            return scoreDiscountAmount;
        }

        public void setScoreDiscountAmount(Object scoreDiscountAmount) {
            this.scoreDiscountAmount = scoreDiscountAmount;
        }

        public double getSpecAddAmount() {
            return specAddAmount;
        }

        public void setSpecAddAmount(double specAddAmount) {
            this.specAddAmount = specAddAmount;
        }

        public Object getOrderSource() {
            return orderSource;
        }

        public void setOrderSource(Object orderSource) {
            this.orderSource = orderSource;
        }

        public Object getVipHouseAddress() {
            return vipHouseAddress;
        }

        public void setVipHouseAddress(Object vipHouseAddress) {
            this.vipHouseAddress = vipHouseAddress;
        }

        public Object getOrderStatusCode() {
            return orderStatusCode;
        }

        public void setOrderStatusCode(Object orderStatusCode) {
            this.orderStatusCode = orderStatusCode;
        }

        public Object getConsigneeGeolocation() {
            return consigneeGeolocation;
        }

        public void setConsigneeGeolocation(Object consigneeGeolocation) {
            this.consigneeGeolocation = consigneeGeolocation;
        }

        public Object getDispatcherGeolocation() {
            return dispatcherGeolocation;
        }

        public void setDispatcherGeolocation(Object dispatcherGeolocation) {
            this.dispatcherGeolocation = dispatcherGeolocation;
        }

        public Object getDistance() {
            return distance;
        }

        public void setDistance(Object distance) {
            this.distance = distance;
        }

        public Object getBranchGeolocation() {
            return branchGeolocation;
        }

        public void setBranchGeolocation(Object branchGeolocation) {
            this.branchGeolocation = branchGeolocation;
        }

        public String getNowTimeStamps() {
            return nowTimeStamps;
        }

        public void setNowTimeStamps(String nowTimeStamps) {
            this.nowTimeStamps = nowTimeStamps;
        }

        public Object getDuration() {
            return duration;
        }

        public void setDuration(Object duration) {
            this.duration = duration;
        }

        public Object getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(Object verifyCode) {
            this.verifyCode = verifyCode;
        }

        /**
         * Reads the deleted field, despite the name matching the isDeleted field. The JavaBean
         * property it exposes is "deleted".
         */
        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Object getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(Object createdBy) {
            this.createdBy = createdBy;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Object getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(Object updatedBy) {
            this.updatedBy = updatedBy;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getFullVipAddress() {
            return fullVipAddress;
        }

        public void setFullVipAddress(String fullVipAddress) {
            this.fullVipAddress = fullVipAddress;
        }

        /**
         * Reads usePrivilege. Its twin flag is reached through isIsUsePrivilege.
         */
        public boolean isUsePrivilege() {
            return usePrivilege;
        }

        public void setUsePrivilege(boolean usePrivilege) {
            this.usePrivilege = usePrivilege;
        }

        /**
         * Reads the isDeleted field and exposes the JavaBean property "isDeleted", separate from
         * the "deleted" property of isDeleted().
         */
        public boolean isIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(boolean isDeleted) {
            this.isDeleted = isDeleted;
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

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        /**
         * Returns freeOfCharge, not isFreeOfCharge, so changing one flag through setIsFreeOfCharge
         * leaves this result as it was.
         */
        public boolean isFreeOfCharge() {
            return freeOfCharge;
        }

        public void setFreeOfCharge(boolean freeOfCharge) {
            this.freeOfCharge = freeOfCharge;
        }

        /**
         * Returns refund, not isRefund. A bean whose isRefund field was set true still answers
         * false here unless setRefund(true) was also called.
         */
        public boolean isRefund() {
            return refund;
        }

        public void setRefund(boolean refund) {
            this.refund = refund;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        /**
         * Returns the stored list reference, possibly null. Items added through it change this
         * bean's list directly, and no defensive copy is made.
         */
        public List<DietOrderDetailsBean> getDietOrderDetails() {
            return dietOrderDetails;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list made outside this bean
         * show up through getDietOrderDetails.
         */
        public void setDietOrderDetails(List<DietOrderDetailsBean> dietOrderDetails) {
            this.dietOrderDetails = dietOrderDetails;
        }

        /**
         * One line item of an order. It is static and has only the implicit no-arg constructor, so
         * it can be created on its own, like DataBean.
         */
        public static class DietOrderDetailsBean {

            private int id;
            /**
             * A String, while DataBean.id is an int. Matching them needs a conversion, for example
             * String.valueOf on the int side.
             */
            private String dietOrderInfoId;
            /**
             * Read through isIsPackage(), which exposes the JavaBean property "isPackage".
             */
            private boolean isPackage;
            private int goodsId;
            private String goodsName;
            /**
             * An int that defaults to 0 when the item carries no package value, so 0 and absent
             * look the same.
             */
            private int packageId;
            private Object packageName;
            /**
             * salePrice and salePriceActual are independent doubles. Neither is derived from the
             * other or from the discount fields.
             */
            private double salePrice;
            private double salePriceActual;
            /**
             * A double, so fractional quantities such as 1.5 are stored. Multiplying by a price
             * inherits floating-point rounding, for example 3 × 0.1 gives 0.30000000000000004.
             */
            private double quantity;
            /**
             * Not computed from salePriceActual × quantity. It holds only what was assigned.
             */
            private double totalAmount;
            private double receivedAmount;
            /**
             * Line-level flags, separate from the order-level flags of the same names. Changing a
             * line's flag does not change DataBean's.
             */
            private boolean isFreeOfCharge;
            private boolean isRefund;
            private Object taste;
            private Object tasteName;
            private Object size;
            private Object sizeName;
            /**
             * status and goodsStatus are separate ints with no stated relation. Both default to 0.
             */
            private int status;
            private String branchId;
            private Object localId;
            private Object ebGoodsId;
            private Object retailLocalId;
            private Object packageCode;
            private Object groupId;
            private String groupName;
            private String groupType;
            private Object specDesc;
            private Object specDescJson;
            private double specAddAmount;
            /**
             * Object here but double at order level. A numeric value needs instanceof Number and
             * doubleValue() before it can be summed.
             */
            private Object packageAddAmount;
            private double packageFee;
            private double vipDiscountAmount;
            private double promotionDiscountAmount;
            private Object stockDeductWay;
            private Object goodsPhoto;
            private Object attachedBranchId;
            private Object attachedBranchName;
            private Object goodsCode;
            /**
             * This and usedScoreAmount are plain doubles, unrelated to DataBean's cardValue (int)
             * and scorePay (int).
             */
            private double cardAmount;
            private double usedScoreAmount;
            private double deliverFee;
            private Object isSupportReturn;
            private Object isFlashSale;
            private Object originalId;
            /**
             * Three independent flags. The first and third are read through isIs-prefixed getters
             * (properties "isChangePrice" and "isNoCode"), while posChangePrice uses
             * isPosChangePrice (property "posChangePrice").
             */
            private boolean isChangePrice;
            private boolean posChangePrice;
            private boolean isNoCode;
            private Object giveDetailId;
            private Object clientName;
            private String posCode;
            private Object empId;
            private int goodsStatus;
            /**
             * Declared last, but its accessors come first in the class. Field and method order do
             * not affect behaviour.
             */
            private String createdAt;

            /**
             * Returns the raw String with no parsing, null when unset.
             */
            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDietOrderInfoId() {
                return dietOrderInfoId;
            }

            public void setDietOrderInfoId(String dietOrderInfoId) {
                this.dietOrderInfoId = dietOrderInfoId;
            }

            /**
             * JavaBean property "isPackage". Keep the getter and setter names paired when
             * renaming.
             */
            public boolean isIsPackage() {
                return isPackage;
            }

            public void setIsPackage(boolean isPackage) {
                this.isPackage = isPackage;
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

            public Object getPackageName() {
                return packageName;
            }

            public void setPackageName(Object packageName) {
                this.packageName = packageName;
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

            /**
             * Returns the double as stored. A whole-number quantity reads as 2.0, not 2.
             */
            public double getQuantity() {
                return quantity;
            }

            public void setQuantity(double quantity) {
                this.quantity = quantity;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                this.totalAmount = totalAmount;
            }

            public double getReceivedAmount() {
                return receivedAmount;
            }

            public void setReceivedAmount(double receivedAmount) {
                this.receivedAmount = receivedAmount;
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

            public String getBranchId() {
                return branchId;
            }

            public void setBranchId(String branchId) {
                this.branchId = branchId;
            }

            public Object getLocalId() {
                return localId;
            }

            public void setLocalId(Object localId) {
                this.localId = localId;
            }

            public Object getEbGoodsId() {
                return ebGoodsId;
            }

            public void setEbGoodsId(Object ebGoodsId) {
                this.ebGoodsId = ebGoodsId;
            }

            public Object getRetailLocalId() {
                return retailLocalId;
            }

            public void setRetailLocalId(Object retailLocalId) {
                this.retailLocalId = retailLocalId;
            }

            public Object getPackageCode() {
                return packageCode;
            }

            public void setPackageCode(Object packageCode) {
                this.packageCode = packageCode;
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

            public Object getSpecDesc() {
                return specDesc;
            }

            public void setSpecDesc(Object specDesc) {
                this.specDesc = specDesc;
            }

            public Object getSpecDescJson() {
                return specDescJson;
            }

            public void setSpecDescJson(Object specDescJson) {
                this.specDescJson = specDescJson;
            }

            public double getSpecAddAmount() {
                return specAddAmount;
            }

            public void setSpecAddAmount(double specAddAmount) {
                this.specAddAmount = specAddAmount;
            }

            /**
             * Returns Object. Guard against null and non-numeric values before doing arithmetic
             * with it.
             */
            public Object getPackageAddAmount() {
                return packageAddAmount;
            }

            public void setPackageAddAmount(Object packageAddAmount) {
                this.packageAddAmount = packageAddAmount;
            }

            public double getPackageFee() {
                return packageFee;
            }

            public void setPackageFee(double packageFee) {
                this.packageFee = packageFee;
            }

            public double getVipDiscountAmount() {
                return vipDiscountAmount;
            }

            public void setVipDiscountAmount(double vipDiscountAmount) {
                this.vipDiscountAmount = vipDiscountAmount;
            }

            public double getPromotionDiscountAmount() {
                return promotionDiscountAmount;
            }

            public void setPromotionDiscountAmount(double promotionDiscountAmount) {
                this.promotionDiscountAmount = promotionDiscountAmount;
            }

            public Object getStockDeductWay() {
                return stockDeductWay;
            }

            public void setStockDeductWay(Object stockDeductWay) {
                this.stockDeductWay = stockDeductWay;
            }

            public Object getGoodsPhoto() {
                return goodsPhoto;
            }

            public void setGoodsPhoto(Object goodsPhoto) {
                this.goodsPhoto = goodsPhoto;
            }

            public Object getAttachedBranchId() {
                return attachedBranchId;
            }

            public void setAttachedBranchId(Object attachedBranchId) {
                this.attachedBranchId = attachedBranchId;
            }

            public Object getAttachedBranchName() {
                return attachedBranchName;
            }

            public void setAttachedBranchName(Object attachedBranchName) {
                this.attachedBranchName = attachedBranchName;
            }

            public Object getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(Object goodsCode) {
                this.goodsCode = goodsCode;
            }

            public double getCardAmount() {
                return cardAmount;
            }

            public void setCardAmount(double cardAmount) {
                this.cardAmount = cardAmount;
            }

            public double getUsedScoreAmount() {
                return usedScoreAmount;
            }

            public void setUsedScoreAmount(double usedScoreAmount) {
                this.usedScoreAmount = usedScoreAmount;
            }

            public double getDeliverFee() {
                return deliverFee;
            }

            public void setDeliverFee(double deliverFee) {
                this.deliverFee = deliverFee;
            }

            public Object getIsSupportReturn() {
                return isSupportReturn;
            }

            public void setIsSupportReturn(Object isSupportReturn) {
                this.isSupportReturn = isSupportReturn;
            }

            public Object getIsFlashSale() {
                return isFlashSale;
            }

            public void setIsFlashSale(Object isFlashSale) {
                this.isFlashSale = isFlashSale;
            }

            public Object getOriginalId() {
                return originalId;
            }

            public void setOriginalId(Object originalId) {
                this.originalId = originalId;
            }

            /**
             * Reads isChangePrice. The separate posChangePrice flag is returned by
             * isPosChangePrice(), and neither flag affects the other.
             */
            public boolean isIsChangePrice() {
                return isChangePrice;
            }

            public void setIsChangePrice(boolean isChangePrice) {
                this.isChangePrice = isChangePrice;
            }

            public boolean isPosChangePrice() {
                return posChangePrice;
            }

            public void setPosChangePrice(boolean posChangePrice) {
                this.posChangePrice = posChangePrice;
            }

            public boolean isIsNoCode() {
                return isNoCode;
            }

            public void setIsNoCode(boolean isNoCode) {
                this.isNoCode = isNoCode;
            }

            public Object getGiveDetailId() {
                return giveDetailId;
            }

            public void setGiveDetailId(Object giveDetailId) {
                this.giveDetailId = giveDetailId;
            }

            public Object getClientName() {
                return clientName;
            }

            public void setClientName(Object clientName) {
                this.clientName = clientName;
            }

            public String getPosCode() {
                return posCode;
            }

            public void setPosCode(String posCode) {
                this.posCode = posCode;
            }

            public Object getEmpId() {
                return empId;
            }

            public void setEmpId(Object empId) {
                this.empId = empId;
            }

            /**
             * Returns the primitive code, 0 if never set.
             */
            public int getGoodsStatus() {
                return goodsStatus;
            }

            public void setGoodsStatus(int goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            /**
             * Gives a compact text form of a line item with only a subset of the fields; the
             * totals, discounts and flags are left out.
             */
            @Override
            public String toString() {
                // String fields appear inside single quotes and Object fields without them. Nulls
                // print as the word null: goodsName null gives goodsName='null', packageName null
                // gives packageName=null. Doubles keep their decimal point, so with id 7,
                // salePrice 12.5 and quantity 2 the output reads "id=7", "salePrice=12.5" and
                // "quantity=2.0".
                return "DietOrderDetailsBean{" +
                        "id=" + id +
                        ", dietOrderInfoId='" + dietOrderInfoId + '\'' +
                        ", goodsName='" + goodsName + '\'' +
                        ", packageName=" + packageName +
                        ", salePrice=" + salePrice +
                        ", salePriceActual=" + salePriceActual +
                        ", quantity=" + quantity +
                        ", goodsStatus=" + goodsStatus +
                        ", goodsStatus=" + goodsStatus +
                        ", createAt=" + createdAt +
                        '}';
            }
        }
    }
}
