// Stands in for the Landi cashier-pay SDK: no Landi cashier app on this machine, so every call is refused with SDKException.
package com.landi.cashierpaysdk.sdk;

import android.content.Context;
import android.os.Bundle;

import com.landi.cashierpaysdk.exception.SDKException;

public class CashierPayManager {

    public interface OnPayListener {
        void onSuccess(Bundle bundle);

        void onFailure(Bundle bundle);
    }

    public static void init(Context context, Bundle bundle, OnPayListener listener) throws SDKException {
        throw new SDKException("Landi cashier pay service not available");
    }

    public static void callPay(Context context, Bundle bundle, OnPayListener listener) throws SDKException {
        throw new SDKException("Landi cashier pay service not available");
    }
}
