/*
 * Runs UsbPrinter's bitmap and QR-code commands under Robolectric, with the static
 * UsbIO.sendDataPrn replaced by a shadow that records every buffer, and compares chosen buffers
 * against arrays built by hand. Each test picks a buffer by its position in the recorded list, so
 * the assertions depend on how many sends a printer method makes before the one checked. Bitmaps
 * use legacy graphics except in the one test that switches to native graphics.
 */
package cn.jaltevex.wtandroidjar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = UsbPrinterTest.ShadowUsbIO.class, instrumentedPackages = "cn.jaltevex.wtandroidjar.UsbIO")
public class UsbPrinterTest {

    @Implements(UsbIO.class)
    public static class ShadowUsbIO {
        /**
         * The list is static because the shadowed method is static, so it persists across tests
         * until clearSent empties it.
         */
        static final List<int[]> SENT = new ArrayList<>();

        @Implementation
        protected static int sendDataPrn(int[] data, int length) {
            // Cloning keeps the record as it was sent even if the printer later reuses the same
            // array.
            SENT.add(data.clone());
            // Returning the full length reports every buffer as completely written.
            return length;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void clearSent() {
        ShadowUsbIO.SENT.clear();
    }

    @Test
    public void storedBitmapKeepsEachColumnInItsOwnBytes() throws Exception {
        // 16 x 10 dots, the first column black: two bytes a column, 0xFF then the last two rows.
        Bitmap bitmap = Bitmap.createBitmap(16, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 10; y++) {
            bitmap.setPixel(0, y, Color.BLACK);
        }
        File file = folder.newFile("logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the file decodes back to
            // the same black and white pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(new UsbPrinter(0, 0).PRN_DefineNVBmp(new String[]{file.getPath()}, 1));

        // Four header ints come first, then two bytes for each of the 16 columns. Both 2s agree
        // with 16 dots counted in units of 8.
        int[] expected = new int[4 + 16 * 2];
        expected[0] = 2;
        expected[2] = 2;
        // The (byte) casts store -1 and -64, which match bytes widened with their sign into the
        // int array. 0xFF covers rows 0 to 7 of the first column, and 0xC0 sets the top two bits
        // for rows 8 and 9.
        expected[4] = (byte) 0xFF;
        expected[5] = (byte) 0xC0;
        // The second recorded buffer is checked; the first is not asserted here.
        assertArrayEquals(expected, ShadowUsbIO.SENT.get(1));
    }

    @Test
    public void storedBitmapHeaderCountsTheRoundedUpSize() {
        // 10 x 10 dots, the first column black: sent as 16 x 16 dots, two bytes a column.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 10; y++) {
            bitmap.setPixel(0, y, Color.BLACK);
        }

        assertTrue(new UsbPrinter(0, 0).PRN_DefineNVBmp(bitmap));

        // Three prefix ints come before the same kind of header as in the file case. The 2s
        // reflect 10 dots rounded up to 16, which is 2 units of 8.
        int[] expected = new int[7 + 16 * 2];
        expected[0] = 0x1c;
        expected[1] = 0x71;
        expected[2] = 1;
        expected[3] = 2;
        expected[5] = 2;
        expected[7] = (byte) 0xFF;
        expected[8] = (byte) 0xC0;
        // Here the image goes out in the very first buffer, with the 0x1c 0x71 prefix ahead of the
        // header.
        assertArrayEquals(expected, ShadowUsbIO.SENT.get(0));
    }

    @Test
    public void qrCodeLengthCountsTheEncodedBytes() {
        // 100 Chinese chars: more bytes than chars, and more than 252 of them.
        String content = new String(new char[100]).replace('\0', '\u7801');
        // getBytes uses the default charset, so the expected length follows that charset. In UTF-8
        // each of the 100 chars takes 3 bytes, giving 300.
        byte[] bytes = content.getBytes();

        assertTrue(new UsbPrinter(0, 0).PRN_PrintQRCode(content, 8));

        int[] expected = new int[8 + bytes.length];
        expected[0] = 0x1d;
        expected[1] = 0x28;
        expected[2] = 0x6b;
        // With 300 bytes the length is 303, which is written low byte first: 303 % 256 = 47 and
        // 303 / 256 = 1.
        expected[3] = (byte) ((3 + bytes.length) % 256);
        expected[4] = (byte) ((3 + bytes.length) / 256);
        expected[5] = 0x31;
        expected[6] = 0x50;
        expected[7] = 0x30;
        for (int i = 0; i < bytes.length; i++) {
            expected[8 + i] = bytes[i];
        }
        // The fourth recorded buffer carries the data command.
        assertArrayEquals(expected, ShadowUsbIO.SENT.get(3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blackAndWhiteKeepsDarkPixelsBlack() {
        // 8 x 1 dots, only the first one black: after the conversion only that dot prints. Native
        // graphics, so the RGB_565 result reads back opaque as on a device.
        Bitmap bitmap = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);

        // Native graphics lets the RGB_565 result of the conversion read back opaque, so the black
        // dot survives the threshold of 100.
        assertTrue(new UsbPrinter(0, 0).PRN_PrintDotBitmap2(UsbPrinter.convertToBlackWhite(bitmap, 100), 0, 0));

        // Index 8 of the third buffer is expected to be 0x80 (stored as -128). Only its high bit
        // is set, which matches one dot out of eight printing.
        assertEquals((byte) 0x80, ShadowUsbIO.SENT.get(2)[8]);
    }

    @Test
    public void rasterLeavesTransparentPixelsBlank() {
        // 8 x 1 dots on a transparent background, only the first one black.
        Bitmap bitmap = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmap.setPixel(0, 0, Color.BLACK);

        assertTrue(new UsbPrinter(0, 0).PRN_PrintDotBitmap2(bitmap, 0, 0));

        // Color.TRANSPARENT is 0 in all four channels, so its red, green and blue match black and
        // only alpha tells them apart. Yet only the first dot may print.
        assertEquals((byte) 0x80, ShadowUsbIO.SENT.get(2)[8]);
    }
}
