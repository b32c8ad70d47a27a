// Stands in for the Alipay IoT SDK's API manager: no IoT SDK service on this machine.
package com.alipay.iot.sdk.api;

public class APIManager {
    private static final APIManager INSTANCE = new APIManager();

    public static APIManager getInstance() {
        return INSTANCE;
    }
}
