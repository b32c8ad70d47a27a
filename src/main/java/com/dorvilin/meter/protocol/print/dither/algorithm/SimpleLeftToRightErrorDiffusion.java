/*
 * Turns an image black and white row by row, carrying a running error to the right. Each pixel's
 * red value plus the row's accumulated error is compared with min to choose 0 or 255. The error is
 * reset at the start of every row, so no row influences another. Both overloads follow the same
 * steps.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class SimpleLeftToRightErrorDiffusion implements IDithering {

    /**
     * 黑白化
     */
    @Override
    public BufferedImage dither(BufferedImage source, int min) {
        int quantError = 0;
        //dst 为黑白效果
        BufferedImage dst = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        int w = source.getWidth();
        int h = source.getHeight();

        for (int y = 0; y < h; y++) {
            quantError = 0;
            for (int x = 0; x < w; x++) {
                int pixel = source.getRGB(x, y);
                // get red
                Color c = new Color(pixel, true);
                int a = c.getAlpha();
                int red = c.getRed();
                int newC = (red + quantError);
                if (newC < min) {
                    newC = 0;
                } else {
                    newC = 255;
                }
                // errors accumulate along the row
                int err = red - newC;
                // err is measured from the original red, not from red plus the carried error.
                // Differences under 10 are dropped, so reds up to 9 going black, or from 246 going
                // white, add nothing.
                if (Math.abs(err) < 10) {
                    err = 0;
                }
                // quantError is not bounded within a row. For example, min 128 and reds
                // 100,100,100 give 0 (carry 100), then 255 (carry -55), then 0 (carry 45).
                quantError += err;
                int newPixel = newC;
                dst.setRGB(x, y, new Color(newPixel, newPixel, newPixel, a).getRGB());
            }
        }
        return dst;
    }

    @Override
    public ImageBuffer dither(ImageBuffer image, ImageProcess imageProcess, int min) {
        int quantError = 0;
        RGB[][] dst = new RGB[image.getHeight()][image.getWidth()];
        ImageBuffer dstImage = image.copy();
        dstImage.setRgbs(dst);
        for (int y = 0; y < image.getHeight(); y++) {
            quantError = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                RGB rgb = image.getRgbs()[y][x];
                // get red
                int red = rgb.getRI();
                int newC = (red + quantError);
                if (newC < min) {
                    newC = 0;
                } else {
                    newC = 255;
                }
                // errors accumulate along the row
                int err = red - newC;
                if (Math.abs(err) < 10) {
                    err = 0;
                }
                quantError += err;
                dst[y][x] = imageProcess.writeRGB(newC, newC, newC, rgb.getAlpha());
            }
        }
        return dstImage;
    }
}
