/*
 * Reduces an image to pure black and white by Atkinson error diffusion. It comes in a
 * BufferedImage form and an ImageBuffer form that share the same arithmetic. Each form scans rows
 * top to bottom and left to right, adds the error accumulated in disp to the pixel and thresholds
 * it. It then passes one eighth of what remains to each of six neighbours ahead of it.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Atkinson dithering: 1/8 of the error goes to each of six neighbours.
 **/
public class Atkinson implements IDithering {

    @Override
    public BufferedImage dither(BufferedImage image, int MIN_GRAY_THRESH) {
        BufferedImage outpuImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        int width = image.getWidth();
        int height = image.getHeight();
        // disp is indexed [x][y] and starts at zero. Every target lies to the right on the same
        // row or on a later row, so a pixel's total is final before the scan reaches it.
        int[][] disp = new int[image.getWidth()][image.getHeight()];
        // The bounds keep every target from x-1 to x+2 and from y to y+2 inside disp. The first
        // column, the last two columns and the last two rows are never written and keep their
        // default value.
        for (int y = 0; y < height - 2; y++) {
            for (int x = 1; x < width - 2; x++) {
                int pixel = image.getRGB(x, y);
                Color color = new Color(pixel, true);
                int a = color.getAlpha();
                int old_color = color.getRed();
                int gr = 0;
                int new_color = 0xff;
                // With threshold 128, red 100 and no error gives black and gr 100, so each
                // neighbour gets 100 / 8 = 12. Red 200 gives white and gr -55, which divides to -6
                // because integer division truncates toward zero.
                if ((old_color + disp[x][y]) < MIN_GRAY_THRESH) {
                    gr = (old_color + disp[x][y]);
                    new_color = 0x00;
                } else {
                    gr = (old_color + disp[x][y]) - 255;
                    new_color = 0xff;
                }
                disp[x + 1][y] += gr / 8;
                disp[x + 2][y] += gr / 8;
                disp[x - 1][y + 1] += gr / 8;
                disp[x][y + 1] += gr / 8;
                disp[x + 1][y + 1] += gr / 8;
                disp[x][y + 2] += gr / 8;
                color = new Color(new_color, new_color, new_color, a);
                outpuImage.setRGB(x, y, color.getRGB());
            }
        }
        return outpuImage;
    }

    @Override
    public ImageBuffer dither(ImageBuffer buffer, ImageProcess process, int threshold) {
        int[][] disp = new int[buffer.getWidth()][buffer.getHeight()];
        // rgbs is indexed [y][x], the reverse of disp, and any pixel the loop skips stays null.
        RGB[][] rgbs = new RGB[buffer.getHeight()][buffer.getWidth()];
        ImageBuffer result = buffer.copy();
        result.setRgbs(rgbs);
        for (int y = 0; y < buffer.getHeight() - 2; y++) {
            for (int x = 1; x < buffer.getWidth() - 2; x++) {
                RGB rgb =  buffer.getRgbs()[y][x];
                int old_color = rgb.getRI();
                int gr = 0;
                int new_color = 0xff;
                if ((old_color + disp[x][y]) < threshold) {
                    gr = (old_color + disp[x][y]);
                    new_color = 0x00;
                } else {
                    gr = (old_color + disp[x][y]) - 255;
                    new_color = 0xff;
                }
                disp[x + 1][y] += gr / 8;
                disp[x + 2][y] += gr / 8;
                disp[x - 1][y + 1] += gr / 8;
                disp[x][y + 1] += gr / 8;
                disp[x + 1][y + 1] += gr / 8;
                disp[x][y + 2] += gr / 8;
                rgbs[y][x] = process.writeRGB(new_color, new_color, new_color, rgb.getAlpha());
            }
        }
        return result;
    }
}
