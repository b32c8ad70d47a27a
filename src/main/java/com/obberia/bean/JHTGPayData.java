/*
 * Holds the result of one coupon redemption call as strings plus a list of voucher items, and can
 * copy itself with the voucher list copied item by item.
 */
package com.obberia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :借花添光付款接口参数
 */
public class JHTGPayData implements Serializable, Cloneable {
    //0-已兑，1-部分兑付，2未兑付
    private String status;

    //1-接口可继续查询，0-接口不可再查询
    private String queryFlag;

    //返回的提示信息
    private String message;

    //本次领取的唯一标识
    private String couponOrderId;

    //用户标识
    private String accountId;

    //此次领取的总优惠券数量
    private String total;

    /**
     * Null until set; clone keeps a null list as null.
     */
    private List<VoucherItemData> voucherList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCouponOrderId() {
        return couponOrderId;
    }

    public void setCouponOrderId(String couponOrderId) {
        this.couponOrderId = couponOrderId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<VoucherItemData> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<VoucherItemData> voucherList) {
        this.voucherList = voucherList;
    }

    @Override
    protected JHTGPayData clone() throws CloneNotSupportedException {
        // super.clone copies every field, so at this point the copy shares the immutable strings
        // and the same list object as the original.
        JHTGPayData clone = (JHTGPayData) super.clone();
        if (voucherList != null) {
            // A fresh ArrayList holding each item's own clone replaces the shared list. Adding or
            // removing items in the copy then leaves the original list untouched, and an empty
            // list becomes a new empty list.
            final ArrayList<VoucherItemData> cloneVoucherList = new ArrayList<>();
            for (VoucherItemData voucherItemData : voucherList) {
                cloneVoucherList.add(voucherItemData.clone());
            }
            clone.setVoucherList(cloneVoucherList);
        }
        return clone;
    }
}
