/*
 * Pairs two plain int values, num and categoryPos, both starting at 0 and changed only through
 * their setters.
 */
package com.obberia.bean;

public class SearchSaleBean {
    private int num;

    private int categoryPos;

    public int getCategoryPos() {
        return categoryPos;
    }

    public void setCategoryPos(int categoryPos) {
        this.categoryPos = categoryPos;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
