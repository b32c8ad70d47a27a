// Stands in for the Newland device service's remote interface.
package com.newland.aidl.deviceService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlDeviceService extends IInterface {
    IBinder getMagCardReader() throws RemoteException;

    IBinder getICCard() throws RemoteException;

    IBinder getCPUCard() throws RemoteException;

    IBinder getRFCard() throws RemoteException;

    IBinder getPrinter() throws RemoteException;

    IBinder getBluetoothBase() throws RemoteException;

    IBinder getScanner() throws RemoteException;

    abstract class Stub extends Binder implements AidlDeviceService {
        private static final String DESCRIPTOR = "com.newland.aidl.deviceService.AidlDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlDeviceService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // Remote binders give null here, where AIDL-generated code wraps them in a Stub.Proxy
            // that forwards each call.
            return local instanceof AidlDeviceService ? (AidlDeviceService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
