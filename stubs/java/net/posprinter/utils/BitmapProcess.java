// Stand-in for the Xprinter POS printer SDK (net.posprinter).
package net.posprinter.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class BitmapProcess {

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
}
