// Stands in for the Posin scale service's remote interface.
package com.posin.svr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike AIDL-generated stubs, asInterface returns null for remote binders, and incoming
 * transactions reach no method.
 */
public interface IScaleService extends IInterface {
    void setZero() throws RemoteException;

    void setTare() throws RemoteException;

    int getErrorCode() throws RemoteException;

    int[] getWeight() throws RemoteException;

    abstract class Stub extends Binder implements IScaleService {
        private static final String DESCRIPTOR = "com.posin.svr.IScaleService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScaleService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IScaleService ? (IScaleService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
