// Stand-in for the THYB weight service AIDL (com.thyb.weightservice).
package com.thyb.weightservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Only the AIDL interface and its Stub are kept: the vendor service is not bound here, and
 * asInterface gives null for a binder from another process, as for a missing service.
 */
public interface IWeight extends IInterface {

    Weight getWeight() throws RemoteException;

    void setZero() throws RemoteException;

    void setTare() throws RemoteException;

    abstract class Stub extends Binder implements IWeight {
        private static final String DESCRIPTOR = "com.thyb.weightservice.IWeight";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWeight asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWeight) {
                return (IWeight) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
