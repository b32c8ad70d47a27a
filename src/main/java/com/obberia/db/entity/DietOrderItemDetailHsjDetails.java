/*
 * Serializable record of two ids, four double values (num, total, price, discount), a spec and a
 * product name. relationshipCode is the only field with a setter here, so the others can be read
 * but not changed through this class.
 */
package com.obberia.db.entity;

import java.io.Serializable;

public class DietOrderItemDetailHsjDetails implements Serializable {
    private String original_id;
    private String relationshipCode;
    private double num;
    private double total;
    private double price;
    private double discount;
    private String spec;
    private String prodname;

    public String getOriginal_id() {
        return original_id;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public void setRelationshipCode(String relationshipCode) {
        this.relationshipCode = relationshipCode;
    }

    public double getNum() {
        return num;
    }

    public double getTotal() {
        return total;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public String getSpec() {
        return spec;
    }

    public String getProdname() {
        return prodname;
    }
}
