/*
 * Dithers an image to black and white with the two-row Sierra filter, once for a BufferedImage and
 * once for an ImageBuffer grid. The scan and threshold work as in the other diffusion class here.
 * Error reaches only the next two pixels in the same row and five pixels in the row below,
 * weighted 4, 3 and 1, 2, 3, 2, 1 over 16.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * @Description: TWO-ROW SIERRA FILTER
 */
public class TwoRowSierra implements IDithering {
    /**
     *            x 4 3
     * 1/16  1 2 3 2 1
     * @param bufferedImage
     * @param threshold
     * @return
     */
    @Override
    public BufferedImage dither(BufferedImage bufferedImage, int threshold) {
        BufferedImage output = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
        int[][] pix = new int[bufferedImage.getWidth()][bufferedImage.getHeight()];
        // The filter reaches one row below and two columns to either side, so the loops stop one
        // row and two columns short; unvisited output pixels keep their initial zero.
        for (int y = 0; y < bufferedImage.getHeight() - 1; y++) {
            for (int x = 2; x < bufferedImage.getWidth() - 2; x++) {
                int a1 = bufferedImage.getRGB(x, y);
                Color c = new Color(a1, true);
                int alpha = c.getAlpha();
                int temp = c.getRed();
                temp += pix[x][y];
                int value,lastValue;
                // Example with threshold 128: temp 200 turns white with error -55. The right
                // neighbour gets -55*4/16 = -13 and the next one -10, and the row below gets -3,
                // -6, -10, -6, -3, because Java division truncates toward zero.
                if (temp < threshold) {
                    value = temp;
                    lastValue =0;
                } else {
                    value = temp - 255;
                    lastValue = 255;
                }
                //4
                pix[x + 1][y] += value *4/16;
                //3
                pix[x+2][y] += value * 3 /16;
                //1 2 3 2 1
                pix[x-2][y+1] += value * 1 /16;
                pix[x-1][y+1] += value * 2 /16;
                pix[x][y+1] += value * 3 /16;
                pix[x+1][y+1] += value * 2 /16;
                pix[x+2][y+1] += value * 1 /16;

                a1 = new Color(lastValue, lastValue, lastValue, alpha).getRGB();
                output.setRGB(x, y, a1);
            }
        }
        return output;
    }

    /**
     *            x 4 3
     * 1/16  1 2 3 2 1
     * @param bufferedImage
     * @param process
     * @param threshold
     * @return
     */
    @Override
    public ImageBuffer dither(ImageBuffer bufferedImage, ImageProcess process, int threshold) {
        // pix is indexed [x][y], but rgbs and the source grid are indexed [y][x].
        int[][] pix = new int[bufferedImage.getWidth()][bufferedImage.getHeight()];
        RGB[][] rgbs = new RGB[bufferedImage.getHeight()][bufferedImage.getWidth()];
        // The copy's grid is replaced, so skipped border cells are null.
        ImageBuffer output = bufferedImage.copy();
        output.setRgbs(rgbs);
        for (int y = 0; y < bufferedImage.getHeight() - 1; y++) {
            for (int x = 2; x < bufferedImage.getWidth() - 2; x++) {
                RGB rgb = bufferedImage.getRgbs()[y][x];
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
                //4
                pix[x + 1][y] += value *4/16;
                //3
                pix[x+2][y] += value * 3 /16;
                //1 2 3 2 1
                pix[x-2][y+1] += value * 1 /16;
                pix[x-1][y+1] += value * 2 /16;
                pix[x][y+1] += value * 3 /16;
                pix[x+1][y+1] += value * 2 /16;
                pix[x+2][y+1] += value * 1 /16;

                // The output cell takes the chosen 0 or 255 in all three channels and keeps the
                // source alpha.
                rgbs[y][x] = process.writeRGB(lastValue, lastValue, lastValue, rgb.getAlpha());
            }
        }
        return output;
    }
}
