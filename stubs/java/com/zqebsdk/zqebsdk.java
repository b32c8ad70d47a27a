// Stand-in for the ZQ scale SDK (com.zqebsdk).
package com.zqebsdk;

import android.content.Context;

/**
 * The scale driver is not present: connecting fails with -1, no weight is read (null) and every
 * command returns -1.
 */
public class zqebsdk {

    public int EB_Connect(String port, Context context) {
        return -1;
    }

    public int EB_Disconnect() {
        return -1;
    }

    public String[] EB_GetWeightTare() {
        return null;
    }

    public int EB_SetZero() {
        return -1;
    }

    public int EB_SetNetWeight() {
        return -1;
    }

    public int EB_SetTare(double tare) {
        return -1;
    }
}
