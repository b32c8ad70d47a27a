/*
 * Turns an image into pure black and white pixels by Stucki error diffusion, with one method for a
 * BufferedImage and one for an ImageBuffer of RGB cells. Each method scans rows top to bottom and
 * left to right. It thresholds the red value plus the error already pushed onto that pixel, then
 * spreads the leftover error over twelve later neighbours whose weights total 42. The error array
 * is local to each call.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * @Description:Stucki算法
 */
public class Stucki implements IDithering {
    /**
     *          x 8 4
     * 1/42 2 4 8 4 2
     *      1 2 4 2 1
     * @param bufferedImage
     * @param threshold
     * @return
     */
    @Override
    public BufferedImage dither(BufferedImage bufferedImage, int threshold) {
        // Pixels outside the scanned window are never set, so they keep the zero value a new image
        // starts with; this image type stores no alpha.
        BufferedImage output = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Accumulated error, indexed [x][y] and zero at the start.
        int[][] pix = new int[bufferedImage.getWidth()][bufferedImage.getHeight()];
        // Stopping two rows and two columns short of the edges keeps every write from x-2 to x+2
        // and down to y+2 inside pix.
        for (int y = 0; y < bufferedImage.getHeight() - 2; y++) {
            for (int x = 2; x < bufferedImage.getWidth() - 2; x++) {
                int a1 = bufferedImage.getRGB(x, y);
                Color c = new Color(a1, true);
                int alpha = c.getAlpha();
                int temp = c.getRed();
                temp += pix[x][y];
                int value,lastValue;
                // Example with threshold 128: red 100 and no carried error gives black and error
                // 100. The right neighbour then gets 100*8/42 = 19, each 4-weight cell 9, each
                // 2-weight cell 4 and each 1-weight cell 2, since integer division drops the
                // remainder.
                if (temp < threshold) {
                    value = temp;
                    lastValue =0;
                } else {
                    // A white pixel carries a negative error, which darkens its neighbours.
                    value = temp - 255;
                    lastValue = 255;
                }
                //8
                pix[x + 1][y] += value *8/42;
                //4
                pix[x+2][y] += value * 4 /42;
                //2
                pix[x-2][y+1] += value * 2 /42;
                //4
                pix[x - 1][y+1] += value * 4 /42;
                //8
                pix[x][y+1] += value *8/42;
                //4
                pix[x+1][y+1] += value * 4 /42;
                //2
                pix[x+2][y+1] += value * 2 /42;
                //1
                pix[x-2][y+2] += value * 1 /42;
                //2
                pix[x - 1][y+2] += value * 2 /42;
                //4
                pix[x][y+2] += value * 4 /42;
                //2
                pix[x+1][y+2] += value * 2 /42;
                //1
                pix[x+2][y+2] += value * 1/42;

                a1 = new Color(lastValue, lastValue, lastValue, alpha).getRGB();
                output.setRGB(x, y, a1);
            }
        }
        return output;
    }

    /**
     *          x 8 4
     * 1/42 2 4 8 4 2
     *      1 2 4 2 1
     * @param dot
     * @param process
     * @param threshold
     * @return
     */
    @Override
    public ImageBuffer dither(ImageBuffer dot, ImageProcess process, int threshold) {
        // Error is indexed [x][y] here, while rgbs, like the source grid, is indexed [y][x].
        int[][] pix = new int[dot.getWidth()][dot.getHeight()];
        RGB[][] rgbs = new RGB[dot.getHeight()][dot.getWidth()];
        // The copy is given a fresh grid, so cells the loops skip stay null.
        ImageBuffer output = dot.copy();
        output.setRgbs(rgbs);
        for (int y = 0; y < dot.getHeight() - 2; y++) {
            for (int x = 2; x < dot.getWidth() - 2; x++) {
                RGB rgb = dot.getRgbs()[y][x];
                int temp = rgb.getRI();
                temp += pix[x][y];
                int value,lastValue;
                if (temp < threshold) {
                    value = temp;
                    lastValue =0;
                } else {
                    value = temp - 255;
                    lastValue = 255;
                }
                //8
                pix[x + 1][y] += value *8/42;
                //4
                pix[x+2][y] += value * 4 /42;
                //2
                pix[x-2][y+1] += value * 2 /42;
                //4
                pix[x - 1][y+1] += value * 4 /42;
                //8
                pix[x][y+1] += value *8/42;
                //4
                pix[x+1][y+1] += value * 4 /42;
                //2
                pix[x+2][y+1] += value * 2 /42;
                //1
                pix[x-2][y+2] += value * 1 /42;
                //2
                pix[x - 1][y+2] += value * 2 /42;
                //4
                pix[x][y+2] += value * 4 /42;
                //2
                pix[x+1][y+2] += value * 2 /42;
                //1
                pix[x+2][y+2] += value * 1/42;

                // Only lastValue, 0 or 255, is written to all three channels, with the source
                // alpha.
                rgbs[y][x] = process.writeRGB(lastValue, lastValue, lastValue, rgb.getAlpha());
            }
        }
        return output;
    }
}
