/*
 * Holds kitchen ticket print options as int codes: quantity, whether remarks show, goods name,
 * text height and one item per ticket, plus a primary key. Values are stored as given, with no
 * range checks against the options listed in the field comments.
 */
package com.obberia.db.entity;

//厨打小票打印
public class ChudaPrint {
    /*id	是	integer	主键*/
    private int id;
    /* goodsnumber 是 integer	商品数量 0，1 ~ N */
    private int goodsNumber;
    /*goodsremark	是	integer	商品备注 0:否，不显示  1:是, 显示*/
    private int goodsRemark;
    /*goodsname	是	integer	商品名称*/
    private int goodsName;
    /*goodsheight	是	integer	商品文字高度 0,12,24,48*/
    private int goodsHeight;
    /*onegood	是	integer	一菜一单 0:否  1:是*/
    private int oneGood;

    public ChudaPrint() {
    }

    /**
     * Private, so only code inside this class can call it. Its parameters run name, remark,
     * number, height, which differs from the field order.
     */
    private ChudaPrint(int id, int goodsName, int goodsRemark, int goodsNumber, int goodsHeight, int oneGood) {
        this.id = id;
        this.goodsName = goodsName;
        this.goodsRemark = goodsRemark;
        this.goodsNumber = goodsNumber;
        this.goodsHeight = goodsHeight;
        this.oneGood = oneGood;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public int getGoodsRemark() {
        return goodsRemark;
    }

    public void setGoodsRemark(int goodsRemark) {
        this.goodsRemark = goodsRemark;
    }

    public int getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(int goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsHeight() {
        return goodsHeight;
    }

    /**
     * Accepts any int unchanged, so keeping within the listed heights is left to callers.
     */
    public void setGoodsHeight(int goodsHeight) {
        this.goodsHeight = goodsHeight;
    }

    public int getOneGood() {
        return oneGood;
    }

    public void setOneGood(int oneGood) {
        this.oneGood = oneGood;
    }
}
