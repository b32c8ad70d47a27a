/*
 * Mutable record of a bill code, a platform string and a last update time kept as text, each with
 * a plain getter and setter.
 */
package com.obberia.db.entity;

public class LocalBillCode {
    private String billCode;
    private String platform;
    private String lastUpdateTime;

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
