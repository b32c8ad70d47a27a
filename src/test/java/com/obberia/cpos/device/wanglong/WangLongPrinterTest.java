/*
 * Puts a recording printer API into the shared device manager, which is marked as connected. It
 * then checks that a PrintData flagged as a one-dimensional barcode reaches the printer as exactly
 * one raster bitmap and never as text.
 */
package com.obberia.cpos.device.wanglong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.obberia.bean.PrintData;
import com.szsicod.q9_print.escpos.PrinterAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WangLongPrinterTest {

    @Test
    public void aOneDimensionalBarcodeIsPrintedAsAnImage() throws Exception {
        List<Object> printed = new ArrayList<>();
        // getInstance returns a shared manager, so the fields set here stay on it for any later
        // test in the same process.
        WanglongDeviceManager manager = WanglongDeviceManager.getInstance();
        // The built-in printer's serial port is not here; the manager is set as if it had connected.
        ReflectionHelpers.setField(manager, "isConnect", true);
        // Only text and raster bitmap output are recorded, and each call reports 0.
        manager.printerAPI = new PrinterAPI() {
            @Override
            public int printString(String text) {
                printed.add(text);
                return 0;
            }

            @Override
            public int printRasterBitmap(Bitmap bitmap) {
                printed.add(bitmap);
                return 0;
            }
        };
        PrintData barcode = new PrintData();
        barcode.setPrintData("20240101001");
        barcode.setIs1DBarcode(true);

        new WangLongPrinter().startPrint(Collections.singletonList(barcode));

        // A single Bitmap entry also shows that the barcode digits were not printed as a string as
        // well.
        assertEquals(1, printed.size());
        assertTrue(printed.get(0) instanceof Bitmap);
    }
}
