/*
 * Describes one printer found by a search as a mutable bean: a type code plus network, USB,
 * address and manufacturer and product fields, each set and read through plain accessors with no
 * checks.
 */
package com.obberia.bean;

public class SearchPrinterBean {

    private int type;//0:Usb;1:本地；2：无线
    private String ip;//扫描到网络打印机IP
    private String printerName;//扫描到网络打印机的名称
    private String usbDeviceName;//UsbDeviceName
    private String serialNumber;//uSB打印机序列号
    private String address;
    /**
     * Accessors for the two m-prefixed fields keep the prefix, giving getmManufacturerName and
     * getmProductName, so under JavaBeans naming the properties are mManufacturerName and
     * mProductName.
     */
    private String  mManufacturerName;
    private String  mProductName;

    /**
     * type is a plain int with no range check, so values outside 0 to 2 are stored as given.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getUsbDeviceName() {
        return usbDeviceName;
    }

    public void setUsbDeviceName(String usbDeviceName) {
        this.usbDeviceName = usbDeviceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getmManufacturerName() {
        return mManufacturerName;
    }

    public void setmManufacturerName(String mManufacturerName) {
        this.mManufacturerName = mManufacturerName;
    }

    public String getmProductName() {
        return mProductName;
    }

    public void setmProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
