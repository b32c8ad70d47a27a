/*
 * Holds four String values for one item with getters and setters; none are parsed or checked, so
 * dates stay in whatever text form they arrive in.
 */
package com.obberia.bean;

public class PreInventoryTipsItemData {
    private String Formno;
    private String BDate;
    private String EDate;
    private String ProMemo;

    public String getFormno() {
        return Formno;
    }

    /**
     * The field starts with a capital letter, so the setter can assign without this.
     */
    public void setFormno(String formno) {
        Formno = formno;
    }

    public String getBDate() {
        return BDate;
    }

    public void setBDate(String BDate) {
        this.BDate = BDate;
    }

    public String getEDate() {
        return EDate;
    }

    public void setEDate(String EDate) {
        this.EDate = EDate;
    }

    public String getProMemo() {
        return ProMemo;
    }

    public void setProMemo(String proMemo) {
        ProMemo = proMemo;
    }
}
