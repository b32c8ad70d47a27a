/*
 * Pairs a Goods item with a selected quantity, a state value, one method code and a set of fla
 * codes. It only stores values and does no checks.
 */
package com.obberia.db.entity;

import java.util.Set;

/*选中有做法的商品*/
public class CashierHaveChoose {

    private Goods gooddetail;
    private double goodsNum;  // 商品数量
    private int state;       // 商品状态
    private String  fabCode;//商品做法编码
    /**
     * Raw Set, so element types are unchecked; its accessors are named getFlaCode and setFlaCode.
     */
    private Set flaCodeSet;

    public Goods getGooddetail() {
        return gooddetail;
    }

    public void setGooddetail(Goods gooddetail) {
        this.gooddetail = gooddetail;
    }


    public double getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(double selectNum) {
        this.goodsNum = selectNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFabCode() {
        return fabCode;
    }

    public void setFabCode(String fabCode) {
        this.fabCode = fabCode;
    }


    public Set getFlaCode() {
        return flaCodeSet;
    }

    public void setFlaCode(Set flaCodeSet) {
        this.flaCodeSet = flaCodeSet;
    }

}
