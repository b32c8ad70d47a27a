/*
 * Holds one Bluetooth printer's settings and state as a mutable bean with a getter and setter per
 * field and no logic. The connect flag changes only through setConnect; nothing in this class
 * updates it on its own.
 */
package com.obberia.db.entity;

public class BluetoothPrinterEntity {
    private String pName;
    private String code;
    private int paperType;
    private boolean connect;
    private String macAddress;
    private String pinCode;
    /**
     * bz1 to bz4 are four independent strings with no validation or use inside this class.
     */
    private String bz1;
    private String bz2;
    private String bz3;
    private String bz4;

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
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
}
