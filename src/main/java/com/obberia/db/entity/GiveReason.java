/*
 * Holds one give record: the item and category names, the give time as a long, the reason text,
 * the operator and the linked sale detail id, all behind plain accessors.
 */
package com.obberia.db.entity;

public class GiveReason {
    //id-标识
    private int id;
    //赠送商品
    private String giveGoodsName;
    //赠送类别-商品所属的标签名称
    private String categoryName;
    //赠送时间
    private long giveTimeMills;
    //赠送理由
    private String give_reason;
    //赠送操作员
    private String operator;
    //产品赠送流水号

    private long sale_detail_id;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGiveGoodsName() {
        return giveGoodsName;
    }

    public void setGiveGoodsName(String giveGoodsName) {
        this.giveGoodsName = giveGoodsName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The time is stored and returned unchanged as a long; the class does no time conversion or
     * formatting.
     */
    public long getGiveTimeMills() {
        return giveTimeMills;
    }

    public void setGiveTimeMills(long giveTimeMills) {
        this.giveTimeMills = giveTimeMills;
    }

    /**
     * Stays 0 until set, and nothing here checks it against a sale record.
     */
    public long getSale_detail_id() {
        return sale_detail_id;
    }

    public void setSale_detail_id(long sale_detail_id) {
        this.sale_detail_id = sale_detail_id;
    }

    public String getGive_reason() {
        return give_reason;
    }

    public void setGive_reason(String give_reason) {
        this.give_reason = give_reason;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
