/*
 * Converts an Android bitmap into one raster print command: an 8-byte header followed by the image
 * packed one bit per pixel, row by row from the top. The result is a complete command ready to
 * send as is.
 */
package com.obberia.esc_pos;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ESCUtil_USB {

    /**
     * 位图转光栅打印指令 GS v 0，灰度低于 128 的点打印
     */
    public static byte[] printBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds up to whole bytes: a width of 10 needs 2 bytes per row, the last 6 bits being
        // padding.
        int bytesPerLine = (width + 7) / 8;
        // Header of 8 bytes followed by one packed row per pixel line.
        byte[] data = new byte[8 + bytesPerLine * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        // Width in bytes and height in dots are each written low byte first; a height of 300 gives
        // 0x2C then 0x01.
        data[4] = (byte) (bytesPerLine & 0xff);
        data[5] = (byte) ((bytesPerLine >> 8) & 0xff);
        data[6] = (byte) (height & 0xff);
        data[7] = (byte) ((height >> 8) & 0xff);
        int index = 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < bytesPerLine * 8; x += 8) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = x + bit;
                    // Padding bits past the right edge are left at 0, so they never print.
                    if (px < width) {
                        int color = bitmap.getPixel(px, y);
                        // Weighted grey with 30, 59 and 11 percent: pure red gives 255*30/100 =
                        // 76, which is below 128 and so prints.
                        int gray = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100;
                        // Fully transparent pixels never print whatever their colour, so a
                        // transparent background stays blank.
                        if (Color.alpha(color) > 0 && gray < 128) {
                            // The leftmost pixel of each group goes to the highest bit: pixel 0
                            // sets 0x80 and pixel 7 sets 0x01.
                            b |= 0x80 >> bit;
                        }
                    }
                }
                data[index++] = (byte) b;
            }
        }
        return data;
    }
}
