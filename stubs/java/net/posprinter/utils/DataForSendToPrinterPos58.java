// Stand-in for the Xprinter POS printer SDK (net.posprinter).
package net.posprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class DataForSendToPrinterPos58 {

    /**
     * ESC/POS raster bit image (GS v 0 m): one bit per dot, set where the pixel is darker than mid
     * grey. A Left image keeps its own width; a Center image sits in the middle of a row of
     * pageWidth dots.
     */
    public static byte[] printRasterBmp(int m, Bitmap bitmap, BitmapToByteData.BmpType bmpType,
                                        BitmapToByteData.AlignType alignType, int pageWidth) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rowDots = alignType == BitmapToByteData.AlignType.Center ? Math.max(w, pageWidth) : w;
        int offset = (rowDots - w) / 2;
        int rowBytes = (rowDots + 7) / 8;
        byte[] out = new byte[8 + rowBytes * h];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = (byte) m;
        out[4] = (byte) rowBytes;
        out[5] = (byte) (rowBytes >> 8);
        out[6] = (byte) h;
        out[7] = (byte) (h >> 8);
        int[] pixels = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(pixels, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int p = pixels[x];
                float gray = Color.alpha(p) < 128 ? 255
                        : 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
                if (gray < 128) {
                    int dx = x + offset;
                    out[8 + y * rowBytes + dx / 8] |= (byte) (0x80 >> (dx % 8));
                }
            }
        }
        return out;
    }
}
