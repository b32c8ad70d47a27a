// Stands in for the smart cashier device service's weight listener.
package com.dralero.smartcasher.aidl.electronicscale;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AidlElectronicWeightChangeListener extends IInterface {
    void onElectronicWeight(String weight, String peelWeight) throws RemoteException;

    void onElectronicWeightStatus(String weightStatus) throws RemoteException;

    /**
     * Without an onTransact override, remote calls never reach these methods, unlike generated
     * AIDL stubs.
     */
    abstract class Stub extends Binder implements AidlElectronicWeightChangeListener {
        private static final String DESCRIPTOR = "com.dralero.smartcasher.aidl.electronicscale.AidlElectronicWeightChangeListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
