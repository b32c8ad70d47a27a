// Stand-in for a missing part of the com.dorvilin scale SDK: an image held as pixels (RGB objects or "rrggbb" hex).
package com.dorvilin.meter.protocol.print.dither;

import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.meter.protocol.print.image.RGB;

public class ImageBuffer implements JSONModel {
    private int minX;
    private int minY;
    private int width;
    private int height;
    private int imageSize;
    private int type;
    private String absolutePath;
    private String name;
    private String suffix;
    // rgbs[y][x]
    private RGB[][] rgbs;
    // rgbHexs[y][x], "rrggbb"
    private String[][] rGBHexs;

    /**
     * A copy of the description; the pixel arrays are shared.
     */
    public ImageBuffer copy() {
        ImageBuffer buffer = new ImageBuffer();
        buffer.minX = minX;
        buffer.minY = minY;
        buffer.width = width;
        buffer.height = height;
        buffer.imageSize = imageSize;
        buffer.type = type;
        buffer.absolutePath = absolutePath;
        buffer.name = name;
        buffer.suffix = suffix;
        buffer.rgbs = rgbs;
        buffer.rGBHexs = rGBHexs;
        return buffer;
    }

    /**
     * Grey value (0 black - 255 white) of a pixel, read from the RGB objects or else the hex.
     */
    public int grey(int x, int y) {
        int r;
        int g;
        int b;
        if (rgbs != null && rgbs[y][x] != null) {
            RGB rgb = rgbs[y][x];
            r = rgb.getRI();
            g = rgb.getGI();
            b = rgb.getBI();
        } else {
            int color = Integer.parseInt(rGBHexs[y][x], 16);
            r = (color >> 16) & 0xFF;
            g = (color >> 8) & 0xFF;
            b = color & 0xFF;
        }
        return (r * 30 + g * 59 + b * 11) / 100;
    }

    public int getMinX() {
        return minX;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public int getMinY() {
        return minY;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public RGB[][] getRgbs() {
        return rgbs;
    }

    public void setRgbs(RGB[][] rgbs) {
        this.rgbs = rgbs;
    }

    public String[][] getRGBHexs() {
        return rGBHexs;
    }

    public void setRGBHexs(String[][] rGBHexs) {
        this.rGBHexs = rGBHexs;
    }
}
