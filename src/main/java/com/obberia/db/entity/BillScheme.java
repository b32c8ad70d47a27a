/*
 * Holds one print scheme's settings as a mutable bean of mostly int fields, each reached through
 * its own getter and setter with no validation. It gathers in one object settings that also appear
 * split across BillSchemeDistribution, BillSchemeProduce and BillSchemeSettlement, such as
 * goods_print_order, package_rule, print_area_scope, printer_id and template_id. No constructor or
 * method here converts between these classes. print_num, same_goods_rule and separate_rule start
 * at 1 and order_type at "1111"; every other field starts at 0, null or false.
 */
package com.obberia.db.entity;

/**
 * No equals or hashCode is overridden, so two schemes with equal fields are still distinct keys in
 * sets and maps.
 */
public class BillScheme {
    private int id;
    private int bill_type_id;
    private String code;
    private String name;
    private int printer_id;
    private int template_id;
    /**
     * Starts at 1 rather than 0, so a scheme whose count is never set still yields 1 from
     * getPrint_num.
     */
    private int print_num = 1;
    private int no_code_print;
    private int scheme_id;

    private int goods_and_category_info_id; //顶部数量打印配置

    private int goods_and_category_info_id_exclude; //顶部数量打印配置(排除)

    /**
     * BillSchemeSettlement spells its similar field top_number_print, so a copy that pairs fields
     * by name will not link the two.
     */
    private int topNumberPrint;//顶部数量打印配置开关

    private int goods_print_order;
    private int package_rule;
    // 是否打印小票
    private int print_takeout;
    private int print_shop;

    private int goods_rule;

    // 相同规则
    private int same_goods_rule = 1;

    private int print_area_scope;//厨打时指定出品区域

    private int separate_rule = 1;
    private int include_goods_scope;
    private int exclude_goods_scope;
    private int summary_goods;//菜品汇总
    /**
     * The production areas are kept as one String, not as a list, and this class does no splitting
     * or parsing of it.
     */
    private String produceAreaListString;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getNo_code_print() {
        return no_code_print;
    }

    public void setNo_code_print(int no_code_print) {
        this.no_code_print = no_code_print;
    }

    public int getPrinter_id() {
        return printer_id;
    }

    public void setPrinter_id(int printer_id) {
        this.printer_id = printer_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrint_num() {
        return print_num;
    }

    public void setPrint_num(int print_num) {
        this.print_num = print_num;
    }

    public int getBill_type_id() {
        return bill_type_id;
    }

    public void setBill_type_id(int bill_type_id) {
        this.bill_type_id = bill_type_id;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setPrint_area_scope(int print_area_scope) {
        this.print_area_scope = print_area_scope;
    }

    public void setSeparate_rule(int separate_rule) {
        this.separate_rule = separate_rule;
    }

    public void setInclude_goods_scope(int include_goods_scope) {
        this.include_goods_scope = include_goods_scope;
    }

    public void setExclude_goods_scope(int exclude_goods_scope) {
        this.exclude_goods_scope = exclude_goods_scope;
    }

    public int getPrint_area_scope() {
        return print_area_scope;
    }

    public int getSeparate_rule() {
        return separate_rule;
    }

    public int getInclude_goods_scope() {
        return include_goods_scope;
    }

    public int getExclude_goods_scope() {
        return exclude_goods_scope;
    }

    public int getSummary_goods() {
        return summary_goods;
    }

    public void setSummary_goods(int summary_goods) {
        this.summary_goods = summary_goods;
    }

    /**
     * Defaults to the four-character string "1111", the same default BillSchemeProduce uses; the
     * setter accepts any String, including null.
     */
    private String order_type="1111";

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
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

    public int getGoods_rule() {
        return goods_rule;
    }

    public void setGoods_rule(int goods_rule) {
        this.goods_rule = goods_rule;
    }

    /**
     * The getter is named isChoose and the setter setChoose, so the JavaBeans property is choose;
     * no other method in this class reads this field.
     */
    private boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getProduceAreaListString() {
        return produceAreaListString;
    }

    public void setProduceAreaListString(String produceAreaListString) {
        this.produceAreaListString = produceAreaListString;
    }

    public int getTakeaway_mapping() {
        return takeaway_mapping;
    }

    public void setTakeaway_mapping(int takeaway_mapping) {
        this.takeaway_mapping = takeaway_mapping;
    }

    /**
     * Declared after its accessors, which Java permits; the field still starts at 0.
     */
    private int takeaway_mapping; // 线上品项映射
    private int type_id;          // 方案类型

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getGoods_and_category_info_id() {
        return goods_and_category_info_id;
    }

    public void setGoods_and_category_info_id(int goods_and_category_info_id) {
        this.goods_and_category_info_id = goods_and_category_info_id;
    }

    public int getTopNumberPrint() {
        return topNumberPrint;
    }

    public void setTopNumberPrint(int topNumberPrint) {
        this.topNumberPrint = topNumberPrint;
    }

    public int getGoods_and_category_info_id_exclude() {
        return goods_and_category_info_id_exclude;
    }

    public void setGoods_and_category_info_id_exclude(int goods_and_category_info_id_exclude) {
        this.goods_and_category_info_id_exclude = goods_and_category_info_id_exclude;
    }


}
