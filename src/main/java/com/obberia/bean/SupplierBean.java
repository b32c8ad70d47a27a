/*
 * Describes a supplier by id, name, memo, status and code. memo and status can be set but not read
 * through accessors, while id, name and code have both. The id is a String, unlike the int ids
 * used in other beans.
 */
package com.obberia.bean;

public class SupplierBean {
    private String id;
    private String supplierName;
    private String memo;
    private int status;
    private String supplierCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }
}
