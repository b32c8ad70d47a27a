// Stand-in for a missing part of the com.dorvilin scale SDK: text file read/write and image comparison.
package com.dorvilin.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvilin.common.model.file.ImageSimilar;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

    /**
     * Replaces the file's content with the UTF-8 text; errors are printed.
     */
    public static void writer(String content, File file) {
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's UTF-8 text, or null when it is missing or unreadable.
     */
    public static String reader(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares the 8x8 grey average hashes of two image files; the distance stays null when
     * either file cannot be decoded.
     */
    public static ImageSimilar compareImage(String source, String target) {
        long a = averageHash(source);
        long b = averageHash(target);
        if (a == -1 || b == -1) {
            return new ImageSimilar(source, target, null);
        }
        return new ImageSimilar(source, target, Long.bitCount(a ^ b));
    }

    private static long averageHash(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return -1;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        int[] grey = new int[64];
        int sum = 0;
        for (int i = 0; i < 64; i++) {
            int pixel = small.getPixel(i % 8, i / 8);
            grey[i] = (((pixel >> 16) & 0xFF) * 30 + ((pixel >> 8) & 0xFF) * 59 + (pixel & 0xFF) * 11) / 100;
            sum += grey[i];
        }
        int average = sum / 64;
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            if (grey[i] >= average) {
                hash |= 1L << i;
            }
        }
        return hash & Long.MAX_VALUE;
    }
}
