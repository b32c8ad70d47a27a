// Stand-in for a missing part of the com.dorvilin scale SDK: an image as printer dots, one value per pixel row by row (1 prints).
package com.dorvilin.meter.protocol.print.dither;

import com.dorvilin.common.model.inter.JSONModel;

public class DitherVal implements JSONModel {
    private int x;
    private int y;
    private int width;
    private int height;
    private int[] data;

    public DitherVal() {
    }

    /**
     * Dots of the image by Floyd-Steinberg error diffusion around the parameter's threshold.
     */
    public DitherVal(ImageBuffer buffer, DitherParam param) {
        this.x = buffer.getMinX();
        this.y = buffer.getMinY();
        this.width = buffer.getWidth();
        this.height = buffer.getHeight();
        int threshold = param == null ? DitherParam.DEFAULT_THRESHOLD : param.getThreshold();
        int[] grey = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                grey[row * width + col] = buffer.grey(col, row);
            }
        }
        this.data = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int i = row * width + col;
                int old = grey[i];
                int now = old < threshold ? 0 : 255;
                data[i] = now == 0 ? 1 : 0;
                int error = old - now;
                if (col + 1 < width) {
                    grey[i + 1] += error * 7 / 16;
                }
                if (row + 1 < height) {
                    if (col > 0) {
                        grey[i + width - 1] += error * 3 / 16;
                    }
                    grey[i + width] += error * 5 / 16;
                    if (col + 1 < width) {
                        grey[i + width + 1] += error / 16;
                    }
                }
            }
        }
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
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

    public int[] getData() {
        return data;
    }

    public void setData(int[] data) {
        this.data = data;
    }
}
