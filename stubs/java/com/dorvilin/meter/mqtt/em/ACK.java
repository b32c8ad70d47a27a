// Stand-in for a missing part of the com.dorvilin scale SDK: whether an MQTT frame is a request or a reply.
package com.dorvilin.meter.mqtt.em;

import org.apache.commons.lang3.StringUtils;

public enum ACK {
    Request("0", "请求"),
    Response("1", "应答");

    private String bit;
    private String description;

    ACK(String bit, String description) {
        this.bit = bit;
        this.description = description;
    }

    public static ACK bit(String bit) {
        if (StringUtils.isNotBlank(bit)) {
            for (ACK ack : values()) {
                if (bit.equals(ack.getBit())) {
                    return ack;
                }
            }
        }
        return null;
    }

    public boolean isRequest() {
        return this == Request;
    }

    public String getBit() {
        return bit;
    }

    public String getDescription() {
        return description;
    }
}
