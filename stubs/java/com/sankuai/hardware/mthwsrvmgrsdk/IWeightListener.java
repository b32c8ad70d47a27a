// Stands in for the Meituan hardware service's weight listener.
package com.sankuai.hardware.mthwsrvmgrsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWeightListener extends IInterface {
    void onHWWeightChange(WeightInfo info) throws RemoteException;

    void onHWError(int errCode, String errDescribe) throws RemoteException;

    /**
     * Without a generated onTransact, remote calls never reach onHWWeightChange or onHWError.
     */
    abstract class Stub extends Binder implements IWeightListener {
        private static final String DESCRIPTOR = "com.sankuai.hardware.mthwsrvmgrsdk.IWeightListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
