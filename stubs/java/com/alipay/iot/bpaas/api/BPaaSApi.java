// Stands in for the Alipay IoT BPaaS SDK entry: no BPaaS service on this machine, so init fails and no service starts.
package com.alipay.iot.bpaas.api;

import android.app.Application;
import android.os.Bundle;

import com.alipay.iot.bpaas.api.service.BPaaSCallback;

public class BPaaSApi {
    private static final BPaaSApi INSTANCE = new BPaaSApi();

    public static BPaaSApi getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String executors, Bundle options, BPaaSInitCallback callback) {
        if (callback != null) {
            callback.onFail("BPaaS service not available");
        }
    }

    public void startBPaaSService(String appId, String serviceName, Bundle params, BPaaSCallback callback) {
    }
}
