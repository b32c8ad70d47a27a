// Stand-in for the Newland device service AIDL (com.newland.aidl).
package com.newland.aidl.printer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Only the AIDL interface and its Stub are kept: the vendor service is not bound here, and
 * asInterface gives null for a binder from another process, as for a missing service.
 */
public interface AidlPrinter extends IInterface {

    int getStatus() throws RemoteException;

    void addText(Bundle format, String text) throws RemoteException;

    void startPrinter(AidlPrinterListener listener) throws RemoteException;

    void Papercut() throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinter {
        private static final String DESCRIPTOR = "com.newland.aidl.printer.AidlPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlPrinter) {
                return (AidlPrinter) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
