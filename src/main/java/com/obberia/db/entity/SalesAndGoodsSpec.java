/*
 * Ties one goods spec, given as a type number and a description, to a sales detail id, together
 * with a change time and an upload flag. Objects are built either fully by the six-argument
 * constructor or empty and then filled through the setters. toString gives a short text form that
 * covers only part of the state.
 */
package com.obberia.db.entity;

public class SalesAndGoodsSpec {

    /**
     * The fields are package-private, so other classes in com.obberia.db.entity can change them
     * without going through the setters.
     */
    int id;
    int salesdetail_id;
    int goods_spec_type;
    String goods_spec_description;
    long last_update_at;
    int is_upload;

    /**
     * Assigns the six arguments in order with no checks, so a null description is kept as null.
     */
    public SalesAndGoodsSpec(int id, int salesdetail_id, int goods_spec_type, String goods_spec_description, long last_update_at, int is_upload) {
        this.id = id;
        this.salesdetail_id = salesdetail_id;
        this.goods_spec_type = goods_spec_type;
        this.goods_spec_description = goods_spec_description;
        this.last_update_at = last_update_at;
        this.is_upload = is_upload;
    }

    /**
     * Leaves goods_spec_description null and every numeric field 0 until the setters run.
     */
    public SalesAndGoodsSpec() {
    }

    public int getIs_upload() {
        return is_upload;
    }

    public void setIs_upload(int is_upload) {
        this.is_upload = is_upload;
    }

    public long getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(long last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSalesdetail_id() {
        return salesdetail_id;
    }

    public void setSalesdetail_id(int salesdetail_id) {
        this.salesdetail_id = salesdetail_id;
    }

    public int getGoods_spec_type() {
        return goods_spec_type;
    }

    public void setGoods_spec_type(int goods_spec_type) {
        this.goods_spec_type = goods_spec_type;
    }

    public String getGoods_spec_description() {
        return goods_spec_description;
    }

    public void setGoods_spec_description(String goods_spec_description) {
        this.goods_spec_description = goods_spec_description;
    }

    /**
     * Prints only id, salesdetail_id, goods_spec_type and goods_spec_description, leaving out
     * last_update_at and is_upload. For new SalesAndGoodsSpec(1, 2, 3, "L", 0, 0) it gives
     * SalesAndGoodsSpec{id=1,  salesdetail_id=2,  goods_spec_type=3,  goods_spec_description='L'},
     * with two spaces after each comma. A null description prints as 'null'.
     */
    @Override
    public String toString() {
        return "SalesAndGoodsSpec{" +
                "id=" + id +
                ",  salesdetail_id=" + salesdetail_id +
                ",  goods_spec_type=" + goods_spec_type +
                ",  goods_spec_description='" + goods_spec_description + '\'' +
                '}';
    }
}
