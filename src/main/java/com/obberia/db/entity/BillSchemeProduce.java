/*
 * Holds the production part of a print scheme as a mutable bean: area and goods scope, separation
 * and summary settings, plus order_type, each with a plain getter and setter. separate_rule
 * defaults to 1 and order_type to "1111". goods_print_order and package_rule are explicitly set to
 * 0, which is also the value Java would give them, and the remaining ints start at 0.
 */
package com.obberia.db.entity;

public class BillSchemeProduce {

    private int id;
    private int scheme_id;
    private int goods_print_order = 0;
    private int package_rule = 0;

    /**
     * This setter sits above the field it writes; the field is still an ordinary instance field
     * that starts at 0.
     */
    public void setSummary_goods(int summary_goods) {
        this.summary_goods = summary_goods;
    }

    private int summary_goods;//菜品汇总

    private int print_area_scope;//厨打时指定出品区域

    private int separate_rule = 1;
    /**
     * include_goods_scope and exclude_goods_scope are independent ints, and nothing here stops
     * both from being set at once.
     */
    private int include_goods_scope;
    private int exclude_goods_scope;

    /**
     * Same "1111" default as BillScheme.order_type; the setter takes any String, null included.
     */
    private String order_type="1111";

    //线上品项映射
    private int takeaway_mapping;
    /**
     * Has the same name and type as the field on BillScheme and starts at 0.
     */
    private int no_code_print;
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

    public int getPrint_area_scope() {
        return print_area_scope;
    }

    public void setPrint_area_scope(int print_area_scope) {
        this.print_area_scope = print_area_scope;
    }

    public int getSeparate_rule() {
        return separate_rule;
    }

    public void setSeparate_rule(int separate_rule) {
        this.separate_rule = separate_rule;
    }

    public int getInclude_goods_scope() {
        return include_goods_scope;
    }

    public void setInclude_goods_scope(int include_goods_scope) {
        this.include_goods_scope = include_goods_scope;
    }

    public int getExclude_goods_scope() {
        return exclude_goods_scope;
    }

    public void setExclude_goods_scope(int exclude_goods_scope) {
        this.exclude_goods_scope = exclude_goods_scope;
    }

    public int getSummary_goods() {
        return summary_goods;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public int getTakeaway_mapping() {
        return takeaway_mapping;
    }

    public void setTakeaway_mapping(int takeaway_mapping) {
        this.takeaway_mapping = takeaway_mapping;
    }

    public int getNo_code_print() {
        return no_code_print;
    }

    public void setNo_code_print(int no_code_print) {
        this.no_code_print = no_code_print;
    }
}
