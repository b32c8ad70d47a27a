/*
 * Holds one goods_rule int per scheme_id, with getters and setters and no other behavior.
 */
package com.obberia.db.entity;

public class BillSchemeExchangCheck {
    private int scheme_id;
    private int goods_rule;

    public int getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(int scheme_id) {
        this.scheme_id = scheme_id;
    }

    public int getGoods_rule() {
        return goods_rule;
    }

    public void setGoods_rule(int goods_rule) {
        this.goods_rule = goods_rule;
    }
}
