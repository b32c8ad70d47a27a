/*
 * JSON-serialisable model that bundles a device header, a key string and an IndexSign. The
 * two-argument constructor leaves device null, so readers must allow for that case.
 */
package com.dorvilin.common.model.device;

import com.dorvilin.common.model.http.DeviceHead;
import com.dorvilin.common.model.simple.IndexSign;
import com.dorvilin.common.model.simple.JSONModel;

/**
 * 设备密钥
 */
public class DeviceKey extends JSONModel{
    /**
     * Null unless it is set by the three-argument constructor or by setDevice.
     */
    private DeviceHead device;
    private String key;
    private IndexSign sign;

    public DeviceKey() {
    }

    public DeviceKey(String key, IndexSign sign) {
        this.key = key;
        this.sign = sign;
    }

    public DeviceKey(DeviceHead head, String key, IndexSign sign) {
        this.device = head;
        this.key = key;
        this.sign = sign;
    }

    public DeviceHead getDevice() {
        return device;
    }

    public void setDevice(DeviceHead device) {
        this.device = device;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public IndexSign getSign() {
        return sign;
    }

    public void setSign(IndexSign sign) {
        this.sign = sign;
    }
}
