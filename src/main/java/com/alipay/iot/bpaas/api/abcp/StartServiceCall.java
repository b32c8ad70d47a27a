/*
 * Asks an IBPaaSService2 binder to start a service and turns its callback into the future's
 * result. invoke first sends the argument Bundle inline. If the binder throws
 * TransactionTooLargeException and TransactionRetryPolicy allows it, sendLargeData marshals the
 * Bundle into a shared memory buffer and sends only its descriptor. Both paths go through
 * sendViaDescriptor, whose callback tells the CompletionListener and then completes the future
 * with a success result, while events go to the ResultCallback.
 */
package com.alipay.iot.bpaas.api.abcp;

import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;

import com.alipay.iot.bpaas.api.IBPaaSService2;
import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.alipay.iot.bpaas.api.service.IServiceCallback;

import java.util.concurrent.atomic.AtomicLong;

public class StartServiceCall extends IpcFuture<BPaaSResponse> {

    public static final String SERVICE_ID_PREFIX = "startService_";
    /**
     * Shared by all instances, so each large-data buffer gets its own name, for example
     * startService_0 and then startService_1.
     */
    public static volatile AtomicLong requestCounter = new AtomicLong(0);
    // 调用次数
    public int callCount;
    public final String packageName;
    public final String serviceName;
    public final Bundle arguments;
    public final AppInfo appInfo;

    public StartServiceCall(String packageName,
        String serviceName,
        AppInfo appInfo,
        Bundle arguments,
        String name,
        Handler handler,
        ResultCallback<BPaaSResponse> callback) {

        super(name, handler, callback);
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.arguments = arguments;
        this.appInfo = appInfo;
    }

    @Override
    public void invoke(IInterface service, IpcFuture.CompletionListener listener) throws Throwable {
        if (service instanceof IBPaaSService2) {
            // Counted only for an IBPaaSService2 service, once per invoke, and reset does not
            // clear it.
            callCount++;
            try {
                sendViaDescriptor(arguments, service, listener, null);

            } catch (Exception e) {
                // Any other exception, or a refused retry, is rethrown to the caller of invoke.
                if (e instanceof TransactionTooLargeException && TransactionRetryPolicy.shouldRetry()) {
                    sendLargeData(arguments, service, listener);
                    return;
                }
                throw e;
            }
        } else {
            // For any other service type the listener is told the call is over, but the future
            // itself is not completed, so only its timer or fail ends it.
            IpcLog.logError(TAG, "invalid service:" + service);
            if (listener != null) {
                listener.onComplete(this);
            }
        }
    }

    private void sendViaDescriptor(Bundle args,
        IInterface service,
        final IpcFuture.CompletionListener listener,
        ParcelFileDescriptor descriptor) throws Exception {

        final long startTime = SystemClock.elapsedRealtime();
        // Null on the inline path; on the large-data path it is the descriptor sent to the
        // service, closed once the service answers or sends an event.
        final ParcelFileDescriptor parcelFileDescriptor = descriptor;

        ((IBPaaSService2)service).startService(packageName, serviceName, appInfo, args, new IServiceCallback.Stub() {
            @Override
            public void onResponse(BPaaSResponse bPaaSResponse) throws RemoteException {
                // 先回收描述符
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (Exception e) {
                        IpcLog.logException(TAG, e);
                    }
                }

                IpcLog.logInfo(TAG, "send response, use time:" + (SystemClock.elapsedRealtime() - startTime));

                if (listener != null) {
                    // The listener runs before complete, so during onComplete isDone is still
                    // false and getResult is null.
                    listener.onComplete(StartServiceCall.this);
                }

                complete(createSuccess(bPaaSResponse));
            }

            @Override
            public void onEvent(String eventName, String data, Bundle bundle) throws RemoteException {
                // 先回收描述符
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (Exception e) {
                        IpcLog.logException(TAG, e);
                    }
                }

                if (callback != null) {
                    // Events go to the ResultCallback here, not to the CompletionListener.
                    callback.onEvent(StartServiceCall.this, eventName, data, bundle);
                }
            }
        });
    }

    private void sendLargeData(Bundle arguments, IInterface service, IpcFuture.CompletionListener listener) throws Throwable {
        IpcLog.logDebug(TAG, "largeMemoryDataCall begin");
        byte[] data = BundleMarshaller.marshall(arguments);
        // Without marshalled bytes there is nothing to send, so the call fails with error code
        // E69023.
        if (data == null) {
            IpcLog.logError(TAG, "largeMemoryDataCall fail, marshall null");
            throw new Exception("E69023");
        }
        Bundle args = new Bundle();
        MemoryBuffer memoryBuffer = null;
        try {
            memoryBuffer = SharedMemoryHelper.createMemoryFile(nextRequestId(), data.length);
            if (memoryBuffer == null) {
                IpcLog.logError(TAG, "largeMemoryDataCall fail, createMemoryFile null");
                throw new Exception("E69023");
            }
            memoryBuffer.write(data, 0, 0, data.length);

            ParcelFileDescriptor pfd = memoryBuffer.getParcelFileDescriptor();
            // The Bundle sent carries only the descriptor, the byte count and a flag, so the
            // transaction stays small however large the arguments are.
            args.putParcelable("__memory_file__", pfd);
            args.putInt("__memory_file_size__", data.length);
            args.putBoolean("__large_data__", true);

            sendViaDescriptor(args, service, listener, pfd);

        } finally {
            // The buffer is closed once startService returns or throws; the descriptor that was
            // sent is closed separately by the callback.
            IpcLog.logDebug(TAG, "largeMemoryDataCall");
            if (memoryBuffer != null) {
                memoryBuffer.close();
            }
        }
        IpcLog.logDebug(TAG, "largeMemoryDataCall end, args= " + args);
    }

    private String nextRequestId() {
        return SERVICE_ID_PREFIX + requestCounter.getAndIncrement();
    }
}
