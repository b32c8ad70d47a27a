/*
 * Loads bitmaps from files and converts bitmaps to and from Base64 text. PNG is the encoded
 * format, so the round trip keeps every pixel.
 */
package com.obberia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap openImage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 位图转 Base64 文本（PNG）
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality value. Base64.DEFAULT inserts line breaks, which the DEFAULT
        // decode in convertStringToIcon accepts.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap convertStringToIcon(String str) {
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
