/*
 * Holds a goods code with one method code, a list of method attribute codes and an int index, as a
 * plain holder without logic.
 */
package com.obberia.db.entity;

import java.util.List;

/**
 * 有做法且没有选中的货品
 */
public class CashierHaveChooseFabAndFla {

    private String goodsCode;
    private String fabCode;//商品做法编码
    private List<String> flaList;//做法属性编码
    private int index;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getFabCode() {
        return fabCode;
    }

    public void setFabCode(String fabCode) {
        this.fabCode = fabCode;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object; it is null
     * until set.
     */
    public List<String> getFlaList() {
        return flaList;
    }

    public void setFlaList(List<String> flaList) {
        this.flaList = flaList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
