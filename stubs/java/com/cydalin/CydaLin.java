// Stand-in for the Cydalin printer SDK (com.cydalin).
package com.cydalin;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The built-in printer driver is not present: connecting fails with -1 and every print call
 * returns -1.
 */
public class CydaLin {

    public int Prn_Connect(String port, Context context) {
        return -1;
    }

    public int Prn_PrintString(String text) {
        return -1;
    }

    public int Prn_PrintEscText(String text) {
        return -1;
    }

    public int Prn_PrintBitmap(Bitmap bitmap, int mode) {
        return -1;
    }

    public int Prn_OpenCashbox() {
        return -1;
    }

    public int Prn_LineFeed(int lines) {
        return -1;
    }

    public int Prn_CutPaper(int mode) {
        return -1;
    }
}
