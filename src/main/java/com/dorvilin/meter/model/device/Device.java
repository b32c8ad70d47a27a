/*
 * Generic holder pairing a device path string with typed detail information; the device subclasses
 * in this package extend its raw type.
 */
package com.dorvilin.meter.model.device;

import com.dorvilin.common.model.simple.JSONModel;

public class Device<T> extends JSONModel {

    private String device;           // 设备文件, 如 /dev
    private T deviceInfo;  // 设备文件详细信息

    /**
     * Leaves both fields null; the setters fill them in later.
     */
    public Device(){}
    public Device(String device) {
        this.device = device;
    }
    public Device(String device, T deviceInfo) {
        this.device = device;
        this.deviceInfo = deviceInfo;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public T getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(T deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
