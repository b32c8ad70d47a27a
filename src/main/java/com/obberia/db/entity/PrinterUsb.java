/*
 * Mutable record for one printer reached through a USB device identifier. It holds paper width,
 * left margin and bottom blank line count, its own id and a printer_id reference.
 */
package com.obberia.db.entity;

public class PrinterUsb {
    /**
     * Device identifier kept as text, with no format check.
     */
    private String usb_device;
    private int paper_width;
    private int left_margin;
    private int bottom_blank_line;
    private int printer_id;
    private int id;

    public String getUsb_device() {
        return usb_device;
    }

    public void setUsb_device(String usb_device) {
        this.usb_device = usb_device;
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
}
