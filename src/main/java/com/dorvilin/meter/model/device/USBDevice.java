/*
 * Device that also carries boxed USB product and vendor IDs, which stay null unless assigned.
 */
package com.dorvilin.meter.model.device;

public class USBDevice<T> extends Device {

    private Short pid;
    private Short vid;

    public USBDevice() {
    }

    public USBDevice(String device, T deviceInfo) {
        super(device, deviceInfo);
    }

    /**
     * Leaves device and deviceInfo null; the argument order is pid then vid.
     */
    public USBDevice(Short pid, Short vid) {
        this.pid = pid;
        this.vid = vid;
    }

    public Short getPid() {
        return pid;
    }

    public void setPid(Short pid) {
        this.pid = pid;
    }

    public Short getVid() {
        return vid;
    }

    public void setVid(Short vid) {
        this.vid = vid;
    }
}
