package com.dorvilin.meter.mqtt;

public interface MQTTConstant {

    /**
     * Frame start marker as hex text; the buffer drops everything before its first match.
     */
    String TOP = "02"; // mqtt top
    String END = "03"; // mqtt end
}
