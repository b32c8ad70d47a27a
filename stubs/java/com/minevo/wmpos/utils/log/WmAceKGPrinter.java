// Stands in for the AI scale SDK's default log printer; it writes to logcat.
package com.minevo.wmpos.utils.log;

import android.util.Log;

public class WmAceKGPrinter implements Printer {
    private static final String TAG = "WmAceKG";

    @Override
    public void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    @Override
    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    @Override
    public void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    @Override
    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
