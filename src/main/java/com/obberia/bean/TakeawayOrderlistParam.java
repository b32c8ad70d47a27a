/*
 * Query parameters for listing orders: order id, page size and index, status and print flag, plus
 * shop and POS codes.
 */
package com.obberia.bean;

import com.obberia.global.AppBaseData;

public class TakeawayOrderlistParam {
    private String orderid;
    private String shopcode;
    private String poscode;
    private int pagesize;
    private int pageindex;
    /**
     * status and needprint have getters only, so they stay null in objects built here.
     */
    private String status;
    private String needprint;

    /**
     * Reads the shop and POS codes from the AppBaseData singleton once, at construction, and
     * offers no setters for them. An object built before those values change keeps the codes it
     * read.
     */
    public TakeawayOrderlistParam() {
        shopcode = AppBaseData.getInstance().getBranchCode();
        poscode = AppBaseData.getInstance().getPosCode();
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getShopcode() {
        return shopcode;
    }

    public String getPoscode() {
        return poscode;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public String getStatus() {
        return status;
    }

    public String getNeedprint() {
        return needprint;
    }
}
