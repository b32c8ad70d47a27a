// Stands in for the Jaltevex device service's weight listener.
package cn.jaltevex.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ScaleListener extends IInterface {
    void onWeightResult(double weight, double weight1, boolean b, int i, boolean b1, boolean b2) throws RemoteException;

    /**
     * Without onTransact, remote calls never reach onWeightResult, unlike AIDL-generated Stubs.
     */
    abstract class Stub extends Binder implements ScaleListener {
        private static final String DESCRIPTOR = "cn.jaltevex.aidl.ScaleListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
