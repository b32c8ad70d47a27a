/*
 * Asks an IBPaaSService2 binder to stop a service in one transaction, with no large-data fallback,
 * and completes the future with the BPaaSResponse from its callback. The CompletionListener hears
 * onComplete before the future completes and also receives the events, while the ResultCallback
 * gets no events. Any other service type only triggers onComplete on the listener.
 */
package com.alipay.iot.bpaas.api.abcp;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SystemClock;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IServiceCallback;

public class StopServiceCall extends IpcFuture<BPaaSResponse> {
    /**
     * Used for this class's logs in place of the inherited TAG.
     */
    public static final String TAG2 = "j0";
    public final String packageName;
    public final String serviceName;
    public final Bundle arguments;
    public final Bundle options;

    public StopServiceCall(String packageName, String serviceName, Bundle arguments, Bundle options, Handler handler, ResultCallback<BPaaSResponse> callback) {
        // No name is given, so getName returns null for a stop call.
        super(null, handler, callback);
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.arguments = arguments;
        this.options = options;
    }
    @Override
    public void invoke(IInterface service,  final IpcFuture.CompletionListener listener) throws Throwable {
        if (service instanceof IBPaaSService2) {
            // Taken before the binder call so that the response log shows the elapsed
            // milliseconds.
            final long startTime = SystemClock.elapsedRealtime();
            ((IBPaaSService2) service).stopBPaaSService(packageName, serviceName, arguments, options, new IServiceCallback.Stub(){
                @Override
                public void onResponse(BPaaSResponse bPaaSResponse) throws RemoteException {
                    IpcLog.logInfo(TAG2, "send response, use time:" + (SystemClock.elapsedRealtime() - startTime));
                    if (listener != null) {
                        listener.onComplete(StopServiceCall.this);
                    }
                    complete(createSuccess(bPaaSResponse));
                }

                @Override
                public void onEvent(String eventName, String eventData, Bundle extData) throws RemoteException {
                    if (listener != null) {
                        listener.onEvent(StopServiceCall.this, eventName, eventData, extData);
                    }
                }
            });

        } else {
            IpcLog.logError(TAG2, "invalid service:" + service);
            if (listener != null) {
                listener.onComplete(this);
            }
        }
    }
}
