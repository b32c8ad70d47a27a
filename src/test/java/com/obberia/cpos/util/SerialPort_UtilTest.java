/*
 * Checks that SerialPort_Util's text QR code print writes its bytes through a SerialPort opened on
 * an ordinary temporary file, so the output can be measured by the file's length.
 */
package com.obberia.cpos.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialPort_UtilTest {

    @Test
    public void theTextQrCodeIsWrittenToThePort() throws Exception {
        File device = File.createTempFile("ttyS", null);
        SerialPort port = new SerialPort(device, 9600);

        new SerialPort_Util(RuntimeEnvironment.getApplication(), port).printTest2QRCode();
        // The port is closed before the file length is read.
        port.close();

        assertTrue(device.length() > 12);
    }
}
