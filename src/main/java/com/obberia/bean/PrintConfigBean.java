/*
 * Holds seven integer print settings as plain get/set pairs. Nothing validates a value or ties one
 * setting to another, so any int, including a negative, is stored as given and read back
 * unchanged.
 */
package com.obberia.bean;

//配置
public class PrintConfigBean {
    /**
     * Every field is a primitive int that starts at 0, so a getter cannot tell a setting that was
     * never set from one explicitly set to 0.
     */
    private int serialPrefix;
    private int serialLen;
    private int printLabel;
    private int printFlavor;
    private int kitchenPackage;
    private int printQRcode;
    private int printGuadan;

    public int getKitchenPackage() {
        return kitchenPackage;
    }

    public void setKitchenPackage(int kitchenPackage) {
        this.kitchenPackage = kitchenPackage;
    }

    public int getSerialPrefix() {
        return serialPrefix;
    }

    /**
     * Stored without a range check, and nothing here ties serialPrefix to serialLen, so any
     * pairing of the two is accepted.
     */
    public void setSerialPrefix(int serialPrefix) {
        this.serialPrefix = serialPrefix;
    }

    public int getSerialLen() {
        return serialLen;
    }

    public void setSerialLen(int serialLen) {
        this.serialLen = serialLen;
    }

    public int getPrintLabel() {
        return printLabel;
    }

    public void setPrintLabel(int printLabel) {
        this.printLabel = printLabel;
    }

    public int getPrintFlavor() {
        return printFlavor;
    }

    public void setPrintFlavor(int printFlavor) {
        this.printFlavor = printFlavor;
    }

    public void setPrintQRcode(int printQRcode) {
        this.printQRcode = printQRcode;
    }

    public void setPrintGuadan(int printGuadan) {
        this.printGuadan = printGuadan;
    }

    public int getPrintQRcode() {
        return printQRcode;
    }


    public int getPrintGuadan() {
        return printGuadan;
    }
}
