/*
 * Exposes a brand record through getters only; there are no setters or constructors with
 * arguments. A new instance therefore keeps the defaults, 0 for ints and null for strings, unless
 * its fields are written reflectively. Unlike BranchArea, isDeleted is a String here, as is
 * isHaveChild, while state, level and the ids are ints.
 */
package com.obberia.db.entity;

public class Brand {
    private int id;
    private String code;
    private int level;
    private String memo;
    private String createAt;
    private String createBy;
    private String isDeleted;
    private String parentCode;
    private String mnemonics;
    private String name;
    private String lastUpdateAt;
    private String isHaveChild;
    private String lastUpdateBy;
    private int state;
    private int tenantId;
    private int branchId;
    private int parentId;
    private String externalCode;
    /**
     * Last field of the record; like every other field it has no setter and is read through
     * getWestName only.
     */
    private String westName;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getMemo() {
        return memo;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getMnemonics() {
        return mnemonics;
    }

    public String getName() {
        return name;
    }

    public String getLastUpdateAt() {
        return lastUpdateAt;
    }

    public String getIsHaveChild() {
        return isHaveChild;
    }

    public String getLastUpdateBy() {
        return lastUpdateBy;
    }

    public int getState() {
        return state;
    }

    public int getTenantId() {
        return tenantId;
    }

    public int getBranchId() {
        return branchId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public String getWestName() {
        return westName;
    }
}
