// Stand-in for the iMin device SDK (com.imin).
package com.imin.printerlib.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BmpUtils {

    /**
     * Cuts the bitmap into horizontal strips of at most height rows, top to bottom.
     */
    public static List<Bitmap> cutBitmap(int height, Bitmap bitmap) {
        List<Bitmap> parts = new ArrayList<>();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        for (int y = 0; y < h; y += height) {
            parts.add(Bitmap.createBitmap(bitmap, 0, y, w, Math.min(height, h - y)));
        }
        return parts;
    }

    public static int[] getPixelsByBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /**
     * ESC/POS raster bit image (GS v 0) of the pixels, one bit per dot, set where the pixel is
     * darker than mid grey.
     */
    public static byte[] printDiskImagefile(int[] pixels, int width, int height) {
        int rowBytes = (width + 7) / 8;
        byte[] out = new byte[8 + rowBytes * height];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = 0;
        out[4] = (byte) rowBytes;
        out[5] = (byte) (rowBytes >> 8);
        out[6] = (byte) height;
        out[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                float gray = Color.alpha(p) < 128 ? 255
                        : 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
                if (gray < 128) {
                    out[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
