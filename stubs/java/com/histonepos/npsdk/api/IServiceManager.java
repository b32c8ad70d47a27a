// Stands in for the Histone POS SDK's service manager (service binders by number).
package com.histonepos.npsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

public interface IServiceManager {
    IBinder getService(int type) throws RemoteException;
}
