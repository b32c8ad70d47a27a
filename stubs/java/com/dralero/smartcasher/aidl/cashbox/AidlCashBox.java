// Stands in for the smart cashier device service's cash drawer interface.
package com.dralero.smartcasher.aidl.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlCashBox extends IInterface {
    void popCashBox() throws RemoteException;

    abstract class Stub extends Binder implements AidlCashBox {
        private static final String DESCRIPTOR = "com.dralero.smartcasher.aidl.cashbox.AidlCashBox";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a remote binder, where AIDL-generated code would wrap it in a
         * Stub.Proxy.
         */
        public static AidlCashBox asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AidlCashBox ? (AidlCashBox) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
