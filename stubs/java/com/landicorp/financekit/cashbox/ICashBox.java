// Stands in for the Landi finance kit's cash box remote interface.
package com.landicorp.financekit.cashbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICashBox extends IInterface {
    void openBox() throws RemoteException;

    abstract class Stub extends Binder implements ICashBox {
        private static final String DESCRIPTOR = "com.landicorp.financekit.cashbox.ICashBox";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Remote binders give null here; generated AIDL asInterface wraps them in a proxy.
         */
        public static ICashBox asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICashBox ? (ICashBox) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
