/*
 * Makes a black-and-white image by comparing each pixel's red channel with a fresh random
 * threshold drawn per pixel. Because of this, the same input gives a different pattern on each
 * call. Both overloads follow the same steps, one on a BufferedImage and one on the ImageBuffer
 * RGB grid.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class RandomDithering implements IDithering {

    /**
     * 随机抖动
     */
    @Override
    public BufferedImage dither(BufferedImage source, int min) {
        //dst 为黑白效果
        BufferedImage dst = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        int w = source.getWidth();
        int h = source.getHeight();

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = source.getRGB(x, y);
                // get red
                Color c = new Color(pixel, true);
                int a = c.getAlpha();
                int n = (int) (1000 * Math.random());
                // n runs 0..999, so n%256 runs 0..255, with values 0..231 occurring four times and
                // 232..255 three times. Red 255 is always white, and red 0 is black unless the
                // drawn threshold is 0.
                int newC = c.getRed() < (n % (256)) ? 0 : 255;

                dst.setRGB(x, y, new Color(newC, newC, newC, a).getRGB());
            }
        }
        return dst;
    }

    @Override
    public ImageBuffer dither(ImageBuffer image, ImageProcess imageProcess, int min) {
        RGB[][] dst = new RGB[image.getHeight()][image.getWidth()];
        ImageBuffer dstImage = image.copy();
        dstImage.setRgbs(dst);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                RGB rgb = image.getRgbs()[y][x];
                // get red
                int n = (int) (1000 * Math.random());
                int newC = rgb.getRI() < (n % 256) ? 0 : 255;
                dst[y][x] = imageProcess.writeRGB(newC, newC, newC, rgb.getAlpha());
            }
        }
        return dstImage;
    }
}
