/*
 * Holds seven String values (prodcode, barcode, dsccode, dsctype, dsctotal, fmsg and ftype) and
 * one boolean, typeIsFuGai, behind plain accessors with no conversion or checks.
 */
package com.obberia.bean;

public class HsjDscCodeDataItemBean {
    private String prodcode;
    private String barcode;
    private String dsccode;
    private String dsctype;
    /**
     * Kept as a String, so numeric use needs parsing. Double.parseDouble throws
     * NumberFormatException on "" and NullPointerException on null.
     */
    private String dsctotal;
    private String fmsg;
    private String ftype;
    private boolean typeIsFuGai;

    public String getProdcode() {
        return prodcode;
    }

    public void setProdcode(String prodcode) {
        this.prodcode = prodcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getDsccode() {
        return dsccode;
    }

    public void setDsccode(String dsccode) {
        this.dsccode = dsccode;
    }

    public String getDsctype() {
        return dsctype;
    }

    public void setDsctype(String dsctype) {
        this.dsctype = dsctype;
    }

    public String getDsctotal() {
        return dsctotal;
    }

    public void setDsctotal(String dsctotal) {
        this.dsctotal = dsctotal;
    }

    public String getFmsg() {
        return fmsg;
    }

    public void setFmsg(String fmsg) {
        this.fmsg = fmsg;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    /**
     * The getter name isTypeIsFuGai yields the JavaBeans property typeIsFuGai, matching the field.
     * It is false until set.
     */
    public boolean isTypeIsFuGai() {
        return typeIsFuGai;
    }

    public void setTypeIsFuGai(boolean typeIsFuGai) {
        this.typeIsFuGai = typeIsFuGai;
    }
}
