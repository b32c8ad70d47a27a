/*
 * Holds start-up settings: an inner buffer length that defaults to 128, and a USB vendor and
 * product ID pair with preset defaults.
 */
package com.dorvilin.meter.model.device;

public class InitDeviceEntity {

    /**
     * inner module
     */
    // Buffer Length
    private Integer streamLength = 128;     // 队列长度


    /**
     * Local USB
     */
    // device config
    private Short VID = 0x30cc;     // 厂商
    private Short PID = 0x0011;     // 设备


    public InitDeviceEntity() {
    }
    /**
     * Takes primitive shorts that are boxed into the fields, so this path cannot set them to null,
     * unlike the setters.
     */
    public InitDeviceEntity(short VID, short PID) {
        this.VID = VID;
        this.PID = PID;
    }

    public Integer getStreamLength() {
        return streamLength;
    }

    public void setStreamLength(Integer streamLength) {
        this.streamLength = streamLength;
    }

    public Short getVID() {
        return VID;
    }

    public void setVID(Short VID) {
        this.VID = VID;
    }

    public Short getPID() {
        return PID;
    }

    public void setPID(Short PID) {
        this.PID = PID;
    }
}
