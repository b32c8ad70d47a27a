/*
 * Mutable record for one category: integer id, code, name, the code of a parent, and a numeric
 * level. The class keeps these as independent values and never checks that the parent code or
 * level fits any tree.
 */
package com.obberia.db.entity;

public class WemaCatetory {
    private int id;
    private String catCode;
    private String catName;
    /**
     * Only the parent's code is stored, not a reference, so finding the parent means a separate
     * lookup by code.
     */
    private String parentCode;
    private int catLevel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getCatLevel() {
        return catLevel;
    }

    public void setCatLevel(int catLevel) {
        this.catLevel = catLevel;
    }
}
