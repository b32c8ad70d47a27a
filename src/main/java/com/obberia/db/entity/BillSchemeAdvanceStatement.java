/*
 * Holds one scheme's print settings as ints keyed by scheme_id. same_goods_rule has a getter but
 * no setter, so it stays 0 unless its field is written reflectively.
 */
package com.obberia.db.entity;

public class BillSchemeAdvanceStatement {
    private int scheme_id;
    private int goods_print_order;
    private int package_rule;
    private int same_goods_rule;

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
}
