// Stands in for the Sunmi payment SDK: no Sunmi payment app on this machine, so init fails and calls are refused.
package com.sunmi.payment;

import android.content.Context;

public class PaymentService {
    private static final PaymentService INSTANCE = new PaymentService();

    public interface PaymentCallback {
        void callFail();

        void callSuccess();
    }

    public static PaymentService getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context) {
        return false;
    }

    public void callPayment(String json, PaymentCallback callback) {
        if (callback != null) {
            callback.callFail();
        }
    }
}
