/*
 * Holds the settlement-bill part of a print scheme: which bill type, printer and template to use,
 * how many copies, and goods ordering rules, each through a plain getter and setter. Its
 * bill_type_id, code, name, printer_id, print_num and template_id match fields on BillScheme by
 * name and type. BillScheme spells its similar top-number field topNumberPrint rather than
 * top_number_print.
 */
package com.obberia.db.entity;

public class BillSchemeSettlement {

    private int id;
    private int scheme_id;
    private int goods_print_order;
    private int package_rule;

    // 相同规则
    private int same_goods_rule = 1;

    private int bill_type_id;
    private String code;
    private String name;
    private int printer_id;
    /**
     * Starts at 1, as do same_goods_rule here and print_num on BillScheme, so a copy count that is
     * never set reads as 1.
     */
    private int print_num = 1;
    private int template_id;

    /**
     * An int with no initializer, so it reads 0 until set; nothing here restricts it to 0 or 1.
     */
    private int top_number_print; //顶部数量打印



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

    public int getBill_type_id() {
        return bill_type_id;
    }

    public void setBill_type_id(int bill_type_id) {
        this.bill_type_id = bill_type_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrinter_id() {
        return printer_id;
    }

    public void setPrinter_id(int printer_id) {
        this.printer_id = printer_id;
    }

    public int getPrint_num() {
        return print_num;
    }

    public void setPrint_num(int print_num) {
        this.print_num = print_num;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public int getTop_number_print() {
        return top_number_print;
    }

    public void setTop_number_print(int top_number_print) {
        this.top_number_print = top_number_print;
    }
}
