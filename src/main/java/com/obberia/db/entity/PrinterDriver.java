/*
 * Carries the settings of one printer reached through a driver: the owning printer id, the driver
 * name in the field dirver, paper width, side margin and blank lines left at the bottom. It has
 * only the default constructor and plain accessors. The ints are not checked, so zero or negative
 * widths are stored as given.
 */
package com.obberia.db.entity;

/**
 * @Description 通用驱动打印机
 */
public class PrinterDriver {
    //  '打印机驱动id'
    private int id;

    // 打印机id
    private int printer_id;

    // 打印机型号
    private String dirver;

    //纸张宽度
    private int paper_width;

    // 左右边距
    private int left_margin;

    //距离底部留空
    private int bottom_blank_line;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrinter_id() {
        return printer_id;
    }

    public void setPrinter_id(int printer_id) {
        this.printer_id = printer_id;
    }

    /**
     * The accessor pair keeps the dirver spelling, so bean-style mapping sees a property named
     * dirver.
     */
    public String getDirver() {
        return dirver;
    }

    public void setDirver(String dirver) {
        this.dirver = dirver;
    }

    public int getPaper_width() {
        return paper_width;
    }

    public void setPaper_width(int paper_width) {
        this.paper_width = paper_width;
    }

    public int getLeft_margin() {
        return left_margin;
    }

    public void setLeft_margin(int left_margin) {
        this.left_margin = left_margin;
    }

    public int getBottom_blank_line() {
        return bottom_blank_line;
    }

    public void setBottom_blank_line(int bottom_blank_line) {
        this.bottom_blank_line = bottom_blank_line;
    }
}
