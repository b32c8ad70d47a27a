// Stands in for the Sunmi payment SDK: no Sunmi payment app on this machine, so init fails and calls are refused.
package com.sunmi.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    /** No payment service is bound: the call is refused later, on the main thread, not inside this call. */
    public void callPayment(String json, PaymentCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::callFail);
        }
    }
}
