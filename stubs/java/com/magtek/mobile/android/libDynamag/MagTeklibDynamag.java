// Stands in for the MagTek Dynamag card reader library: no reader is attached, so it never connects and reads no card.
package com.magtek.mobile.android.libDynamag;

import android.content.Context;
import android.os.Handler;

public class MagTeklibDynamag {

    public MagTeklibDynamag(Context context, Handler handler) {
    }

    public boolean isDeviceConnected() {
        return false;
    }

    public void openDevice() {
    }

    public void closeDevice() {
    }

    public void setCardData(String data) {
    }

    public void clearCardData() {
    }

    public String getTrack2Masked() {
        return "";
    }
}
