/*
 * Holds what is known about one attached printer device: pid, vid, serial number, manufacturer and
 * product names, plus a type fixed at construction.
 */
package com.obberia.service.receipt.beans;

public class InnerPrintInfo {
    private int pid;
    private int vid;
    private String serialNumber;
    private String mManufacturerName;
    private String mProductName;
    /**
     * Set only by the constructor and has no setter, so it stays the same for the object's life;
     * the other fields stay 0 or null until their setters run.
     */
    private int type;

    public InnerPrintInfo(int type) {
        this.type = type;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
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

    public int getType() {
        return type;
    }
}
