/*
 * Makes a plain black-and-white image with a fixed cut and no spreading between neighbours: a
 * pixel whose red channel is below min becomes black, and any other becomes white. The
 * BufferedImage overload writes into a new TYPE_INT_RGB image. The ImageBuffer overload fills a
 * new RGB grid through ImageProcess.writeRGB and attaches it to a copy of the input.
 */
package com.dorvilin.meter.protocol.print.dither.algorithm;

import com.dorvilin.meter.protocol.print.dither.IDithering;
import com.dorvilin.meter.protocol.print.dither.ImageBuffer;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.image.RGB;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class SimpleThreshold implements IDithering {

    @Override
    public BufferedImage dither(BufferedImage source, int min) {
        //dst 为黑白效果
        BufferedImage dst = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        int w = source.getWidth();
        int h = source.getHeight();
        for(int y=0;y<h;y++)
        {
            for(int x=0;x<w;x++)
            {
                int pixel = source.getRGB(x, y);
                // get red
                Color c = new Color(pixel, true);
                int a = c.getAlpha();
                // Only red is read, so green and blue never matter. A min of 0 makes every pixel
                // white, and a min of 256 makes every pixel black.
                int newC = c.getRed() < min ? 0 : 255;

                dst.setRGB(x, y, new Color(newC,newC,newC,a).getRGB());
            }
        }
        return dst;
    }

    @Override
    public ImageBuffer dither(ImageBuffer image, ImageProcess imageProcess, int min) {
        //dst 为黑白效果
        RGB[][] dst = new RGB[image.getHeight()][image.getWidth()];
        ImageBuffer dstImage = image.copy();
        dstImage.setRgbs(dst);
        for(int y=0;y<image.getHeight();y++)
        {
            for(int x=0;x<image.getWidth();x++)
            {
                RGB rgb = image.getRgbs()[y][x];
                int newC = rgb.getRI() < min ? 0 : 255;
                dst[y][x] = imageProcess.writeRGB(newC,newC,newC,rgb.getAlpha());
            }
        }
        return dstImage;
    }
}
