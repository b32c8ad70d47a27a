// Stand-in for the Landi print service SDK (com.landi.print.service).
package com.landi.print.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OnPrintResultListener extends IInterface {

    void onFinish() throws RemoteException;

    void onError(int error) throws RemoteException;

    /**
     * No onTransact here, so remote calls never reach onFinish or onError.
     */
    abstract class Stub extends Binder implements OnPrintResultListener {
        private static final String DESCRIPTOR = "com.landi.print.service.OnPrintResultListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
