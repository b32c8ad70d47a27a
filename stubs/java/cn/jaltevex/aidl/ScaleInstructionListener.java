// Stands in for the Jaltevex device service's scale command result listener.
package cn.jaltevex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ScaleInstructionListener extends IInterface {
    void onResult(int result) throws RemoteException;

    /**
     * Without onTransact, remote calls never reach onResult, unlike AIDL-generated Stubs.
     */
    abstract class Stub extends Binder implements ScaleInstructionListener {
        private static final String DESCRIPTOR = "cn.jaltevex.aidl.ScaleInstructionListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
