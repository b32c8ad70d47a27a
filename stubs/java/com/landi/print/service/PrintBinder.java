// Stand-in for the Landi print service SDK (com.landi.print.service).
package com.landi.print.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * The print service is not installed: binding fails (false) and nothing connects.
 */
public class PrintBinder {

    public static boolean bindLandiPrintService(Context context, Intent intent, ServiceConnection connection,
                                                int flags) {
        return false;
    }

    public static void unBindService(Context context, ServiceConnection connection) {
    }
}
