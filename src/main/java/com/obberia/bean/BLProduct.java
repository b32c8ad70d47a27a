/*
 * Holds one product line with the fields named exactly as written, such as product_id. It has only
 * setters, so its values can be read back only through reflection.
 */
package com.obberia.bean;

public class BLProduct {
    private String product_id;
    private int num;
    private double price;
    private double fee;
    private String brand;
    private String cat;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }
}
