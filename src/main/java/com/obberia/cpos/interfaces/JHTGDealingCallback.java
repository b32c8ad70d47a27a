/*
 * Callback reporting dialog dismissal and response messages from a dealing step.
 */
package com.obberia.cpos.interfaces;

public interface JHTGDealingCallback {
    public void onDialogDismiss();
    public void onRespMsg(String msg);
}
