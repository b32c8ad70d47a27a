// Stand-in for the Newland device service AIDL (com.newland.aidl).
package com.newland.aidl.scanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Only the AIDL interface and its Stub are kept: the vendor service is not bound here, and
 * asInterface gives null for a binder from another process, as for a missing service.
 */
public interface AidlScanner extends IInterface {

    void startScan(int cameraId, int timeout, AidlScannerListener listener) throws RemoteException;

    void stopScan() throws RemoteException;

    abstract class Stub extends Binder implements AidlScanner {
        private static final String DESCRIPTOR = "com.newland.aidl.scanner.AidlScanner";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlScanner asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AidlScanner) {
                return (AidlScanner) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
