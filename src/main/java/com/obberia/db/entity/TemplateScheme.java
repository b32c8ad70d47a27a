/*
 * Plain mutable record for a template scheme, with a name, an integer id, an integer label mode
 * and three free text fields, each read and written through its own accessor pair.
 */
package com.obberia.db.entity;

public class TemplateScheme {
    private int id;
    private String name;
    /**
     * Stored as a bare int with no range check, so any value, including 0 for unset, is accepted.
     */
    private int labelMode;
    /**
     * bz1 to bz3 are independent text slots that this class never reads; they default to null.
     */
    private String bz1;
    private String bz2;
    private String bz3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLabelMode() {
        return labelMode;
    }

    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }

    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }
}
