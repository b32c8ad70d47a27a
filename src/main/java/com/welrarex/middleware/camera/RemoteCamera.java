/*
 * Runs the camera in a separate CameraService process and drives it through the RemoteCameraBinder
 * interface. setContext should come before open, because it stores the context used for binding
 * and registers a USB-attach receiver. open either restarts preview on an existing connection, or
 * starts and binds the service. onServiceConnected then registers the log and change callbacks and
 * starts preview. A failed camera change, a service disconnect, a reconnect check that finds the
 * service not running, and a USB video device being attached all lead back to open, through a
 * scheduled retry loop with growing delays. The shared closed flag, set by close, stops that loop.
 */
package com.welrarex.middleware.camera;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import com.welrarex.middleware.utils.ThreadPoolExecutorUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RemoteCamera extends ICamera {
    private Context context;
    private LogcatCallback logcatCallback2;
    /**
     * Set by close and cleared by open; every reconnect path checks it before acting.
     */
    private boolean closed;
    /**
     * Null until onServiceConnected, and reset by unbindRemote and onServiceDisconnected; each use
     * checks it first.
     */
    private RemoteCameraBinder service;
    private String title;
    private int iconRes;
    private int cameraId;
    private int previewWidth2;
    private int previewHeight2;
    private int frameRate;
    private int rotation;
    private int pixelFormat;
    private String usbDeviceName;
    private int retryIndex = 0;
    /**
     * Delays in seconds, indexed by retryIndex modulo 7. For example, the eighth retry uses index
     * 7 % 7 = 0, which is 5 s, so after the 20 s step the sequence starts again at 5 s.
     */
    private final int[] retryDelays = {5, 5, 5, 5, 5, 10, 20};
    private ScheduledFuture reconnectFuture;
    private boolean foreground;
    /**
     * Holds bindService's result, so unbindService only runs after a successful bind.
     */
    private boolean bound;
    private boolean usbReceiverRegistered;

    public RemoteCamera(int cameraId, int previewWidth, int previewHeight, int frameRate, int rotation, int pixelFormat, String usbDeviceName) {
        this.cameraId = cameraId;
        this.previewWidth2 = previewWidth;
        this.previewHeight2 = previewHeight;
        this.frameRate = frameRate;
        this.rotation = rotation;
        this.pixelFormat = pixelFormat;
        this.usbDeviceName = usbDeviceName;
    }

    public void setConfig(boolean foreground, int iconRes, String title) {
        this.foreground=foreground;
        this.iconRes = iconRes;
        this.title = title;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
        IntentFilter usbdFilter = new IntentFilter();
        usbdFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        context.registerReceiver(usbReceiver, usbdFilter);
        usbReceiverRegistered = true;
    }

    @Override
    public void open() {
        closed = false;
        // Re-registers the USB receiver after close removed it, using the stored context.
        if (!usbReceiverRegistered && context != null) setContext(context);
        // Already connected: it only restarts preview with the current parameters and surface.
        if (service != null) {
            try {
                service.startPreview(previewSurface, cameraId, previewWidth2, previewHeight2, frameRate, rotation, pixelFormat, usbDeviceName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (context != null) {
            // Drops any earlier binding, so serviceConnection is never bound twice.
            unbindRemote();
            Intent intent = new Intent();
            // On API 34 and above the Foreground service is always used; on 29–33 it is used only
            // when foreground was requested.
            if (Build.VERSION.SDK_INT >= 34) {
                intent.setComponent(new ComponentName(context, CameraService.Foreground.class));
            } else if (foreground && Build.VERSION.SDK_INT >= 29) {
                intent.setComponent(new ComponentName(context, CameraService.Foreground.class));
            } else {
                intent.setComponent(new ComponentName(context, CameraService.class));
            }
            Bundle bu = new Bundle();
            bu.putInt("ICON", iconRes);
            bu.putString("TITLE", title);
            intent.putExtra("CONFIG", bu);
            // startForegroundService is used only for a foreground request on API 26 and above;
            // otherwise it is a plain startService. Either way the choice is recorded in the
            // bundle.
            if (foreground && Build.VERSION.SDK_INT >= 26) {
                bu.putBoolean("FOREGROUND", true);
                context.startForegroundService(intent);
            } else {
                bu.putBoolean("FOREGROUND", foreground);
                context.startService(intent);
            }
            // Binds with the same intent that started the service; the connection arrives in
            // serviceConnection.
            boolean ret = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            bound = ret;
            Log.e("RemoteCamera", "bindService ret " + ret);
        }
    }

    /**
     * Runs on the executor: it calls open, waits 2 s for the connection, and if the service is
     * still missing or not running, it unbinds and schedules the next attempt.
     */
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            Log.e("RemoteCamera", "重新连接摄像头");
            if (closed) return;
            open();
            // give the service time to connect before checking it
            ThreadPoolExecutorUtils.sleep(2000);
            // A close during the wait ends the loop.
            if (closed) return;
            try {
                if (service == null || !service.isRunning()) {
                    unbindRemote();
                    scheduleReconnect();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    private void scheduleReconnect() {
        // Cancels a pending attempt so that only one is queued; cancel(false) does not interrupt
        // an attempt already running.
        if (reconnectFuture != null && !reconnectFuture.isDone()) {
            reconnectFuture.cancel(false);
        }
        reconnectFuture = ThreadPoolExecutorUtils.schedule(reconnectTask, retryDelays[retryIndex++ % retryDelays.length], TimeUnit.SECONDS);
    }


    private final RemoteCameraChangeListener cameraChangeCallback = new RemoteCameraChangeListener.RemoteCameraChangeListenerStub() {
        @Override
        public void onCameraChange(boolean returnCode) {
            if (changeListener != null) changeListener.onCameraChange(returnCode);
            // A false result triggers an unbind and a retry. A true result resets the backoff to
            // the first delay.
            if (!returnCode) {
                unbindRemote();
                if (!closed) scheduleReconnect();
            } else {
                retryIndex = 0;
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            Log.e("RemoteCamera", "onServiceConnected");
            service = RemoteCameraBinder.RemoteCameraBinderStub.asInterface(serviceBinder);
            // close may have run while the bind was in flight, so the new connection is dropped at
            // once.
            if (closed) { unbindRemote(); return; }
            try {
                // The callbacks are registered before startPreview, so they are in place for the
                // events that this start produces.
                service.setCameraCallback(logcatCallback2);
                service.addCameraChangeListener(cameraChangeCallback);
                service.startPreview(previewSurface, cameraId, previewWidth2, previewHeight2, frameRate, rotation, pixelFormat, usbDeviceName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("RemoteCamera", "onServiceDisconnected");
            service = null;
            // An unexpected disconnect starts the retry loop unless the camera was closed.
            if (!closed) scheduleReconnect();
        }
    };

    @Override
    public void close() {
        closed = true;
        if (usbReceiverRegistered) {
            context.unregisterReceiver(usbReceiver);
            usbReceiverRegistered = false;
        }
        // With a live service, it releases the camera remotely before unbinding. Without one, it
        // only cancels a pending reconnect and unbinds.
        if (this.service != null) {
            try {
                service.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            unbindRemote();
        } else {
            if (reconnectFuture != null && !reconnectFuture.isDone()) {
                reconnectFuture.cancel(false);
            }
            unbindRemote();
        }
    }

    /**
     * Calls unbindService only when a bind succeeded; service is cleared in every case.
     */
    private void unbindRemote() {
        if (context != null && bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }
        service = null;
    }

    private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra("device");
            // Reopens only for video-class USB devices, and only when there is no service or it
            // reports not running.
            if (UsbCamera.isVideoDevice(device)) {
                try {
                    if (service == null || !service.isRunning()) {
                        open();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public byte[] getByteBuffer() {
        try {
            // Returns an empty array instead of calling out when there is no service or the remote
            // call throws.
            if (service != null) return service.readFrame();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    @Override
    public void setLogcatCallback(LogcatCallback logcatCallback) {
        this.logcatCallback2 = logcatCallback;
    }


    @Override
    public boolean setPreviewDisplay(Surface surface, boolean isRelease) {
        super.setPreviewDisplay(surface, isRelease);
        if (service != null) try {
            // Passes the negation of the inherited surfaceNull flag, read after the super call.
            service.configureSurface(surface, !surfaceNull);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Stored so that the startPreview calls in open and onServiceConnected use the latest
        // surface.
        previewSurface = surface;
        return true;
    }


    @Override
    public void removePreviewDisplay(Surface surface) {
        super.removePreviewDisplay(surface);
    }

    @Override
    public void releaseSurface() {
        super.releaseSurface();
    }

    @Override
    public boolean isVail() {
        try {
            // True only when connected and the remote side reports running; a RemoteException
            // gives false.
            return service != null && service.isRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setBrightness(int brightness) {
        if (service != null) {
            try {
                // Brightness is forwarded as the service's setMode value; without a service the
                // call does nothing.
                service.setMode(brightness);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getBrightness() {
        if (service != null) {
            try {
                // Reads getStatus from the service; it returns 0 when there is no service or the
                // call fails.
                return service.getStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}
