/*
 * Mutable name and unit price pair; the price is a string, so a caller must parse it before any
 * arithmetic.
 */
package com.obberia.bean;

public class NewScreenBean {
    private String name;
    private String unitprice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }
}
