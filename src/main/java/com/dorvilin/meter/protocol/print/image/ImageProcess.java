/*
 * Contract for pixel packing, file reading and writing, and resizing. ImageBuilder uses readImage
 * to load sources and writeImage to save targets.
 */
package com.dorvilin.meter.protocol.print.image;

import com.dorvilin.meter.protocol.print.dither.ImageBuffer;

import java.io.File;

public interface ImageProcess {

    RGB readRGB(int pointPixel);

    /**
     * 写入点图数据
     * @param alpha 不透明度
     */
    RGB writeRGB(int r, int g, int b, int alpha);

    int writeRGB(RGB rgb);

    ImageBuffer readImage(File file);

    void writeImage(ImageBuffer ib, File file);

    ImageBuffer compress(ImageBuffer ib, int width, int height);

}
