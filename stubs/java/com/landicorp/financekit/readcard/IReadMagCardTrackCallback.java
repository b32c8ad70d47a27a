// Stands in for the Landi finance kit's magnetic track callback.
package com.landicorp.financekit.readcard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IReadMagCardTrackCallback extends IInterface {
    void onSuccess(boolean[] haveTrack, String[] trackData) throws RemoteException;

    void onError(int errorCode, String message) throws RemoteException;

    /**
     * No onTransact here, so remote calls never reach onSuccess or onError.
     */
    abstract class Stub extends Binder implements IReadMagCardTrackCallback {
        private static final String DESCRIPTOR = "com.landicorp.financekit.readcard.IReadMagCardTrackCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
