/*
 * Bundles one order's main record with its list of detail rows. Both accessors pass references
 * straight through, and the list stays null until it is set.
 */
package com.obberia.db.entity;

import java.util.List;

/***
 * 订单信息包装类
 */
public class Diet {

    /***
     * 订单主信息
     */
    private DietOrderInfo dietOrderInfo;
    /***
     * 订单明细
     */
    private List<DietOrderDetail> dietOrderDetailList;

    public DietOrderInfo getDietOrderInfo() {
        return dietOrderInfo;
    }

    public void setDietOrderInfo(DietOrderInfo dietOrderInfo) {
        this.dietOrderInfo = dietOrderInfo;
    }

    public List<DietOrderDetail> getDietOrderDetailList() {
        return dietOrderDetailList;
    }

    public void setDietOrderDetailList(List<DietOrderDetail> dietOrderDetailList) {
        this.dietOrderDetailList = dietOrderDetailList;
    }
}
