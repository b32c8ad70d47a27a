// Stands in for the USB (UVC) camera library's preview size entry.
package com.welrarex.usb;

public class PreviewSize {
    public final int type;
    public final int frameType;
    public final int index;
    public final int width;
    public final int height;

    public PreviewSize(int type, int frameType, int index, int width, int height) {
        this.type = type;
        this.frameType = frameType;
        this.index = index;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
