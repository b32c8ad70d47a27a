/*
 * Represents one refunded item line of an order payload, keyed by original_id. relationshipCode
 * starts null and is filled only when DietOrderItemAndDetailHsj.updateRelationshipByWrapperData
 * matches this line to a wrapper carrying a Goods. Quantity and amount are doubles, so fractional
 * quantities pass through unchanged.
 */
package com.obberia.db.entity;

public class DietOrderItemDetailHsjRefunds {
    /**
     * Used as the matching key when codes are written back; it must be non-null for that step.
     */
    private String original_id; //退款商品在接口之间的编号，请求的时候此值为创建时返回的编号
    private String prodcode; //商品条形码
    private String prodname; //商品名称
    private long rid; //被退菜品索引
    private double rnum; //被退菜品数量
    private double ramt; //被退菜品金额
    /**
     * Holds the Goods code copied in during matching, and stays null when no wrapper with a Goods
     * matched this line.
     */
    private String relationshipCode;
    public double getRnum() {
        return rnum;
    }

    public void setRnum(double rnum) {
        this.rnum = rnum;
    }

    public double getRamt() {
        return ramt;
    }

    public void setRamt(double ramt) {
        this.ramt = ramt;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public String getProdcode() {
        return prodcode;
    }

    public void setProdcode(String prodcode) {
        this.prodcode = prodcode;
    }

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public void setRelationshipCode(String relationshipCode) {
        this.relationshipCode = relationshipCode;
    }
}
