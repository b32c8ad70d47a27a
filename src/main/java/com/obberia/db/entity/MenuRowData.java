/*
 * Plain settings holder for one printing layout: printer count, three font values, title and
 * footer switches, three footer text lines and an end height, plus a member-print flag. The
 * ten-argument constructor sets everything except is_print_member, which only its setter writes.
 * The no-argument constructor leaves ints at 0 and strings null.
 */
package com.obberia.db.entity;

public class MenuRowData {

    private int printer_number;
    private int is_print_member;

    private int ziti_zhangdantou;
    private int ziti_good_detial;
    private int ziti_good_spec;
    private int is_menu_title;  // 0是关闭打印标题  1是打印标题
    private int is__bill;  // 0是不打印结尾栏  1是打印结尾栏
    /**
     * The three footer lines may each be null, since neither constructor forces a value, so
     * readers need to handle that.
     */
    private String end_one;
    private String end_two;
    private String end_three;
    private int end_height;

    /**
     * Unlike MenuKitchenData's constructor, there is no printer_type parameter. The ten arguments
     * run: count, three fonts, title switch, bill switch, three footer lines, end height.
     */
    public MenuRowData(int printer_number,
                       int ziti_zhangdantou, int ziti_good_detial, int ziti_good_spec,
                        int is_menu_title, int is__bill,
                       String end_one, String end_two, String end_three, int end_height) {
        this.printer_number = printer_number;
        this.ziti_zhangdantou = ziti_zhangdantou;
        this.ziti_good_detial = ziti_good_detial;
        this.ziti_good_spec = ziti_good_spec;
        this.is_menu_title = is_menu_title;
        this.is__bill = is__bill;
        this.end_one = end_one;
        this.end_two = end_two;
        this.end_three = end_three;
        this.end_height = end_height;
    }

    /**
     * Used when the fields are filled one by one through setters.
     */
    public MenuRowData() {

    }

    public int getIs_print_member() {
        return is_print_member;
    }

    public void setIs_print_member(int is_print_member) {
        this.is_print_member = is_print_member;
    }

    public int getPrinter_number() {
        return printer_number;
    }

    public void setPrinter_number(int printer_number) {
        this.printer_number = printer_number;
    }

    public int getZiti_zhangdantou() {
        return ziti_zhangdantou;
    }

    public void setZiti_zhangdantou(int ziti_zhangdantou) {
        this.ziti_zhangdantou = ziti_zhangdantou;
    }

    public int getZiti_good_detial() {
        return ziti_good_detial;
    }

    public void setZiti_good_detial(int ziti_good_detial) {
        this.ziti_good_detial = ziti_good_detial;
    }

    public int getZiti_good_spec() {
        return ziti_good_spec;
    }

    public void setZiti_good_spec(int ziti_good_spec) {
        this.ziti_good_spec = ziti_good_spec;
    }

    public int getIs_menu_title() {
        return is_menu_title;
    }

    public void setIs_menu_title(int is_menu_title) {
        this.is_menu_title = is_menu_title;
    }

    public int getIs__bill() {
        return is__bill;
    }

    public void setIs__bill(int is__bill) {
        this.is__bill = is__bill;
    }

    public String getEnd_one() {
        return end_one;
    }

    public void setEnd_one(String end_one) {
        this.end_one = end_one;
    }

    public String getEnd_two() {
        return end_two;
    }

    public void setEnd_two(String end_two) {
        this.end_two = end_two;
    }

    public String getEnd_three() {
        return end_three;
    }

    public void setEnd_three(String end_three) {
        this.end_three = end_three;
    }

    public int getEnd_height() {
        return end_height;
    }

    public void setEnd_height(int end_height) {
        this.end_height = end_height;
    }
}
