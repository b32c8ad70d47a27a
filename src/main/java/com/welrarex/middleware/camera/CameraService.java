/*
 * Runs the camera on the service side behind a binder, so that a client holding a RemoteCamera can
 * start preview, bind surfaces, read frames and change settings. The binder methods act on one
 * shared camera field, which startPreview() fills using the same rule-based selection as
 * CameraManager and release() clears. Camera change events and log lines go back to the client
 * through the remote listener and callback that the client registers. onBind() may promote the
 * service to the foreground from the "CONFIG" bundle, and onUnbind() ends the process.
 */
package com.welrarex.middleware.camera;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;

/**
 * 摄像头服务
 */
public class CameraService extends Service {
    /**
     * A null value means no camera; most binder calls do nothing and return 0, false or null.
     */
    private ICamera camera;

    private LogcatCallback remoteLogcatCallback;
    private RemoteCameraChangeListener remoteListener;

    protected final IBinder binder = new BinderClass();

    @Override
    public IBinder onBind(Intent intent) {
        {
            // The bundle may be missing; shouldRunForeground() treats null as not foreground.
            Bundle bundle = intent.getBundleExtra("CONFIG");
            startForegroundIfNeeded(bundle);
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Once the client disconnects, the surface is released, the service stops and
        // System.exit(0) ends the hosting process.
        logRemote("CameraService onUnbind");
        if (camera != null) {
            camera.releaseSurface();
        }
        stopSelf();
        System.exit(0);
        return true;
    }

    private void logRemote(String log) {
        if (remoteLogcatCallback != null) {
            try {
                remoteLogcatCallback.onLogcat(log);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private class BinderClass extends RemoteCameraBinder.RemoteCameraBinderStub {

        @Override
        public void startPreview(
                Surface surface, int vendorId, int productId, int selectionRule, int brightness, int api, int openMode, String serviceKey
        ) {

            // from() maps unknown codes to AUTO, so any int received from the client gives a valid
            // rule.
            final CameraManager.SelectionRule rule = CameraManager.SelectionRule.from(selectionRule);

            // A second startPreview() while a camera exists is ignored, including its new surface
            // and settings; call release() first to rebuild.
            if (camera == null) {
                logRemote("rule = " + rule);
                if (rule == CameraManager.SelectionRule.AUTO || rule == null) {
                    if (!CameraSwitcher.hasAnyCamera(getApplicationContext())) {
                        logRemote("no camera");
                        return;
                    }
                    // Unlike CameraManager's local path, the service passes its serviceKey to both
                    // the CameraSwitcher and UsbCamera constructors.
                    camera = new CameraSwitcher(productId, vendorId, api, openMode, serviceKey);
                } else if (rule.code == CameraManager.SelectionRule.ANDROID.code) {
                    if (api == 1) {
                        camera = new LegacyCamera(openMode);
                    } else if (api == 2) {
                        camera = new Camera2Impl(openMode);
                    } else {
                        camera = new Camera2Impl(openMode);
                    }
                } else {
                    camera = new UsbCamera(productId, vendorId, serviceKey);
                }
                logRemote("Camera Type " + camera.getClass().getSimpleName());
                // The surface is bound with showSurface true before open(), and the change
                // listener is attached before the camera starts.
                configureSurface(surface, true);
                camera.setCameraChangeListener(cameraListener);
                camera.setContext(getApplicationContext());
                camera.setBrightness(brightness);
                camera.open();
            }
        }

        @Override
        public boolean configureSurface(Surface surface, boolean showSurface) {
            if (camera != null) {
                // The previous surface is released before the new one is bound, so repeated calls
                // do not leave older surfaces held.
                camera.releaseSurface();
                return camera.setPreviewDisplay(surface, showSurface);
            }
            return false;
        }

        @Override
        public void addCameraChangeListener(RemoteCameraChangeListener listener) {
            // Only one remote listener is kept; a new registration replaces the previous one.
            remoteListener = listener;
        }

        @Override
        public void setCameraCallback(LogcatCallback callback) {
            remoteLogcatCallback = callback;
            if (camera != null) {
                camera.setLogcatCallback(callback);
            }
        }

        @Override
        public Surface getSurface() {
            if (camera != null) {
                return camera.getSurface();
            }
            return null;
        }

        @Override
        public void setCameraSize(int width, int height) {
            if (camera != null) {
                camera.setCameraSize(width, height);
            }
        }

        @Override
        public void release() {
            if (camera != null) {
                // Closing and clearing the camera lets the next startPreview() build a new one.
                camera.close();
                camera = null;
            }
        }

        @Override
        public int getPreviewWidth() {
            if (camera != null) {
                return camera.getPreviewWidth();
            }
            return 0;
        }

        @Override
        public int getPreviewHeight() {
            if (camera != null) {
                return camera.getPreviewHeight();
            }
            return 0;
        }

        @Override
        public byte[] readFrame() {
            if (camera != null) {
                return camera.getByteBuffer();
            }
            // Returns an empty array rather than null when no camera exists.
            return new byte[0];
        }

        @Override
        public boolean isRunning() {
            if (camera != null) {
                return camera.isVail();
            }
            return false;
        }

        @Override
        public void setMode(int status) {
            // The status value sent by the client is applied as the camera's brightness.
            if (camera != null) {
                camera.setBrightness(status);
            }
        }

        @Override
        public int getStatus() {
            if (camera != null) {
                // Returns the camera's brightness, the same value that setMode() sets.
                return camera.getBrightness();
            }
            return 0;
        }

        @Override
        public void setZoom(int ratio) {
            if (camera != null) {
                camera.setZoom(ratio);
            }
        }

        @Override
        public int getZoom() {
            if (camera != null) {
                return camera.getZoom();
            }
            return 0;
        }

        @Override
        public int getMaxZoom() {
            if (camera != null) {
                return camera.getMaxZoom();
            }
            return 0;
        }

        @Override
        public boolean setRotation(int value) {
            if (camera != null) {
                return camera.setRotation(value);
            }
            return false;
        }

        @Override
        public int getRotation() {
            if (camera != null) {
                return camera.getRotation();
            }
            return 0;
        }

        @Override
        public void removePreviewDisplay(Surface surface) {
            if (camera != null) {
                camera.removePreviewDisplay(surface);
            }
        }
    }

    /**
     * Relays each camera state change to the client; a RemoteException is printed and ignored, so
     * a client that has gone away does not break the camera.
     */
    private final CameraChangeListener cameraListener = new CameraChangeListener() {

        @Override
        public void onCameraChange(boolean isEnable) {

            if (remoteListener != null) {
                try {
                    remoteListener.onCameraChange(isEnable);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    protected boolean shouldRunForeground(Bundle bundle) {
        // Foreground mode needs a bundle with "FOREGROUND" set to true.
        return bundle != null && bundle.getBoolean("FOREGROUND");
    }

    protected void startForegroundIfNeeded(Bundle bundle) {
        if (!shouldRunForeground(bundle)) {
            return;
        }

        Icon icon = null;
        String title = null;
        if (bundle != null) {
            title = bundle.getString("TITLE");
            int iconRes = bundle.getInt("ICON");
            // A custom icon is used only when "ICON" holds a positive resource ID and the device
            // runs API 23 or higher.
            if (iconRes > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                icon = Icon.createWithResource(getApplicationContext(), iconRes);
            }
        }

        // When no title is given, the default title "摄像头" is used.
        if (title == null) title = "摄像头";

        // The system camera icon is the fallback; the small icon is set only on API 26 and higher.
        if (icon == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            icon = Icon.createWithResource(getApplicationContext(), android.R.drawable.ic_menu_camera);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and higher need a notification channel; minimum importance keeps the
            // notification unobtrusive.
            notificationManager.createNotificationChannel(new NotificationChannel("991234", "摄像头服务",
                    NotificationManager.IMPORTANCE_MIN));
        }

        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setLights(0, 0, 0)
                .setDefaults(Notification.DEFAULT_ALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("991234");
            builder.setSmallIcon(icon);
        }

        // API 29 and higher use the overload that takes a service type; the type is camera only
        // from API 30 and is 0 on API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int type = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                type = ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
            }
            CameraService.this.startForeground(1, builder.build(), type);
        } else {
            CameraService.this.startForeground(1, builder.build());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service that was started and later killed is not recreated by the system; the camera
        // lifetime follows the binding.
        return START_NOT_STICKY;
    }

    /**
     * Goes to the foreground on every bind, whatever the bundle holds.
     */
    public static class Foreground extends CameraService {

        @Override
        protected boolean shouldRunForeground(Bundle bundle) {
            return true;
        }
    }
}
