/*
 * Serializable marker interface with no methods, extended by LocalMQTTLoader.
 */
package com.dorvilin.meter.mqtt;

import java.io.Serializable;

public interface MQTTLoader extends Serializable {
}
