/*
 * Extends the marker loader with one method returning a ModuleInfo commented as key information.
 */
package com.dorvilin.meter.mqtt;

import com.dorvilin.meter.mqtt.entity.ModuleInfo;

public interface LocalMQTTLoader extends MQTTLoader {

    /**
     * 密钥信息
     */
    ModuleInfo keyAndEncoding();
}
