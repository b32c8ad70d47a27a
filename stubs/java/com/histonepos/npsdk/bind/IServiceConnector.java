// Stands in for the Histone POS SDK's connection callback.
package com.histonepos.npsdk.bind;

import com.histonepos.npsdk.api.IServiceManager;

public interface IServiceConnector {
    void onServiceConnected(IServiceManager manager);

    void onServiceDisconnected();
}
