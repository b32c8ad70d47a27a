// Stand-in for the Caysn AutoReplyPrint printer SDK (com.caysn.autoreplyprint).
package com.caysn.autoreplyprint;

import com.sun.jna.Pointer;
import com.sun.jna.WString;

/**
 * The native printer library is not present: no USB port opens (Pointer.NULL) and every call
 * on a handle returns false.
 */
public class AutoReplyPrint {
    public static final AutoReplyPrint INSTANCE = new AutoReplyPrint();

    public Pointer CP_Port_OpenUsb(String name, int autoReplyMode) {
        return Pointer.NULL;
    }

    public boolean CP_Pos_ResetPrinter(Pointer handle) {
        return false;
    }

    public boolean CP_Pos_PrintQRCodeUseEpsonCmd(Pointer handle, int size, int ecc, String text) {
        return false;
    }

    public boolean CP_Pos_PrintTextInGBK(Pointer handle, WString text) {
        return false;
    }

    public boolean CP_Pos_SetAlignment(Pointer handle, int alignment) {
        return false;
    }

    public boolean CP_Pos_SetTextScale(Pointer handle, int widthScale, int heightScale) {
        return false;
    }

    public boolean CP_Pos_KickOutDrawer(Pointer handle, int drawerIndex, int onTime, int offTime) {
        return false;
    }

    public boolean CP_Pos_FeedLine(Pointer handle, int lines) {
        return false;
    }

    public boolean CP_Pos_FeedAndHalfCutPaper(Pointer handle) {
        return false;
    }
}
