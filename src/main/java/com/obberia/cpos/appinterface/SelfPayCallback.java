/*
 * Payment outcome callback: success takes nothing, while failure gets a message plus the TipDialog
 * involved.
 */
package com.obberia.cpos.appinterface;

import com.obberia.cpos.dialog.TipDialog;

public interface SelfPayCallback {
    void paySusses();

    void payFail(String Msg, TipDialog dialog);
}
