// Stands in for the AI scale SDK's camera crop setting of the scale area.
package com.minevo.wmpos.bean;

public class ScaleSetting {
    private Integer left;
    private Integer top;
    private Integer width;
    private Integer height;

    public Integer getLeft() {
        return left;
    }

    public void setLeft(Integer left) {
        this.left = left;
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
