/*
 * Mutable holder for one supplier record, with a get and set pair for each field and no logic
 * between them. Nothing here checks or links the values, so any combination, including null
 * strings, can be stored.
 */
package com.obberia.db.entity;

public class Supplier {
    private String supplierCode;
    private String supplierName;
    private String aidCode;
    /**
     * A primitive int, so an unset level reads as 0 rather than null, and a level of 0 cannot be
     * told apart from a missing one.
     */
    private int level;
    private String subCode;
    private String id;
    private String type;

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getAidCode() {
        return aidCode;
    }

    public void setAidCode(String aidCode) {
        this.aidCode = aidCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
