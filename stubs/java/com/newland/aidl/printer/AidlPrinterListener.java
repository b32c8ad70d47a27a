// Stand-in for the Newland device service AIDL (com.newland.aidl).
package com.newland.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlPrinterListener extends IInterface {

    void onFinish() throws RemoteException;

    void onError(int errorCode, String msg) throws RemoteException;

    /**
     * Unlike AIDL-generated Stubs, this one has no asInterface and no onTransact.
     */
    abstract class Stub extends Binder implements AidlPrinterListener {
        private static final String DESCRIPTOR = "com.newland.aidl.printer.AidlPrinterListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
