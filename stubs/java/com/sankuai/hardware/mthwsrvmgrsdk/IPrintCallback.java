// Stands in for the Meituan hardware service's print callback.
package com.sankuai.hardware.mthwsrvmgrsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrintCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure(int code, String msg) throws RemoteException;

    /**
     * Without a generated onTransact, calls over the binder never reach these methods.
     */
    abstract class Stub extends Binder implements IPrintCallback {
        private static final String DESCRIPTOR = "com.sankuai.hardware.mthwsrvmgrsdk.IPrintCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
