// Stand-in for a missing part of the com.dorvilin scale SDK: a Bluetooth device (address, name, trust and encryption, remark).
package com.dorvilin.meter.model.device;

import javax.bluetooth.RemoteDevice;

public class BlueDevice extends Device<RemoteDevice> {
    private String blueName;
    private boolean trusted;
    private boolean encrypted;
    private String remark;

    public BlueDevice() {
    }

    public BlueDevice(String address, String blueName) {
        super(address);
        this.blueName = blueName;
    }

    public BlueDevice(String address, RemoteDevice remoteDevice, String blueName, boolean trusted, boolean encrypted) {
        super(address, remoteDevice);
        this.blueName = blueName;
        this.trusted = trusted;
        this.encrypted = encrypted;
    }

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
