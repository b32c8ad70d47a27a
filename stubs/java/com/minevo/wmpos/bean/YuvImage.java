// Stands in for the AI scale SDK's NV21 camera frame with its quality score.
package com.minevo.wmpos.bean;

public class YuvImage {
    private byte[] yuvData;
    private int width;
    private int height;
    private float foul;

    public YuvImage() {
    }

    public YuvImage(byte[] yuvData, int width, int height) {
        this.yuvData = yuvData;
        this.width = width;
        this.height = height;
    }

    @Override
    public YuvImage clone() {
        YuvImage image = new YuvImage(yuvData == null ? null : yuvData.clone(), width, height);
        image.foul = foul;
        return image;
    }

    public byte[] getYuvData() {
        return yuvData;
    }

    public void setYuvData(byte[] yuvData) {
        this.yuvData = yuvData;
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

    public float getFoul() {
        return foul;
    }

    public void setFoul(float foul) {
        this.foul = foul;
    }
}
