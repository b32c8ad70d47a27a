/*
 * Opens the cash drawer by broadcasting a CASHBOX intent from the application context, through one
 * lazily created shared instance.
 */
package com.obberia.cpos.device;

import android.content.Intent;

import com.obberia.library.util.ApplicationUtil;

public class CashBoxManager {

    private static CashBoxManager cashBoxManager;

    public static CashBoxManager getManager() {
        if (cashBoxManager == null) {
            synchronized (CashBoxManager.class) {
                // The second null check inside the lock stops two racing first callers from each
                // creating an instance.
                if (cashBoxManager == null) {
                    cashBoxManager = new CashBoxManager();
                }
            }
        }
        return cashBoxManager;
    }

    public void cashBox(){
        Intent intent = new Intent("android.intent.action.CASHBOX");
        intent.putExtra("cashbox_open", true);
        ApplicationUtil.getApp().sendBroadcast(intent);
    }
}
