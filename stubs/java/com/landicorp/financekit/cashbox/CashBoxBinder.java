// Stands in for the Landi finance kit's cash box binder: no Landi cash box service on this machine, so nothing binds.
package com.landicorp.financekit.cashbox;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class CashBoxBinder {
    public static boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags) {
        return false;
    }

    public static void unBindService(Context context, ServiceConnection connection) {
    }
}
