/*
 * Gathers a SalesTable, its SalesDetailTable lines and SalesAndPayment entries, a
 * TemporarySalesTable, a PosSaleDataBean and a list of RefundStatus into one mutable object. It
 * also holds several string codes, an int state with a message, a boolean flag and an int
 * position. Every member is a plain get/set pair; nothing copies, validates or links the parts, so
 * consistency between st and salesDetails rests with whoever fills the bean.
 */
package com.obberia.bean;

import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;
import com.obberia.db.entity.TemporarySalesTable;

import java.util.List;

public class RefundBean {
    private SalesTable st;
    private String refundBillCode;
    /**
     * statusList, salesDetails and pList are null until set. Each getter returns the same list
     * instance, so changes made through a getter show up in this bean.
     */
    private List<RefundStatus> statusList;
    private List<SalesDetailTable> salesDetails;
    private TemporarySalesTable temporarySalesTable;
    private PosSaleDataBean data;
    private String tableCode;
    private String saleCode;
    /**
     * state and position are ints defaulting to 0, so a bean never given a position reads 0, the
     * same as one explicitly set to 0.
     */
    private int state;
    private String message;
    /**
     * With accessors isLsRet and setLsRet, JavaBeans introspection names this property lsRet, not
     * isLsRet.
     */
    private boolean isLsRet;
    private List<SalesAndPayment> pList;
    private int position;

    public TemporarySalesTable getTemporarySalesTable() {
        return temporarySalesTable;
    }

    public void setTemporarySalesTable(TemporarySalesTable temporarySalesTable) {
        this.temporarySalesTable = temporarySalesTable;
    }

    public SalesTable getSt() {
        return st;
    }

    public void setSt(SalesTable st) {
        this.st = st;
    }

    public List<SalesDetailTable> getSalesDetails() {
        return salesDetails;
    }

    public void setSalesDetails(List<SalesDetailTable> salesDetails) {
        this.salesDetails = salesDetails;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public PosSaleDataBean getData() {
        return data;
    }

    public void setData(PosSaleDataBean data) {
        this.data = data;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public boolean isLsRet() {
        return isLsRet;
    }

    public void setLsRet(boolean lsRet) {
        isLsRet = lsRet;
    }

    public List<RefundStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<RefundStatus> statusList) {
        this.statusList = statusList;
    }

    /**
     * getpList and setpList keep a lowercase letter right after get and set, so introspection
     * reads the property name as pList.
     */
    public List<SalesAndPayment> getpList() {
        return pList;
    }

    public void setpList(List<SalesAndPayment> pList) {
        this.pList = pList;
    }

    public String getRefundBillCode() {
        return refundBillCode;
    }

    public void setRefundBillCode(String refundBillCode) {
        this.refundBillCode = refundBillCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
