// Stand-in for a missing part of the com.dorvilin scale SDK: how the payload of an MQTT frame is encrypted.
package com.dorvilin.meter.mqtt.em;

import org.apache.commons.lang3.StringUtils;

public enum Encrypt {
    No_Encrypt("0", "不加密"),
    AES_Encrypt("1", "AES加密");

    private String bit;
    private String description;

    Encrypt(String bit, String description) {
        this.bit = bit;
        this.description = description;
    }

    public static Encrypt bit(String bit) {
        if (StringUtils.isNotBlank(bit)) {
            for (Encrypt encrypt : values()) {
                if (bit.equals(encrypt.getBit())) {
                    return encrypt;
                }
            }
        }
        return null;
    }

    public String getBit() {
        return bit;
    }

    public String getDescription() {
        return description;
    }
}
