/*
 * Carries the settings of one printer on a parallel port: the owning printer id, the port as a
 * string, paper width, side margin and blank lines at the bottom. It matches PrinterDriver field
 * for field, except that parallel_port replaces the driver name. It has only the default
 * constructor and plain accessors.
 */
package com.obberia.db.entity;

/**
 * @Description 并口打印机
 */
public class PrinterParallel {
    //  '并口打印机id'
    private int id;

    // 打印机id
    private int printer_id;

    // 端口号
    private String parallel_port;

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

    public String getParallel_port() {
        return parallel_port;
    }

    /**
     * Stored as given; the port name is not checked or normalised here.
     */
    public void setParallel_port(String parallel_port) {
        this.parallel_port = parallel_port;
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
