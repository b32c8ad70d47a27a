// Stand-in for the Meituan printer service AIDL (com.meituan.printerservice2).
package com.meituan.printerservice2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Only the AIDL interface and its Stub are kept: the vendor service is not bound here, and
 * asInterface gives null for a binder from another process, as for a missing service.
 */
public interface PrinterManager extends IInterface {

    boolean isPrinterExist() throws RemoteException;

    void print(byte[] data, PrintCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements PrinterManager {
        private static final String DESCRIPTOR = "com.meituan.printerservice2.PrinterManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PrinterManager) {
                return (PrinterManager) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
