/*
 * Mutable settings for a receipt-style print. It holds the printer choice, printer count, fonts,
 * title and footer switches with footer text, an end height and a left height. It also holds int
 * switches for optional parts such as remarks, rank, sales and member card number, name, phone and
 * balance, plus a num2weight unit setting. It starts with non-zero defaults for the printer count,
 * end height, printer code and printer type. The ten-argument constructor overwrites only the
 * layout and footer fields and leaves every is_printer_* switch, num2weight, left_height and the
 * printer choice at their defaults.
 */
package com.obberia.db.entity;

public class MenuStateData {

    /**
     * Holds 1 rather than 0 when built without arguments; the ten-argument constructor replaces it
     * with the caller's value.
     */
    private int printer_number = 1;

    private int ziti_good_spec;
    private int is_menu_title;
    private int is__bill;
    private String end_one;
    private String end_two;
    private String end_three;
    /**
     * The default of 3 survives only the no-argument constructor; the other one overwrites it,
     * even with 0.
     */
    private int end_height = 3;

    private int is_printer_kouwei;


    private int is_printer_member;
    private int is_printer_newline;

    private int is_printer_integral;
    private int is_printer_remark;
    private int is_printer_rank;
    private int is_printer_sales;
    private int is_printer_member_card_no;
    private int is_printer_member_name;
    private int is_printer_member_phone_no;
    private int is_printer_member_balance;
    private int is_printer_member_sensitive_information;

    /**
     * 0，不设置
     * 1，斤
     * 2，公斤
     * 3，两
     * 4，市斤
     * 5，千克
     * 其他：斤
     */
    private int num2weight;

    private String choosePrinterName;
    private String choosePrinterCode = "0";
    private int choosePrinterType = 3;  // 0是usb  1是以太网  2是串口  3是蓝牙


    /**
     * Explicitly 0, the same as the int default, and not touched by either constructor.
     */
    private int left_height = 0;


    public MenuStateData() {
    }

    /**
     * Assigns ziti_zhangdantou and ziti_good_detial even though they are declared further down the
     * class. Field declaration order does not limit constructor access.
     */
    public MenuStateData(int printer_number,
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

    public int getNum2weight() {
        return num2weight;
    }

    public void setNum2weight(int num2weight) {
        this.num2weight = num2weight;
    }

    public int getIs_printer_kouwei() {
        return is_printer_kouwei;
    }

    public void setIs_printer_kouwei(int is_printer_kouwei) {
        this.is_printer_kouwei = is_printer_kouwei;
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

    /**
     * Ordinary instance fields despite sitting between accessors; both start at 0 and are set by
     * the ten-argument constructor.
     */
    private int ziti_zhangdantou;
    private int ziti_good_detial;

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

    public void setIs_printer_remark(int is_printer_remark) {
        this.is_printer_remark = is_printer_remark;
    }

    public void setIs_printer_rank(int is_printer_rank) {
        this.is_printer_rank = is_printer_rank;
    }

    public void setIs_printer_sales(int is_printer_sales) {
        this.is_printer_sales = is_printer_sales;
    }

    public int getIs_printer_remark() {
        return is_printer_remark;
    }

    public int getIs_printer_rank() {
        return is_printer_rank;
    }

    public int getIs_printer_sales() {
        return is_printer_sales;
    }

    public int getIs_printer_member_card_no() {
        return is_printer_member_card_no;
    }

    public void setIs_printer_member_card_no(int is_printer_member_card_no) {
        this.is_printer_member_card_no = is_printer_member_card_no;
    }

    public int getIs_printer_member_name() {
        return is_printer_member_name;
    }

    public void setIs_printer_member_name(int is_printer_member_name) {
        this.is_printer_member_name = is_printer_member_name;
    }

    public int getIs_printer_member_phone_no() {
        return is_printer_member_phone_no;
    }

    public void setIs_printer_member_phone_no(int is_printer_member_phone_no) {
        this.is_printer_member_phone_no = is_printer_member_phone_no;
    }

    public int getIs_printer_member_balance() {
        return is_printer_member_balance;
    }

    public void setIs_printer_member_balance(int is_printer_member_balance) {
        this.is_printer_member_balance = is_printer_member_balance;
    }

    public int getIs_printer_member_sensitive_information() {
        return is_printer_member_sensitive_information;
    }

    public void setIs_printer_member_sensitive_information(int is_printer_member_sensitive_information) {
        this.is_printer_member_sensitive_information = is_printer_member_sensitive_information;
    }


    public void setIs_printer_member(int is_printer_member) {
        this.is_printer_member = is_printer_member;
    }

    public void setIs_printer_newline(int is_printer_newline) {
        this.is_printer_newline = is_printer_newline;
    }

    public int getIs_printer_member() {
        return is_printer_member;
    }

    public int getIs_printer_newline() {
        return is_printer_newline;
    }


    public void setLeft_height(int left_height) {
        this.left_height = left_height;
    }

    public int getLeft_height() {
        return left_height;
    }


    public int getIs_printer_integral() {
        return is_printer_integral;
    }

    public void setIs_printer_integral(int is_printer_integral) {
        this.is_printer_integral = is_printer_integral;
    }


    public String getChoosePrinterCode() {
        return choosePrinterCode;
    }

    public void setChoosePrinterCode(String choosePrinterCode) {
        this.choosePrinterCode = choosePrinterCode;
    }

    public int getChoosePrinterType() {
        return choosePrinterType;
    }

    public void setChoosePrinterType(int choosePrinterType) {
        this.choosePrinterType = choosePrinterType;
    }

    public String getChoosePrinterName() {
        return choosePrinterName;
    }

    public void setChoosePrinterName(String choosePrinterName) {
        this.choosePrinterName = choosePrinterName;
    }

    /**
     * Lists only printer_number, ziti_good_spec, the title, footer and end fields and
     * is_printer_kouwei. The other fonts, the member switches, num2weight, left_height and the
     * printer choice do not appear.
     */
    @Override
    public String toString() {
        return "MenuStateData{" +
                "printer_number=" + printer_number +
                ", ziti_good_spec=" + ziti_good_spec +
                ", is_menu_title=" + is_menu_title +
                ", is__bill=" + is__bill +
                ", end_one='" + end_one + '\'' +
                ", end_two='" + end_two + '\'' +
                ", end_three='" + end_three + '\'' +
                ", end_height=" + end_height +
                ", is_printer_kouwei=" + is_printer_kouwei +
                '}';
    }
}
