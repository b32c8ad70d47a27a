/*
 * Describes the stock at one branch by id, name, code and quantity.
 */
package com.obberia.bean;

public class CheckInventoryInSameAreaItemBean {
    /**
     * branchId is a long that can be set but has no getter.
     */
    private long branchId;
    private String branchName;
    private String branchCode;
    /**
     * quantity is a string, so no numeric check happens here.
     */
    private String quantity;

    public void setBranchId(long branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
