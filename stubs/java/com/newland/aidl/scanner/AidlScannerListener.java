// Stand-in for the Newland device service AIDL (com.newland.aidl).
package com.newland.aidl.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlScannerListener extends IInterface {

    void onScanResult(String results) throws RemoteException;

    void onTimeout() throws RemoteException;

    void onError(int errorCode, String detail) throws RemoteException;

    void onCancel() throws RemoteException;

    /**
     * Unlike AIDL-generated Stubs, this one has no asInterface and no onTransact dispatch.
     */
    abstract class Stub extends Binder implements AidlScannerListener {
        private static final String DESCRIPTOR = "com.newland.aidl.scanner.AidlScannerListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
