/*
 * Describes one printer: display name and code, integer type, paper type and maker codes, a
 * connection flag, port and baud rate, and device identifiers (vendor id, product id, serial
 * number, manufacturer and product names). It is a pure state holder. Every setter stores its
 * value as given, with no range check on the baud rate or ids.
 */
package com.obberia.bean;

public class Printer {
    private String name;
    private String code;
    private int type;
    private int paperType;
    /**
     * A plain flag set by callers; nothing in this class opens or tracks an actual connection.
     */
    private boolean connect;
    private String port;
    private int manufacture;
    private int baudrate;
    private int productId;
    private int vendorId;
    private String serialNumber;
    /**
     * The m prefix is part of the field name, so the accessors are getmManufacturerName and
     * setmManufacturerName. The same holds for mProductName. Renaming these fields changes the
     * property names that any name-based mapping would see.
     */
    private String mManufacturerName;
    private String mProductName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getManufacture() {
        return manufacture;
    }

    public void setManufacture(int manufacture) {
        this.manufacture = manufacture;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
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
}
