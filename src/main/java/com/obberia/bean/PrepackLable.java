/*
 * Describes one element of a prepack label layout. It holds the element's name, a default value,
 * its position (x, y), scale factors, font and barcode options, and the spare string fields bz1 to
 * bz3. Instances can be copied in two ways. clone makes a shallow copy through Object.clone, while
 * copy overwrites this object's fields with those of another, so existing references to the
 * receiving object see the new values. Every field is a primitive or an immutable String, so
 * either kind of copy is independent of its source.
 */
package com.obberia.bean;

public class PrepackLable implements Cloneable {
    private String name;
    private boolean showLableKey;
    private String defaultValue;
    private int id;
    private boolean add;
    /**
     * Non-zero defaults: barcode height 4, both scale factors 1 and bz1 "1". A new element that
     * never has its setters called keeps these values.
     */
    private int barcodeHeight = 4;
    private boolean bold;
    /**
     * fontSize has a setter but no getter. It is still carried over by clone and copy.
     */
    private int fontSize;
    private boolean humanReadable;
    private boolean up_down;
    private int x;
    private int xScale = 1;
    private int y;
    private int yScale = 1;
    private String bz1 = "1";
    private int templateId;
    private int labelMode;
    private String bz2;
    private String bz3;
    private int showGoodsBar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowLableKey() {
        return showLableKey;
    }

    public void setShowLableKey(boolean showLableKey) {
        this.showLableKey = showLableKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public int getBarcodeHeight() {
        return barcodeHeight;
    }

    public void setBarcodeHeight(int barcodeHeight) {
        this.barcodeHeight = barcodeHeight;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isHumanReadable() {
        return humanReadable;
    }

    public void setHumanReadable(boolean humanReadable) {
        this.humanReadable = humanReadable;
    }

    public boolean isUp_down() {
        return up_down;
    }

    public void setUp_down(boolean up_down) {
        this.up_down = up_down;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getxScale() {
        return xScale;
    }

    public void setxScale(int xScale) {
        this.xScale = xScale;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getyScale() {
        return yScale;
    }

    public void setyScale(int yScale) {
        this.yScale = yScale;
    }

    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getLabelMode() {
        return labelMode;
    }

    public void setLabelMode(int labelMode) {
        this.labelMode = labelMode;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }

    public int getShowGoodsBar() {
        return showGoodsBar;
    }

    public void setShowGoodsBar(int showGoodsBar) {
        this.showGoodsBar = showGoodsBar;
    }

    /**
     * The class implements Cloneable, so super.clone does not raise CloneNotSupportedException
     * here. The covariant return type saves callers a cast.
     */
    @Override
    public PrepackLable clone() throws CloneNotSupportedException {
        return (PrepackLable) super.clone();
    }

    /**
     * Overwrites each field one by one. A field added to the class must also be added here, or
     * copy leaves it as it was. A null lable throws NullPointerException at the first assignment.
     */
    public void copy(PrepackLable lable) {
        this.name = lable.name;
        this.showLableKey = lable.showLableKey;
        this.defaultValue = lable.defaultValue;
        this.id = lable.id;
        this.add = lable.add;
        this.barcodeHeight = lable.barcodeHeight;
        this.bold = lable.bold;
        this.fontSize = lable.fontSize;
        this.humanReadable = lable.humanReadable;
        this.up_down = lable.up_down;
        this.x = lable.x;
        this.xScale = lable.xScale;
        this.y = lable.y;
        this.yScale = lable.yScale;
        this.bz1 = lable.bz1;
        this.templateId = lable.templateId;
        this.labelMode = lable.labelMode;
        this.bz2 = lable.bz2;
        this.bz3 = lable.bz3;
        this.showGoodsBar = lable.showGoodsBar;
    }
}
