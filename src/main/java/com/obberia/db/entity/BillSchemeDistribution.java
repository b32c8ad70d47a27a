/*
 * Holds the distribution part of a print scheme: an id, a scheme_id and five int print settings,
 * all set and read through plain accessors with no checks.
 */
package com.obberia.db.entity;

public class BillSchemeDistribution {

    private int id;
    private int scheme_id;
    private int goods_print_order;
    private int package_rule;

    // 相同规则
    private int same_goods_rule = 1;
    // 是否打印小票
    private int print_takeout = 1;
    /**
     * print_takeout, print_shop and same_goods_rule all start at 1 here, whereas BillScheme starts
     * print_takeout and print_shop at 0; goods_print_order and package_rule start at 0.
     */
    private int print_shop = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(int scheme_id) {
        this.scheme_id = scheme_id;
    }

    public int getGoods_print_order() {
        return goods_print_order;
    }

    public void setGoods_print_order(int goods_print_order) {
        this.goods_print_order = goods_print_order;
    }

    public int getPackage_rule() {
        return package_rule;
    }

    public void setPackage_rule(int package_rule) {
        this.package_rule = package_rule;
    }

    public int getSame_goods_rule() {
        return same_goods_rule;
    }

    public void setSame_goods_rule(int same_goods_rule) {
        this.same_goods_rule = same_goods_rule;
    }

    public int getPrint_takeout() {
        return print_takeout;
    }

    public void setPrint_takeout(int print_takeout) {
        this.print_takeout = print_takeout;
    }

    public int getPrint_shop() {
        return print_shop;
    }

    public void setPrint_shop(int print_shop) {
        this.print_shop = print_shop;
    }
}
