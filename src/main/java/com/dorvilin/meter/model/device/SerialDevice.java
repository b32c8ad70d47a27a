/*
 * Device that also carries serial-line settings, a baud rate and a flags integer, both zero unless
 * a constructor or setter assigns them.
 */
package com.dorvilin.meter.model.device;

public class SerialDevice<T> extends Device {

    private int baudrate;
    private int flags;

    public SerialDevice() {
    }

    public SerialDevice(String device, T deviceInfo) {
        super(device, deviceInfo);
    }

    /**
     * Sets only the device path; deviceInfo stays null, and the serial parameters are kept in this
     * subclass.
     */
    public SerialDevice(String device, int baudrate, int flags) {
        super(device);
        this.baudrate = baudrate;
        this.flags = flags;
    }

    public int getBaudrate() {
        return baudrate;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
