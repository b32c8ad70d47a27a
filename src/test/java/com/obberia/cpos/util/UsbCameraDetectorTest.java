/*
 * Checks that the PendingIntent UsbCameraDetector hands to UsbManager.requestPermission reaches a
 * receiver for UsbCameraDetector.ACTION_USB_PERMISSION once it is sent with the grant extras
 * filled in. The detector gets a ContextWrapper around the application that returns itself as
 * application context and serves an anonymous UsbManager. That manager denies permission and keeps
 * each PendingIntent instead of asking anyone.
 */
package com.obberia.cpos.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsbCameraDetectorTest {

    @Test
    public void theGrantTheSystemFillsInReachesTheReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<PendingIntent> requests = new ArrayList<>();
        // With hasPermission false the device has no permission yet, and requestPermission only
        // records the intent, so the test can send it itself.
        UsbManager usb = new UsbManager(app, null) {
            @Override
            public boolean hasPermission(UsbDevice device) {
                return false;
            }

            @Override
            public void requestPermission(UsbDevice device, PendingIntent pi) {
                requests.add(pi);
            }
        };
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper keeps the detector on the recording UsbManager even when
                // it asks for the application context.
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return Context.USB_SERVICE.equals(name) ? usb : super.getSystemService(name);
            }
        };
        List<Boolean> grants = new ArrayList<>();
        // Registered on the real application, so the broadcast arrives only if the detector's
        // PendingIntent carries this action.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                grants.add(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
            }
        }, new IntentFilter(UsbCameraDetector.ACTION_USB_PERMISSION));
        UsbDevice camera = ReflectionHelpers.callConstructor(UsbDevice.class);

        new UsbCameraDetector(context).requestUsbPermission(camera, 7);
        // What the system does once the user allows the device.
        requests.get(0).send(app, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, camera)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // Broadcast delivery runs on the main looper; idling it makes onReceive run before the
        // assertion.
        shadowOf(app.getMainLooper()).idle();

        // Exactly one delivery, and its grant flag is the true added when the intent was sent.
        assertEquals(List.of(true), grants);
    }
}
