// Stand-in for the ESC SDK com.ninzet.escsdk.
package com.ninzet.escsdk;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * No USB printer driver is present: opening finds no printer and images sent are dropped.
 */
public class UsbAdmin {

    public UsbAdmin(Context context) {
    }

    public boolean openUsb() {
        return false;
    }

    public void addLeftAbsPrtBmpOG(Bitmap bitmap, int left) {
    }

    public void closeUsb() {
    }
}
