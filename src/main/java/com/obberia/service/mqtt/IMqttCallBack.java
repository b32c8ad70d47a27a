/*
 * Single-method listener that receives a message as a String through onReceiver.
 */
package com.obberia.service.mqtt;

public interface IMqttCallBack {
    void onReceiver(String message);
}
