// Stands in for the Landi cashier-pay SDK's log helper: hands on to android.util.Log.
package com.landi.cashierpaysdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CashierPaySDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
