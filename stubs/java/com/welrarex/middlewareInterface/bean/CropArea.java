// Stands in for the AI middleware SDK's crop area bean (width, height, x, y of the recognition area).
package com.welrarex.middlewareInterface.bean;

public class CropArea extends XYWHArea {

    public CropArea() {
    }

    public CropArea(int w, int h, int x, int y) {
        this.areaWidth = w;
        this.areaHeight = h;
        this.x = x;
        this.y = y;
    }

    public CropArea(XYWHArea area) {
        this(area.getAreaWidth(), area.getAreaHeight(), area.getX(), area.getY());
    }

    public int getW() {
        return areaWidth;
    }

    public void setW(int w) {
        this.areaWidth = w;
    }

    public int getH() {
        return areaHeight;
    }

    public void setH(int h) {
        this.areaHeight = h;
    }

    @Override
    public String toString() {
        return "CropArea{x=" + x + ", y=" + y + ", w=" + areaWidth + ", h=" + areaHeight + "}";
    }
}
