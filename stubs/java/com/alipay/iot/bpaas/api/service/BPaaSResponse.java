// Stands in for the Alipay IoT BPaaS SDK's service response (code and result bundle).
package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;

public class BPaaSResponse {
    private int code;
    private Bundle result;

    public int getCode() {
        return code;
    }

    public Bundle getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BPaaSResponse{code=" + code + ", result=" + result + "}";
    }
}
