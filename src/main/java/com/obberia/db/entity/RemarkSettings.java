/*
 * Holds one table-opening remark option: id, code, name and an in-use flag.
 */
package com.obberia.db.entity;

/**
 *
 * 开台备注
 *
 */
public class RemarkSettings {

    private int ID;

    private String code;

    private String name;

    /**
     * The accessors are isUse() and setUse(), so under JavaBeans naming the property is called
     * use.
     */
    private boolean isUse ;

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        this.isUse = use;
    }

    /**
     * The no-argument constructor marks a new remark as in use, while the four-argument one takes
     * the flag from its caller.
     */
    public RemarkSettings() {
        super();
        this.isUse = true;
    }

    public RemarkSettings(int id, String code, String name, boolean isUse) {
        super();
        this.ID = id;
        this.code = code;
        this.name = name;
        this.isUse = isUse;
    }

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        this.ID = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
