// Stands in for the AI middleware SDK's image handed to the engine (pixel data, size, data and colour type).
package com.welrarex.middleware.image;

public abstract class ImageData {
    protected byte[] data;
    protected int width;
    protected int height;
    protected int dataType;
    protected int colorType;

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDataType() {
        return dataType;
    }

    public int getColorType() {
        return colorType;
    }
}
