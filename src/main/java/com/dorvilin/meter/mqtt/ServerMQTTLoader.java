/*
 * Server-side loader that returns a module's key and encoding by UID.
 */
package com.dorvilin.meter.mqtt;

import com.dorvilin.meter.mqtt.entity.ModuleInfo;

public interface ServerMQTTLoader extends MQTTLoader {

    public ModuleInfo keyAndEncoding(String uid);

}
