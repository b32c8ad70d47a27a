/*
 * Plain holder linking a goods code to a timePreCode, with an int id and a boolean state. The
 * four-argument constructor sets every field. The empty one leaves id 0, both codes null and state
 * false until the setters run.
 */
package com.obberia.db.entity;

public class GoodsAndTimePreTable {
    private int id;

    private String goodsCode;

    private String timePreCode;

    private boolean state;

    public GoodsAndTimePreTable(int id, String goodsCode, String timePreCode, boolean state) {
        this.id = id;
        this.goodsCode = goodsCode;
        this.timePreCode = timePreCode;
        this.state = state;
    }

    public GoodsAndTimePreTable() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getTimePreCode() {
        return timePreCode;
    }

    public void setTimePreCode(String timePreCode) {
        this.timePreCode = timePreCode;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
