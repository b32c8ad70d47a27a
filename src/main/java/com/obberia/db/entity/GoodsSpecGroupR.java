/*
 * Pairs a goods id with a group id through plain getters and setters; neither value is checked,
 * and both default to 0.
 */
package com.obberia.db.entity;

public class GoodsSpecGroupR {
    private int goodsId;
    private int groupId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
