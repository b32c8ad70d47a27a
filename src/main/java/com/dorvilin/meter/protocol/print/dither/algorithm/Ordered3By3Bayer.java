/*
 * Turns an image into pure black and white using only each pixel's red channel. Before comparing
 * red with the threshold max, it raises the value by a position-dependent fraction taken from a
 * fixed 3x3 matrix. One method works on AWT BufferedImage pixels and the other on the ImageBuffer
 * grid of RGB values through ImageProcess. Both apply the same matrix and rule, and neither writes
 * to its input.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class Ordered3By3Bayer implements IDithering {
    @Override
    public BufferedImage dither(BufferedImage source, int max) {
        //dst 为黑白效果
        BufferedImage dst = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        int[][] m = new int[][]{
                {3, 7, 4}, {6, 1, 9}, {2, 8, 5}
        };
        int w = source.getWidth();
        int h = source.getHeight();

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = source.getRGB(x, y);
                // get red
                Color c = new Color(pixel, true);
                int a = c.getAlpha();
                // The matrix cell is chosen with x%3 as the row and y%3 as the column, so red
                // grows by 10% to 90%. For example, red 100 at (0,0) becomes 100+300/10=130, which
                // is white when max is 128.
                int red = c.getRed() + (m[x % 3][y % 3] * c.getRed()) / 10;
                int newC = red < max ? 0 : 255;

                // TYPE_INT_RGB stores no alpha, so the alpha passed here is dropped.
                dst.setRGB(x, y, new Color(newC, newC, newC, a).getRGB());
            }
        }
        return dst;
    }

    @Override
    public ImageBuffer dither(ImageBuffer image, ImageProcess imageProcess, int max) {
        int[][] m = new int[][]{
                {3, 7, 4}, {6, 1, 9}, {2, 8, 5}
        };
        RGB[][] dst = new RGB[image.getHeight()][image.getWidth()];
        ImageBuffer dstImage = image.copy();
        dstImage.setRgbs(dst);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                RGB rgb = image.getRgbs()[y][x];
                // get red
                int red = rgb.getRI();
                red = red + (m[x % 3][y % 3] * red) / 10;
                int newC = red < max ? 0 : 255;

                dst[y][x] = imageProcess.writeRGB(newC, newC, newC, rgb.getAlpha());
            }
        }
        return dstImage;
    }
}
