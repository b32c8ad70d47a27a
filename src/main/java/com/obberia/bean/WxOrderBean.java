/*
 * Holds a result envelope as plain mutable state, with a data part that is a list of order
 * records, each carried by the nested DataBean. Beside the list sit the outer fields: result,
 * message, error, code, a success flag and three untyped slots. Every member is a getter or setter
 * that reads or writes one field, with no checks, conversion or side effects. Callers fill an
 * instance through the setters and read it back through the getters in any order. Reference fields
 * left unset stay null, and primitives left unset stay zero or false.
 */
package com.obberia.bean;

import java.util.List;

/**
 *微信外卖TO商户，bean
 */
public class WxOrderBean {

    /**
     * Status text of the envelope, stored as given. Nothing here ties it to code, error or
     * isSuccess, so a caller that needs a consistent outcome must check those fields itself.
     */
    private String result;
    private String message;
    private String error;
    /**
     * Declared as Object, as are url and version below, so any value type can be stored. Readers
     * must inspect or cast it before use.
     */
    private Object clazz;
    private String code;
    private Object url;
    private Object version;
    /**
     * Primitive flag that defaults to false when never set, so a missing value cannot be told
     * apart from an explicit false.
     */
    private boolean isSuccess;
    /**
     * Holds the list reference exactly as set. It is null until setData is called, and an empty
     * list is accepted just as well.
     */
    private List<DataBean> data;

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
     * The doubled prefix comes from the field name. Under JavaBean naming both isIsSuccess and
     * setIsSuccess map to the property isSuccess, so renaming either method changes the property
     * name that bean-based tools see.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show up here.
     * Passing null clears the data.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order record made of identifiers, customer contact fields, money amounts, status codes
     * and time strings. Each is stored exactly as set, and no field is derived from another.
     */
    public static class DataBean {

        private String orderType;
        /**
         * Primitive int, so an order never given an id reads as 0. The same holds for payStatus
         * and orderStatus.
         */
        private int id;
        private String orderCode;
        private String payOrderCode;
        private String customName;
        private String customAddress;
        /**
         * Amounts in this class are doubles. Nothing here links total to goodsTotal, shipTotal or
         * the discount fields, so any sum must be computed by the caller, with binary
         * floating-point rounding in mind. For example, adding 0.1 and 0.2 does not give exactly
         * 0.3.
         */
        private double couponTotal;
        private double extraAdjustTotal;
        private double shipTotal;
        /**
         * Time values such as customFetchAt, fetchAt, payAt and createAt are kept as strings, and
         * no format is parsed or checked here.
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
         * Status codes carry no range check: any int is accepted, and their meaning is set outside
         * this class.
         */
        private int payStatus;
        private String payAt;
        private String createAt;
        private int orderStatus;
        private String wechatCouponId;
        private double couponDiscountTotal;
        private String wechatCardId;
        /**
         * Typed Object here, unlike wechatCardCode, so it accepts any value. The same field in
         * WxOrderSelfBean.DataBean is a String, so code that copies values between the two classes
         * must convert it.
         */
        private Object customCardCode;
        private String wechatCardCode;
        /**
         * Untyped, like customCardCode, so callers cast or inspect it before use.
         */
        private Object branchCode;
        /**
         * Free text, stored unchanged and null when never set.
         */
        private String customMemo;

        /**
         * The accessors are not declared in field order, but each getter and setter pair still
         * reads and writes only its own field.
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

        public Object getCustomCardCode() {
            return customCardCode;
        }

        public void setCustomCardCode(Object customCardCode) {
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
         * Returns the stored total unchanged. It is not recomputed from goodsTotal, shipTotal or
         * the discount amounts.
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

        public String getCustomAddress() {
            return customAddress;
        }

        public void setCustomAddress(String customAddress) {
            this.customAddress = customAddress;
        }
    }
}
