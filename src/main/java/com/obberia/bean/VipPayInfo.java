/*
 * Write-only payment record: code, name, account and amount. There are no getters, so the values
 * can be reached only through the private fields, for example by reflection.
 */
package com.obberia.bean;

public class VipPayInfo {
    private String paycode;
    private String payname;
    private String payaccount;
    private double payamount;

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public void setPayaccount(String payaccount) {
        this.payaccount = payaccount;
    }

    public void setPayamount(double payamount) {
        this.payamount = payamount;
    }
}
