/*
 * Describes one scanned Bluetooth device as a mutable bean of address, name, type, PIN code and
 * two flags, all set and read through plain accessors.
 */
package com.obberia.bean;

public class ScanBleDevice {

    private String macAddress;//物理地址
    private String deviceName;//蓝牙设备名称
    private int deviceType;//蓝牙设备类型 0：热敏 1：标签
    private String pinCode;

    private boolean isHeader;//是否是设备类型 默认否
    private boolean isMatch;//是否已经匹配 默认否

    /**
     * JavaBeans naming turns isHeader/setHeader into a property called header, and
     * isMatch/setMatch into one called match.
     */
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isMatch() {
        return isMatch;
    }

    public void setMatch(boolean match) {
        isMatch = match;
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Returns the raw int; setDeviceType does not reject values other than 0 and 1.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
