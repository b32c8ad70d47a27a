// Stand-in for the retail platform print/weigh SDK (com.mt.retail).
package com.mt.retail.weighapi;

import android.content.Context;

/**
 * The weigh service is not installed: connecting fails, so no weight is reported and every
 * command returns -1 (not connected).
 */
public class MtWeighApi {
    private static final int NOT_CONNECTED = -1;
    private static MtWeighApi instance;

    public static synchronized MtWeighApi getInstance() {
        if (instance == null) {
            instance = new MtWeighApi();
        }
        return instance;
    }

    public boolean connectToService(Context context, IMtWeighView view) {
        return false;
    }

    public void disconnectService(Context context) {
    }

    public int setZero() {
        return NOT_CONNECTED;
    }

    public int setTare() {
        return NOT_CONNECTED;
    }

    public int setPresetTare(String tare) {
        return NOT_CONNECTED;
    }

    public int clearTare() {
        return NOT_CONNECTED;
    }

    public int openCashDrawer() {
        return NOT_CONNECTED;
    }
}
