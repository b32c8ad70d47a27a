// Stands in for the AI middleware SDK's bitmap image: the bitmap's RGBA pixels.
package com.welrarex.middleware.image;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;

import java.nio.ByteBuffer;

public class BitmapImageData extends ImageData {

    public BitmapImageData(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap rgba = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
            ByteBuffer buffer = ByteBuffer.allocate(rgba.getByteCount());
            rgba.copyPixelsToBuffer(buffer);
            data = buffer.array();
            width = rgba.getWidth();
            height = rgba.getHeight();
        }
        dataType = 1;
        colorType = PixelFormat.RGBA_8888;
    }
}
