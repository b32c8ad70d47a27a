/*
 * Carries the fields of a points refund request: member phone, mall, store, POS and operator ids
 * and name, a total amount, a proof type, the new and old invoice ids, and a product list. It only
 * stores data and validates nothing, so any field stays null or 0.0 until it is set. Apart from
 * oldinvoiceid, its fields match BLTradeIntegralReqBean in name and type.
 */
package com.obberia.bean;

import java.util.List;

public class BLRefundIntegralReqBean {

    private String phone;
    private String mallid;
    /**
     * Held as a double, so a value such as 0.1 is not exact. Any rounding to cents happens outside
     * this class.
     */
    private double total_amt;
    private String storeid;
    /**
     * The only field that BLTradeIntegralReqBean does not have.
     */
    private String oldinvoiceid;
    private String proof_type;
    private String invoiceid;
    private String posid;
    private String operid;
    private String opername;
    /**
     * setProduct stores the given list reference and getProduct returns it, so changes made to the
     * list through either side show up in this bean.
     */
    private List<BLProduct> product;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMallid() {
        return mallid;
    }

    public void setMallid(String mallid) {
        this.mallid = mallid;
    }

    public double getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(double total_amt) {
        this.total_amt = total_amt;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getProof_type() {
        return proof_type;
    }

    public void setProof_type(String proof_type) {
        this.proof_type = proof_type;
    }

    public String getInvoiceid() {
        return invoiceid;
    }

    public void setInvoiceid(String invoiceid) {
        this.invoiceid = invoiceid;
    }

    public String getOldinvoiceid() {
        return oldinvoiceid;
    }

    public void setOldinvoiceid(String oldinvoiceid) {
        this.oldinvoiceid = oldinvoiceid;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getOperid() {
        return operid;
    }

    public void setOperid(String operid) {
        this.operid = operid;
    }

    public String getOpername() {
        return opername;
    }

    public void setOpername(String opername) {
        this.opername = opername;
    }

    public List<BLProduct> getProduct() {
        return product;
    }

    public void setProduct(List<BLProduct> product) {
        this.product = product;
    }

}
