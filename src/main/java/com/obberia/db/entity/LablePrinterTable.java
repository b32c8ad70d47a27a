/*
 * Mutable record for a label printer: name, code, address, a manufacture number, a link type, a
 * connect flag and the four strings bz1 to bz4. All fields have plain getters and setters with no
 * checks.
 */
package com.obberia.db.entity;

public class LablePrinterTable {
    private String printerName;
    private String code;
    /**
     * A stored flag only; setConnect opens or closes nothing, it just records the value.
     */
    private boolean connect;
    private String address;
    /**
     * An int stored exactly as given, with no range check.
     */
    private int manufacture;
    private String bz1;
    private String bz2;
    private String bz3;
    private String bz4;
    /**
     * Likewise an int stored without any validation.
     */
    private int linkType;

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getManufacture() {
        return manufacture;
    }

    public void setManufacture(int manufacture) {
        this.manufacture = manufacture;
    }

    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }

    public String getBz4() {
        return bz4;
    }

    public void setBz4(String bz4) {
        this.bz4 = bz4;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
}
