// Stand-in for the Meituan printer service AIDL (com.meituan.printerservice2).
package com.meituan.printerservice2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface PrintCallback extends IInterface {

    void onSuccess() throws RemoteException;

    void onFailure(int code, String msg) throws RemoteException;

    /**
     * Unlike AIDL Stubs, no onTransact, so binder calls never reach onSuccess.
     */
    abstract class Stub extends Binder implements PrintCallback {
        private static final String DESCRIPTOR = "com.meituan.printerservice2.PrintCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
