// Stands in for the Hisense HK716 service's remote interface.
package com.hisense.pos.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface hk716Api extends IInterface {
    Printer getPrinter() throws RemoteException;

    abstract class Stub extends Binder implements hk716Api {
        private static final String DESCRIPTOR = "com.hisense.pos.aidl.hk716Api";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Remote binders give null here; generated AIDL asInterface wraps them in a proxy.
         */
        public static hk716Api asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof hk716Api ? (hk716Api) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
