// Stands in for the Alipay IoT BPaaS service's remote interface.
package com.alipay.iot.bpaas.api;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.service.IServiceCallback;

public interface IBPaaSService2 extends IInterface {
    void startService(String packageName, String serviceName, AppInfo appInfo, Bundle args, IServiceCallback callback) throws RemoteException;

    void stopBPaaSService(String packageName, String serviceName, Bundle args, Bundle options, IServiceCallback callback) throws RemoteException;
}
