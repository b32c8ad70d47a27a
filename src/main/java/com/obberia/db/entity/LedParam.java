/*
 * Holds the LED display's serial settings, keeping the port and the baud rate each as an int index
 * and as a value, and copy() lets one instance take over another's settings in place.
 */
package com.obberia.db.entity;

public class LedParam {
    private int ledIndex;//led类型
    private int serialIndex;//串口
    private String serialPort;
    private int badurateIndex;//波特率
    /**
     * Nothing here keeps badurate matching badurateIndex, nor serialPort matching serialIndex;
     * callers must set each pair together.
     */
    private int badurate;

    public int getLedIndex() {
        return ledIndex;
    }

    public void setLedIndex(int ledIndex) {
        this.ledIndex = ledIndex;
    }

    public int getSerialIndex() {
        return serialIndex;
    }

    public void setSerialIndex(int serialIndex) {
        this.serialIndex = serialIndex;
    }

    public String getSerialPort() {
        return serialPort;
    }

    public void setSerialPort(String serialPort) {
        this.serialPort = serialPort;
    }

    public int getBadurateIndex() {
        return badurateIndex;
    }

    public void setBadurateIndex(int badurateIndex) {
        this.badurateIndex = badurateIndex;
    }

    public int getBadurate() {
        return badurate;
    }

    public void setBadurate(int badurate) {
        this.badurate = badurate;
    }

    /**
     * Overwrites all five fields from ledParam, so this object keeps its identity while taking the
     * other's values; a null argument throws NullPointerException, and serialPort ends up sharing
     * the same String.
     */
    public void copy(LedParam ledParam) {
        this.ledIndex = ledParam.getLedIndex();
        this.serialIndex = ledParam.getSerialIndex();
        this.serialPort = ledParam.getSerialPort();
        this.badurateIndex = ledParam.getBadurateIndex();
        this.badurate = ledParam.getBadurate();
    }
}
