// Stands in for the Alipay IoT BPaaS service's remote callback interface.
package com.alipay.iot.bpaas.api.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface {
    void onResponse(BPaaSResponse response) throws RemoteException;

    void onEvent(String eventName, String eventData, Bundle extData) throws RemoteException;

    /**
     * Without onTransact, remote callbacks never reach these methods, unlike AIDL-generated Stubs.
     */
    abstract class Stub extends Binder implements IServiceCallback {
        private static final String DESCRIPTOR = "com.alipay.iot.bpaas.api.service.IServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
