/*
 * Mutable flat record for one printer. It gathers in one object the connection fields that
 * PrinterNet, PrinterBluetooth, PrinterSerial and PrinterUsb each carry separately: IP, MAC and
 * PIN, serial port and line settings, and USB device. It also holds the shared paper width, left
 * margin and bottom blank line values, plus naming and identification strings. No method computes
 * anything: values go in through setters and come back unchanged. Flags such as enabled and
 * connect_state are plain ints, so any value is accepted.
 */
package com.obberia.db.entity;

public class Printer {
    private String name;
    /**
     * Integer type key, stored as given with no lookup or validation.
     */
    private int type_id;
    /**
     * Paper width, margin and blank line counts have no unit or range enforced, and negative
     * values are stored as is.
     */
    private int paper_width;
    /**
     * An int rather than a boolean, so more than two states can be held. Nothing limits the range.
     */
    private int connect_state;
    private String port;
    private String schemeName;
    private int bottom_blank_line;
    /**
     * IP, MAC, port and USB device are kept as plain text and never parsed or checked for format
     * here.
     */
    private String ip;
    private String mac;
    /**
     * Two separate integer ids are kept, printer_id and id. Nothing in this class keeps them in
     * step.
     */
    private int printer_id;
    private int label_manufacture;
    private String usb_device;
    private String serial_number;
    private String manufacturer;
    private String model_name;
    /**
     * Stored verbatim. It reads 0 until a setter runs.
     */
    private int baud_rate;
    /**
     * Int flag. The class does not restrict it to 0 or 1.
     */
    private int enabled;
    private int id;
    private int paper_type;
    private int left_margin;
    /**
     * Held as a String, so a PIN with leading zeros such as "0000" keeps every digit, which an int
     * field would lose.
     */
    private String pin;
    /**
     * Serial line values held as ints, matching the fields of the same names in PrinterSerial.
     */
    private int data_bits;
    private int parity;
    private int stop_bits;
    private int data_flow;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getPaper_width() {
        return paper_width;
    }

    public void setPaper_width(int paper_width) {
        this.paper_width = paper_width;
    }

    public int getConnect_state() {
        return connect_state;
    }

    public void setConnect_state(int connect_state) {
        this.connect_state = connect_state;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public int getBottom_blank_line() {
        return bottom_blank_line;
    }

    public void setBottom_blank_line(int bottom_blank_line) {
        this.bottom_blank_line = bottom_blank_line;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getPrinter_id() {
        return printer_id;
    }

    public void setPrinter_id(int printer_id) {
        this.printer_id = printer_id;
    }

    public int getLabel_manufacture() {
        return label_manufacture;
    }

    public void setLabel_manufacture(int label_manufacture) {
        this.label_manufacture = label_manufacture;
    }

    public String getUsb_device() {
        return usb_device;
    }

    public void setUsb_device(String usb_device) {
        this.usb_device = usb_device;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public int getBaud_rate() {
        return baud_rate;
    }

    public void setBaud_rate(int baud_rate) {
        this.baud_rate = baud_rate;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPaper_type() {
        return paper_type;
    }

    public void setPaper_type(int paper_type) {
        this.paper_type = paper_type;
    }

    public int getLeft_margin() {
        return left_margin;
    }

    public void setLeft_margin(int left_margin) {
        this.left_margin = left_margin;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setData_bits(int data_bits) {
        this.data_bits = data_bits;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public void setStop_bits(int stop_bits) {
        this.stop_bits = stop_bits;
    }

    public void setData_flow(int data_flow) {
        this.data_flow = data_flow;
    }
}
