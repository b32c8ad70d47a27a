/*
 * Converts an image to black and white from its red channel alone. Each red value gets an added
 * share set by a fixed 4x4 matrix cell before it is tested against a threshold. The BufferedImage
 * method and the ImageBuffer method run the same loop. The ImageBuffer method builds each output
 * pixel with ImageProcess.writeRGB and passes on the source alpha.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class Ordered4By4Bayer implements IDithering {
    @Override
    public BufferedImage dither(BufferedImage source, int max) {
        //dst 为黑白效果
        BufferedImage dst = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        int[][] m = new int[][]{
                {1, 9, 3, 11}, {13, 5, 15, 7}, {4, 12, 2, 10}, {16, 8, 14, 6}
        };
        int w = source.getWidth();
        int h = source.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = source.getRGB(x, y);
                // get red
                Color c = new Color(pixel, true);
                int a = c.getAlpha();
                // Matrix entries run 1..16 and are divided by 17, so red is scaled by about 1.06
                // to 1.94. For example, red 100 at x=1,y=0 uses entry 13 and becomes
                // 100+1300/17=176.
                int red = c.getRed() + (m[x % 4][y % 4] * c.getRed()) / 17;
                int newC = red < max ? 0 : 255;

                dst.setRGB(x, y, new Color(newC, newC, newC, a).getRGB());
            }
        }
        return dst;
    }

    @Override
    public ImageBuffer dither(ImageBuffer image, ImageProcess imageProcess, int min) {
        int[][] m = new int[][]{
                {1, 9, 3, 11}, {13, 5, 15, 7}, {4, 12, 2, 10}, {16, 8, 14, 6}
        };
        RGB[][] dst = new RGB[image.getHeight()][image.getWidth()];
        ImageBuffer dstImage = image.copy();
        dstImage.setRgbs(dst);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                RGB rgb = image.getRgbs()[y][x];
                // get red
                int red = rgb.getRI();
                red = red + (m[x % 4][y % 4] * red) / 17;
                // Here the threshold parameter is named min but plays the same role as max above:
                // below it gives black, otherwise white.
                int newC = red < min ? 0 : 255;

                dst[y][x] = imageProcess.writeRGB(newC, newC, newC, rgb.getAlpha());
            }
        }
        return dstImage;
    }
}
