/*
 * Reduces an image to black and white with error diffusion. Each pixel's red value plus the error
 * carried to it is snapped to 0 or 255. The difference is spread to ten not-yet-visited neighbours
 * over the current row and the next two rows. An int error grid indexed [x][y] holds the carried
 * amounts for the whole call, so pixels must be visited left to right and top to bottom. Both
 * overloads run the same arithmetic, one on a BufferedImage and one on the ImageBuffer RGB grid.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Sierra 3行5列法 :
 *             X    5/32 3/32
 * 2/32 4/32 5/32 4/32 2/32
 * 0    2/32 3/32 2/32 0
 */
public class Sierra implements IDithering {

    @Override
    public BufferedImage dither(BufferedImage img, int min) {
        //dst 为黑白效果
        int width, height;
        int newPixel, err;
        BufferedImage dst = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        width = img.getWidth();
        height = img.getHeight();
        int[][] error = new int[width][height];
        // The loop skips two columns on each side and the last two rows, so every neighbour write
        // from x-2 to x+2 and down to y+2 stays inside the grid. Those border pixels are never
        // written and stay zero, which is black.
        for (int y = 0; y < height - 2; y++) {
            for (int x = 2; x < width - 2; x++) {
                int pixel = img.getRGB(x, y);
                // get red
                Color c = new Color(pixel, true);
                int a = c.getAlpha();

                newPixel = c.getRed();
                newPixel += error[x][y];
                // err keeps its sign: going black passes on the leftover brightness, and going
                // white passes on a negative amount. For example, 100 with min 128 gives err 100.
                if (newPixel < min) {
                    err = newPixel;
                    newPixel = 0;
                } else {
                    err = newPixel - 255;
                    newPixel = 255;
                }
                // The weights sum to 32/32, but integer division truncates toward zero. With err
                // 100 the pixel to the right gets 500/32=15, while an err of 6 gives 0 at each
                // 2/32 position.
                error[x + 1][y] += (err * 5) / 32;
                error[x - 2][y + 1] += (err * 2) / 32;
                error[x - 1][y + 1] += (err * 4) / 32;
                error[x][y + 1] += (err * 5) / 32;
                error[x + 1][y + 1] += (err * 4) / 32;
                error[x + 2][y + 1] += (err * 2) / 32;

                error[x + 2][y] += (err * 3) / 32;
                error[x - 1][y + 2] += (err * 2) / 32;
                error[x][y + 2] += (err * 3) / 32;
                error[x + 1][y + 2] += (err * 2) / 32;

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
        // Same bounds as above: the RGB grids are indexed [y][x] while error stays [x][y], and the
        // border cells of dst are never assigned.
        for (int y = 0; y < image.getHeight() - 2; y++) {
            for (int x = 2; x < image.getWidth() - 2; x++) {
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
                error[x + 1][y] += (err * 5) / 32;
                error[x - 2][y + 1] += (err * 2) / 32;
                error[x - 1][y + 1] += (err * 4) / 32;
                error[x][y + 1] += (err * 5) / 32;
                error[x + 1][y + 1] += (err * 4) / 32;
                error[x + 2][y + 1] += (err * 2) / 32;

                error[x + 2][y] += (err * 3) / 32;
                error[x - 1][y + 2] += (err * 2) / 32;
                error[x][y + 2] += (err * 3) / 32;
                error[x + 1][y + 2] += (err * 2) / 32;

                dst[y][x] = imageProcess.writeRGB(newPixel, newPixel, newPixel, rgb.getAlpha());
            }
        }
        return dstImage;
    }
}
