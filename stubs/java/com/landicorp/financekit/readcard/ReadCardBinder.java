// Stands in for the Landi finance kit's card reader binder: no Landi card service on this machine, so nothing binds.
package com.landicorp.financekit.readcard;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class ReadCardBinder {
    public static boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags) {
        return false;
    }

    public static void unBindService(Context context, ServiceConnection connection) {
    }
}
