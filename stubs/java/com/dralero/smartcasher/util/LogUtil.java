// Stands in for the smart cashier SDK's log helper: hands on to android.util.Log.
package com.dralero.smartcasher.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SmartCasher";

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
