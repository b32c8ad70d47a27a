/*
 * Holds one bill line, with every field kept as a string, amounts and counts included.
 */
package com.obberia.bean;

public class BillDetail {
    private String goodsName;
    /**
     * amt, num, price and dscPrice are strings, so no number parsing happens here: "12.50" and
     * text that is not a number are stored alike, and any arithmetic needs the caller to parse
     * them first.
     */
    private String amt;
    private String num;
    private String price;
    private String dscPrice;
    private String taste;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDscPrice() {
        return dscPrice;
    }

    public void setDscPrice(String dscPrice) {
        this.dscPrice = dscPrice;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }
}
