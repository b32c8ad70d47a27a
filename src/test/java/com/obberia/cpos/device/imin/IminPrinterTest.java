/*
 * Runs both printers' initPrinter against a fake UsbManager that offers one device, never grants
 * permission and records each permission PendingIntent. requestsAfterADenial passes in a
 * ContextWrapper that returns this manager. It then sends a denial through the first PendingIntent
 * and runs the main looper so the receiver reacts. The count of requests it returns is expected to
 * be 1.
 */
package com.obberia.cpos.device.imin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.obberia.interface_hardware.USBPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class IminPrinterTest {

    @Test
    public void aDeniedDeviceIsNotAskedForAgain() throws Exception {
        assertEquals(1, requestsAfterADenial(IminPrinter::initPrinter));
    }

    @Test
    public void aDeniedDeviceIsNotAskedForAgainByTheUsbPrinter() throws Exception {
        assertEquals(1, requestsAfterADenial(USBPrinter::initPrinter));
    }

    /** Starts a printer on one USB device the user then denies; returns the permission requests made. */
    private static int requestsAfterADenial(Consumer<Context> initPrinter) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The UsbDevice is built through its no-argument constructor by reflection. The same
        // instance goes into the device map and into the denial intent.
        UsbDevice printer = ReflectionHelpers.callConstructor(UsbDevice.class);
        HashMap<String, UsbDevice> devices = new HashMap<>();
        devices.put("printer", printer);
        List<PendingIntent> requests = new ArrayList<>();
        // hasPermission always returns false, so initPrinter has to ask, and requestPermission
        // only records the PendingIntent.
        UsbManager usb = new UsbManager(app, null) {
            @Override
            public HashMap<String, UsbDevice> getDeviceList() {
                return devices;
            }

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
            public Object getSystemService(String name) {
                // Only USB_SERVICE is replaced; every other service comes from the real
                // application.
                return Context.USB_SERVICE.equals(name) ? usb : super.getSystemService(name);
            }
        };

        // requests.get(0) below throws if initPrinter made no request.
        initPrinter.accept(context);
        // What the system sends once the user denies the dialog.
        requests.get(0).send(app, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, printer)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        // Runs the denial's receiver on the main looper, so any new request it makes is counted
        // before the size is read.
        shadowOf(app.getMainLooper()).idle();
        return requests.size();
    }
}
