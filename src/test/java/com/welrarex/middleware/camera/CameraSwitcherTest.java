/*
 * Opens a CameraSwitcher on a context whose USB service lists a single device of class 14. It then
 * checks that the switcher still reports the product and vendor ids it was built with.
 */
package com.welrarex.middleware.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CameraSwitcherTest {

    @Test
    public void usbCameraReportsTheIdsItWasOpenedWith() {
        Application app = RuntimeEnvironment.getApplication();
        // ReflectionHelpers builds a blank UsbDevice and sets its class field directly, leaving
        // every other field at its default.
        UsbDevice camera = ReflectionHelpers.callConstructor(UsbDevice.class);
        ReflectionHelpers.setField(camera, "mClass", 14);
        // The anonymous UsbManager's device list always holds just that one device under a single
        // path.
        UsbManager usb = new UsbManager(app, null) {
            @Override
            public HashMap<String, UsbDevice> getDeviceList() {
                HashMap<String, UsbDevice> devices = new HashMap<>();
                devices.put("/dev/bus/usb/001/002", camera);
                return devices;
            }
        };
        // Only USB_SERVICE is swapped; every other service comes from the real application.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.USB_SERVICE.equals(name) ? usb : super.getSystemService(name);
            }
        };
        // Built as CameraManager builds it: product id 0x2000, vendor id 0x1000.
        CameraSwitcher switcher = new CameraSwitcher(0x2000, 0x1000, 1, 0, null);
        // The context is set before open, so open runs against the fake USB service.
        switcher.setContext(context);
        switcher.open();

        assertEquals(0x2000, switcher.getProductId());
        assertEquals(0x1000, switcher.getVendorId());
    }
}
