/*
 * Mutable holder for a printing setup: the chosen printer's name, code and connection type, plus a
 * printer count, a print type, a spec value and an end height. It holds no logic beyond getters
 * and setters. Callers fill it through the three-argument constructor or field by field, then read
 * it back.
 */
package com.obberia.db.entity;

@SuppressWarnings("JavadocReference")
public class MenuCheckingData {

    private String choosePrinterName;
    /**
     * Defaults to the string "0" rather than null, so a read before any set still returns a
     * non-null code.
     */
    private String choosePrinterCode = "0";
    private int choosePrinterType = 3;  // 0是usb  1是以太网  2是串口  3是蓝牙
    private int printer_number;
    private int type_print;

    private int printer_detial_number;
    private int end_height;



    /**
     * Leaves every int at 0 and choosePrinterName null, while the printer code and type keep their
     * field defaults.
     */
    public MenuCheckingData() {
    }

    /**
     * @param printer_number        打印机数量
     * @param printer_detial_number 商品规格信息
     * @param end_height            结尾高度
     */
    public MenuCheckingData(int printer_number, int printer_detial_number, int end_height) {
        this.printer_number = printer_number;
        this.printer_detial_number = printer_detial_number;
        this.end_height = end_height;
    }


    public String getChoosePrinterName() {
        return choosePrinterName;
    }

    public void setChoosePrinterName(String choosePrinterName) {
        this.choosePrinterName = choosePrinterName;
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

    public int getPrinter_number() {
        return printer_number;
    }

    public void setPrinter_number(int printer_number) {
        this.printer_number = printer_number;
    }

    public int getPrinter_detial_number() {
        return printer_detial_number;
    }

    public void setPrinter_detial_number(int printer_detial_number) {
        this.printer_detial_number = printer_detial_number;
    }

    public int getEnd_height() {
        return end_height;
    }

    public void setEnd_height(int end_height) {
        this.end_height = end_height;
    }

    /**
     * type_print has no constructor parameter, so it stays 0 unless this setter runs.
     */
    public void setType_print(int type_print) {
        this.type_print = type_print;
    }

    public int getType_print() {
        return type_print;
    }
}
