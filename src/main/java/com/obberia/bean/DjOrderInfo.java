/*
 * Holds the order count, headcount, order total, paid total and total without odd change, all as
 * strings. Formatting and parsing happen outside this class, and no arithmetic is done here.
 */
package com.obberia.bean;

public class DjOrderInfo {
    private String djOrderNum; //点菜单量
    private String djOrderPeople; //点菜人次
    private String djOrderTotal; //点菜金额
    private String yjOrderTotal; //已缴金额
    /**
     * A string like the others. It is not derived from djOrderTotal or yjOrderTotal by this class.
     */
    private String totalAmtStr; //去除抹零金额

    public String getDjOrderNum() {
        return djOrderNum;
    }

    public void setDjOrderNum(String djOrderNum) {
        this.djOrderNum = djOrderNum;
    }

    public String getDjOrderPeople() {
        return djOrderPeople;
    }

    public void setDjOrderPeople(String djOrderPeople) {
        this.djOrderPeople = djOrderPeople;
    }

    public String getDjOrderTotal() {
        return djOrderTotal;
    }

    public void setDjOrderTotal(String djOrderTotal) {
        this.djOrderTotal = djOrderTotal;
    }

    public String getYjOrderTotal() {
        return yjOrderTotal;
    }

    public void setYjOrderTotal(String yjOrderTotal) {
        this.yjOrderTotal = yjOrderTotal;
    }

    public String getTotalAmtStr() {
        return totalAmtStr;
    }

    public void setTotalAmtStr(String totalAmtStr) {
        this.totalAmtStr = totalAmtStr;
    }

}
