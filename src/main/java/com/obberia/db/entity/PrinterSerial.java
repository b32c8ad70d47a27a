/*
 * Mutable record for one printer reached through a serial port. It holds the port name and baud
 * rate, paper width, margin and blank line settings, a printer_id reference, its own id, and four
 * line values (data_bits, parity, stop_bits, data_flow) held as ints.
 */
package com.obberia.db.entity;

public class PrinterSerial {
    /**
     * Port name as text. It is not opened or checked here.
     */
    private String port;
    /**
     * Any int is accepted, including the default 0 before a setter runs.
     */
    private int baud_rate;
    private int paper_width;
    private int left_margin;
    private int bottom_blank_line;
    private int printer_id;
    private int id;
    /**
     * The four line values are raw ints. The class gives the numbers no meaning and does no range
     * check, so each reads 0 until assigned.
     */
    private int data_bits;
    private int parity;
    private int stop_bits;
    private int data_flow;

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getBaud_rate() {
        return baud_rate;
    }

    public void setBaud_rate(int baud_rate) {
        this.baud_rate = baud_rate;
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

    public int getData_bits() {
        return data_bits;
    }

    public int getParity() {
        return parity;
    }

    public int getStop_bits() {
        return stop_bits;
    }

    public int getData_flow() {
        return data_flow;
    }
}
