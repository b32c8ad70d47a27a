// Stands in for the Histone POS SDK's service binder: no Histone service on this machine, so it never connects.
package com.histonepos.npsdk.bind;

import android.content.Context;

public class SmartService {
    private static final SmartService INSTANCE = new SmartService();

    public static SmartService getInstance() {
        return INSTANCE;
    }

    public void register(Context context, IServiceConnector connector) {
    }

    public void unregister() {
    }
}
