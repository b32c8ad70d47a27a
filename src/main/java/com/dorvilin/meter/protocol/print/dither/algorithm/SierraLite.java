/*
 * Converts an image to black and white by error diffusion over three neighbours. Each pixel's red
 * value plus its carried error is snapped to 0 or 255. Half of the difference goes right, a
 * quarter down-left and a quarter straight down. A per-call int grid indexed [x][y] carries these
 * amounts, so the row-by-row, left-to-right order is needed for each pixel to receive its share
 * before it is read. Both overloads share this arithmetic, one on a BufferedImage and one on the
 * ImageBuffer RGB grid.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class SierraLite implements IDithering {

    @Override
    public BufferedImage dither(BufferedImage img, int min) {
        //dst 为黑白效果
        int width, height;
        int newPixel, err;
        BufferedImage dst = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        width = img.getWidth();
        height = img.getHeight();
        int[][] error = new int[width][height];
        // Skipping the first and last columns and the last row keeps x-1, x+1 and y+1 inside the
        // grid. Those pixels are never written, so in dst they stay black.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int pixel = img.getRGB(x, y);
                // get red
                Color c = new Color(pixel, true);
                int a = c.getAlpha();

                newPixel = c.getRed();
                newPixel += error[x][y];
                if (newPixel < min) {
                    err = newPixel;
                    newPixel = 0;
                } else {
                    // Going white leaves a negative err. For example, red 200 with min 128 gives
                    // err -55, and truncation toward zero sends -27 right and -13 to each cell
                    // below.
                    err = newPixel - 255;
                    newPixel = 255;
                }
                // 第一行
                error[x + 1][y] += (err * 2) / 4;

                // 第二行
                error[x - 1][y + 1] += (err * 1) / 4;
                error[x][y + 1] += (err * 1) / 4;

                dst.setRGB(x, y, new Color(newPixel, newPixel, newPixel, a).getRGB());
            }
        }
        return dst;
    }

    @Override
    public ImageBuffer dither(ImageBuffer image, ImageProcess imageProcess, int min) {
        //dst 为黑白效果
        int width, height;
        int newPixel, err;
        width = image.getWidth();
        height = image.getHeight();
        int[][] error = new int[width][height];
        RGB[][] dst = new RGB[image.getHeight()][image.getWidth()];
        ImageBuffer dstImage = image.copy();
        dstImage.setRgbs(dst);
        for (int y = 0; y < image.getHeight() - 1; y++) {
            for (int x = 1; x < image.getWidth() - 1; x++) {
                RGB rgb = image.getRgbs()[y][x];
                // get red
                newPixel = rgb.getRI();
                newPixel += error[x][y];
                if (newPixel < min) {
                    err = newPixel;
                    newPixel = 0;
                } else {
                    err = newPixel - 255;
                    newPixel = 255;
                }
                // 第一行
                error[x + 1][y] += (err * 2) / 4;

                // 第二行
                error[x - 1][y + 1] += (err * 1) / 4;
                error[x][y + 1] += (err * 1) / 4;

                dst[y][x] = imageProcess.writeRGB(newPixel, newPixel, newPixel, rgb.getAlpha());
            }
        }
        return dstImage;
    }
}
