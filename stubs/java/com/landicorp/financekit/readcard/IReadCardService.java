// Stands in for the Landi finance kit's card reader remote interface.
package com.landicorp.financekit.readcard;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IReadCardService extends IInterface {
    void readMagCardTracks(Bundle param, IReadMagCardTrackCallback callback) throws RemoteException;

    void stopSearch() throws RemoteException;

    abstract class Stub extends Binder implements IReadCardService {
        private static final String DESCRIPTOR = "com.landicorp.financekit.readcard.IReadCardService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Remote binders give null here; generated AIDL asInterface wraps them in a proxy.
         */
        public static IReadCardService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IReadCardService ? (IReadCardService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
