/*
 * Holds one goods row for a production scheme: its produce_scheme_id, a goods_id, a category id,
 * an int exclude flag and a display name, all through plain accessors.
 */
package com.obberia.db.entity;

public class BillSchemeProduceGoods {

    private int id;
    private int produce_scheme_id;
    private int goods_id;
    /**
     * cat_id is a String, while goods_id here and category_id in BillSchemeProduceCategory are
     * ints, so the two category ids cannot be compared without converting one of them.
     */
    private String cat_id;
    private int exclude;
    private String goodsName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProduce_scheme_id() {
        return produce_scheme_id;
    }

    public void setProduce_scheme_id(int produce_scheme_id) {
        this.produce_scheme_id = produce_scheme_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getExclude() {
        return exclude;
    }

    public void setExclude(int exclude) {
        this.exclude = exclude;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }
}
