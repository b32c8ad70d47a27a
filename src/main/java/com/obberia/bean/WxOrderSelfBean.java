/*
 * Holds a result envelope as plain mutable state, with a data part that is a single order record
 * in the nested DataBean rather than a list. The outer fields and the record's fields match those
 * of WxOrderBean, except that customCardCode here is a String. Every method is a getter or setter
 * for one field, with no validation, copying or side effects, so values come back exactly as they
 * were set. Reference fields never set read as null, and int, double and boolean fields read as 0
 * or false.
 */
package com.obberia.bean;

/**
 *微信外卖TO商户，bean
 */
public class WxOrderSelfBean {

    /**
     * Envelope status text, stored as given. No consistency with code, error or isSuccess is
     * enforced here.
     */
    private String result;
    private String message;
    private String error;
    /**
     * A single record, or null when none was set. Callers must handle null before reading order
     * fields.
     */
    private DataBean data;
    /**
     * Declared as Object, as are url and version, so any value fits and readers must check its
     * type before use.
     */
    private Object clazz;
    private String code;
    private Object url;
    private Object version;
    /**
     * Primitive flag: it reads false when never set, so an absent flag and an explicit false look
     * the same.
     */
    private boolean isSuccess;


    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Returns the stored record itself, so setters called on the result change this envelope's
     * data.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getClazz() {
        return clazz;
    }

    public void setClazz(Object clazz) {
        this.clazz = clazz;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    /**
     * Both isIsSuccess and setIsSuccess map to the bean property isSuccess under JavaBean naming,
     * which matches the field name. Renaming one of them breaks that pairing for bean-based tools.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Order record with the same field set as WxOrderBean.DataBean. Values are held as set, and
     * none is computed from another.
     */
    public static class DataBean {

        private String orderType;
        /**
         * Primitive int, so an unset id reads as 0, as do unset payStatus and orderStatus.
         */
        private int id;
        private String orderCode;
        private String payOrderCode;
        private String customName;
        private String customAddress;
        /**
         * Amounts are doubles with no link between them. For example, total is not derived from
         * goodsTotal minus couponTotal, so callers who combine amounts do their own arithmetic and
         * must allow for floating-point rounding.
         */
        private double couponTotal;
        private double extraAdjustTotal;
        private double shipTotal;
        /**
         * customFetchAt, fetchAt, payAt and createAt are plain strings with no parsing or format
         * check.
         */
        private String customFetchAt;
        private String fetchAt;
        private double total;
        private double vipDiscountTotal;
        private double useScore;
        private String shippingType;
        private double scoreAmount;
        private String payType;
        private double goodsTotal;
        private String customMobile;
        private String customOpenid;
        private String customNickName;
        /**
         * Status codes accept any int. No range or allowed set is enforced here.
         */
        private int payStatus;
        private String payAt;
        private String createAt;
        private int orderStatus;
        private String wechatCouponId;
        private double couponDiscountTotal;
        private String wechatCardId;
        /**
         * A String here, while the matching field in WxOrderBean.DataBean is an Object. Moving a
         * value from that class into this one needs a conversion to String.
         */
        private String customCardCode;
        private String wechatCardCode;
        /**
         * Untyped slot that accepts any value, so readers must cast or inspect it.
         */
        private Object branchCode;
        /**
         * Free text, kept unchanged, null until set.
         */
        private String customMemo;

        /**
         * The accessor order does not follow field order, but each pair still touches only its own
         * field.
         */
        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public double getScoreAmount() {
            return scoreAmount;
        }

        public void setScoreAmount(double scoreAmount) {
            this.scoreAmount = scoreAmount;
        }

        public double getExtraAdjustTotal() {
            return extraAdjustTotal;
        }

        public void setExtraAdjustTotal(double extraAdjustTotal) {
            this.extraAdjustTotal = extraAdjustTotal;
        }

        public String getShippingType() {
            return shippingType;
        }

        public void setShippingType(String shippingType) {
            this.shippingType = shippingType;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        /**
         * Returns the String as stored, which may be null when it was never set.
         */
        public String getCustomCardCode() {
            return customCardCode;
        }

        public void setCustomCardCode(String customCardCode) {
            this.customCardCode = customCardCode;
        }

        public String getCustomNickName() {
            return customNickName;
        }

        public void setCustomNickName(String customNickName) {
            this.customNickName = customNickName;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public double getCouponTotal() {
            return couponTotal;
        }

        public void setCouponTotal(double couponTotal) {
            this.couponTotal = couponTotal;
        }

        /**
         * Gives back the stored total without recomputing it from the other amount fields.
         */
        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public double getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(double goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public String getCustomFetchAt() {
            return customFetchAt;
        }

        public void setCustomFetchAt(String customFetchAt) {
            this.customFetchAt = customFetchAt;
        }

        public String getWechatCardId() {
            return wechatCardId;
        }

        public void setWechatCardId(String wechatCardId) {
            this.wechatCardId = wechatCardId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCustomMobile() {
            return customMobile;
        }

        public void setCustomMobile(String customMobile) {
            this.customMobile = customMobile;
        }

        public double getCouponDiscountTotal() {
            return couponDiscountTotal;
        }

        public void setCouponDiscountTotal(double couponDiscountTotal) {
            this.couponDiscountTotal = couponDiscountTotal;
        }

        public String getPayAt() {
            return payAt;
        }

        public void setPayAt(String payAt) {
            this.payAt = payAt;
        }

        public double getUseScore() {
            return useScore;
        }

        public void setUseScore(double useScore) {
            this.useScore = useScore;
        }

        public String getWechatCouponId() {
            return wechatCouponId;
        }

        public void setWechatCouponId(String wechatCouponId) {
            this.wechatCouponId = wechatCouponId;
        }

        public String getCustomName() {
            return customName;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public String getFetchAt() {
            return fetchAt;
        }

        public void setFetchAt(String fetchAt) {
            this.fetchAt = fetchAt;
        }

        public Object getBranchCode() {
            return branchCode;
        }

        public void setBranchCode(Object branchCode) {
            this.branchCode = branchCode;
        }

        public double getShipTotal() {
            return shipTotal;
        }

        public void setShipTotal(double shipTotal) {
            this.shipTotal = shipTotal;
        }

        public String getWechatCardCode() {
            return wechatCardCode;
        }

        public void setWechatCardCode(String wechatCardCode) {
            this.wechatCardCode = wechatCardCode;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getPayOrderCode() {
            return payOrderCode;
        }

        public void setPayOrderCode(String payOrderCode) {
            this.payOrderCode = payOrderCode;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getCustomOpenid() {
            return customOpenid;
        }

        public void setCustomOpenid(String customOpenid) {
            this.customOpenid = customOpenid;
        }

        public String getCustomMemo() {
            return customMemo;
        }

        public void setCustomMemo(String customMemo) {
            this.customMemo = customMemo;
        }

        public double getVipDiscountTotal() {
            return vipDiscountTotal;
        }

        public void setVipDiscountTotal(double vipDiscountTotal) {
            this.vipDiscountTotal = vipDiscountTotal;
        }

        /**
         * Returns the address text exactly as stored, with no trimming or check for emptiness.
         */
        public String getCustomAddress() {
            return customAddress;
        }

        public void setCustomAddress(String customAddress) {
            this.customAddress = customAddress;
        }
    }
}
