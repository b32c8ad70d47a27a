/*
 * Mutable record for one printer reached by IP address. It holds the address with paper width,
 * left margin, bottom blank line count, its own id and a printer_id reference, all set and read
 * back unchanged.
 */
package com.obberia.db.entity;

public class PrinterNet {
    /**
     * Plain text with no address parsing, so an empty or malformed value is stored as is.
     */
    private String ip;
    private int paper_width;
    private int left_margin;
    private int bottom_blank_line;
    private int id;
    /**
     * A separate number from id. Nothing here ties the two together.
     */
    private int printer_id;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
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
}
