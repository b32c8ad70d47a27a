/*
 * Pairs a code string with a list of BranchTable records, held through plain accessors with no
 * checks.
 */
package com.obberia.bean;

import com.obberia.db.entity.BranchTable;

import java.util.List;

public class GroupCode {

    private String code;
    private List<BranchTable> branchTables;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BranchTable> getBranchTables() {
        return branchTables;
    }

    public void setBranchTables(List<BranchTable> branchTables) {
        this.branchTables = branchTables;
    }

    /**
     * Delegates to the list's toString for the branch tables. A null code or list prints as
     * "null".
     */
    @Override
    public String toString() {
        return "GroupCode{" +
                "code='" + code + '\'' +
                ", branchTables=" + branchTables +
                '}';
    }
}
