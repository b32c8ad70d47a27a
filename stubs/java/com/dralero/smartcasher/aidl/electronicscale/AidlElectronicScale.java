// Stands in for the smart cashier device service's scale interface.
package com.dralero.smartcasher.aidl.electronicscale;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlElectronicScale extends IInterface {
    void weigh(AidlElectronicWeightChangeListener listener) throws RemoteException;

    void closeElectronic() throws RemoteException;

    void turnZero() throws RemoteException;

    void removePeel() throws RemoteException;

    abstract class Stub extends Binder implements AidlElectronicScale {
        private static final String DESCRIPTOR = "com.dralero.smartcasher.aidl.electronicscale.AidlElectronicScale";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a remote binder, where AIDL-generated code would wrap it in a
         * Stub.Proxy.
         */
        public static AidlElectronicScale asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AidlElectronicScale ? (AidlElectronicScale) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
