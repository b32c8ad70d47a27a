/*
 * Bundles a flag marking the take-out order as this platform's with its orderid, pay_ebcode_str
 * and DietOrderItemAndDetailHsj; it only stores values, and its setters keep the passed references
 * without validation.
 */
package com.obberia.db.entity;

/**
 * Description:  外卖订单需要额外保存的数据，这边表示外卖是不是该平台的单
 */
public class HsjTakeOutOrderExtra {
    private boolean isHsjTakeOut;
    private String orderid;
    private String pay_ebcode_str;
    /**
     * Stored under an m-prefixed name while its accessors drop the prefix, so code using the
     * accessors sees the same property name as HsjExtraInfo.
     */
    private DietOrderItemAndDetailHsj mDietOrderItemAndDetailHsj;

    public boolean isHsjTakeOut() {
        return isHsjTakeOut;
    }

    public void setHsjTakeOut(boolean hsjTakeOut) {
        isHsjTakeOut = hsjTakeOut;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPay_ebcode_str() {
        return pay_ebcode_str;
    }

    public void setPay_ebcode_str(String pay_ebcode_str) {
        this.pay_ebcode_str = pay_ebcode_str;
    }

    public DietOrderItemAndDetailHsj getDietOrderItemAndDetailHsj() {
        return mDietOrderItemAndDetailHsj;
    }

    public void setDietOrderItemAndDetailHsj(DietOrderItemAndDetailHsj dietOrderItemAndDetailHsj) {
        mDietOrderItemAndDetailHsj = dietOrderItemAndDetailHsj;
    }
}
