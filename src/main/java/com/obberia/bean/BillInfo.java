/*
 * Groups one sale under a code string: its header entity, its detail rows and its payment rows.
 * The lists are stored and returned by reference, exactly as given.
 */
package com.obberia.bean;

import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesDetailTable;
import com.obberia.db.entity.SalesTable;

import java.util.List;

public class BillInfo {
    private String rCode;
    private SalesTable st;
    private List<SalesDetailTable> sdList;
    private List<SalesAndPayment> spList;


    public String getrCode() {
        return rCode;
    }

    public void setrCode(String rCode) {
        this.rCode = rCode;
    }

    public SalesTable getSt() {
        return st;
    }

    public void setSt(SalesTable st) {
        this.st = st;
    }

    public List<SalesDetailTable> getSdList() {
        return sdList;
    }

    public void setSdList(List<SalesDetailTable> sdList) {
        this.sdList = sdList;
    }

    public List<SalesAndPayment> getSpList() {
        return spList;
    }

    public void setSpList(List<SalesAndPayment> spList) {
        this.spList = spList;
    }
}
