/*
 * Groups key bindings into one full list and five per-screen lists. Each getter creates an empty
 * ArrayList the first time it finds its field null, so callers can add to the returned list at
 * once and the additions stay in this object. Setters replace the list outright; nothing here
 * keeps the per-screen lists in step with allList.
 */
package com.obberia.bean;

import java.util.ArrayList;
import java.util.List;

public class KeyMapParams {
    private List<KeyMapBean> allList;//全部按钮

    private List<KeyMapBean> saleList;//收银界面按钮
    private List<KeyMapBean> cashList;//支付界面按钮
    private List<KeyMapBean> billList;//流水界面按钮
    private List<KeyMapBean> orderList;//取单界面按钮
    private List<KeyMapBean> memberList;//会员界面按钮

    public List<KeyMapBean> getAllList() {
        // Lazy creation means a getter never returns null, even after a setter was passed null.
        if(allList == null){
            allList = new ArrayList<>();
        }
        return allList;
    }

    /**
     * The given list is stored by reference, so later changes through the caller's reference or
     * through the getter show up in both.
     */
    public void setAllList(List<KeyMapBean> allList) {
        this.allList = allList;
    }

    public List<KeyMapBean> getSaleList() {
        if(saleList == null){
            saleList = new ArrayList<>();
        }
        return saleList;
    }

    public void setSaleList(List<KeyMapBean> saleList) {
        this.saleList = saleList;
    }

    public List<KeyMapBean> getCashList() {
        if(cashList == null){
            cashList = new ArrayList<>();
        }
        return cashList;
    }

    public void setCashList(List<KeyMapBean> cashList) {
        this.cashList = cashList;
    }

    public List<KeyMapBean> getBillList() {
        if(billList == null){
            billList = new ArrayList<>();
        }
        return billList;
    }

    public void setBillList(List<KeyMapBean> billList) {
        this.billList = billList;
    }

    public List<KeyMapBean> getOrderList() {
        if(orderList == null){
            orderList = new ArrayList<>();
        }
        return orderList;
    }

    public void setOrderList(List<KeyMapBean> orderList) {
        this.orderList = orderList;
    }

    public List<KeyMapBean> getMemberList() {
        if(memberList == null){
            memberList = new ArrayList<>();
        }
        return memberList;
    }

    public void setMemberList(List<KeyMapBean> memberList) {
        this.memberList = memberList;
    }
}
