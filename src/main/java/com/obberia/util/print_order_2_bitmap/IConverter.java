/*
 * Defines the shape of the result of turning an order string into a layout. convert returns a Pair
 * whose first element holds page-level Config and whose second holds the list of Data items. Each
 * Data carries a position, two int fields bgColor and itColor, and one ContentData, which holds a
 * type and up to three payloads: text, barcode or QR code. Every nested class is a mutable holder
 * with no validation; fields not yet set are 0, false or null.
 */
package com.obberia.util.print_order_2_bitmap;

import android.util.Pair;

import java.util.List;

public interface IConverter {
    /**
     * Nothing in the signature says whether the Pair or its list may be null for empty or
     * unparsable input, so callers must check.
     */
    Pair<Config, List<Data>> convert(String orderStr);


    /**
     * First element of convert's Pair; each field keeps its default until a setter runs.
     */
    class Config {
        private boolean cls;
        private int gap;
        private int density;
        private int dotPerMm;
        private int direction;
        private int width;
        private int height;
        private boolean isMm;
        /**
         * Each pair holds two boxed Integers, and the pair is null until setPrint or setSound is
         * called; unboxing a null element into an int throws NullPointerException.
         */
        private Pair<Integer, Integer> print;
        private Pair<Integer, Integer> sound;
        private String preOrders;

        public boolean isCls() {
            return cls;
        }

        public void setCls(boolean cls) {
            this.cls = cls;
        }

        public int getGap() {
            return gap;
        }

        public void setGap(int gap) {
            this.gap = gap;
        }

        public int getDensity() {
            return density;
        }

        public void setDensity(int density) {
            this.density = density;
        }

        public int getDotPerMm() {
            return dotPerMm;
        }

        public void setDotPerMm(int dotPerMm) {
            this.dotPerMm = dotPerMm;
        }

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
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

        /**
         * Under the JavaBeans boolean convention, isMm and setMm expose this field as a property
         * named "mm".
         */
        public boolean isMm() {
            return isMm;
        }

        public void setMm(boolean mm) {
            isMm = mm;
        }

        public Pair<Integer, Integer> getPrint() {
            return print;
        }

        public void setPrint(Pair<Integer, Integer> print) {
            this.print = print;
        }

        public Pair<Integer, Integer> getSound() {
            return sound;
        }

        public void setSound(Pair<Integer, Integer> sound) {
            this.sound = sound;
        }

        public String getPreOrders() {
            return preOrders;
        }

        public void setPreOrders(String preOrders) {
            this.preOrders = preOrders;
        }
    }

    /**
     * 打印内容项配置
     */
    class Data {
        /**
         * Coordinates and the two int fields are stored as given, with no range checks, so
         * negative values pass through.
         */
        private int bgColor;
        private int x;
        private int y;
        private int itColor;
        /**
         * Null until setContentData runs, so readers must check it before calling getType.
         */
        private ContentData contentData;

        public int getBgColor() {
            return bgColor;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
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

        public int getItColor() {
            return itColor;
        }

        public void setItColor(int itColor) {
            this.itColor = itColor;
        }

        public ContentData getContentData() {
            return contentData;
        }

        public void setContentData(ContentData contentData) {
            this.contentData = contentData;
        }
    }

    /**
     * type is fixed at construction, but each of the three payload fields can be set on its own,
     * so any number of them may be filled. Readers should take the payload that matches type and
     * expect null for the others.
     */
    class ContentData {
        private final int type;
        private ContentDataText mContentDataText;
        private ContentDataBarCode mContentDataBarCode;
        private ContentDataQrCode mContentDataQrCode;

        /**
         * type is a plain int, and nothing here checks it against the DataType constants.
         */
        public ContentData(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public ContentDataText getContentDataText() {
            return mContentDataText;
        }

        public void setContentDataText(ContentDataText mContentDataText) {
            this.mContentDataText = mContentDataText;
        }

        public ContentDataBarCode getContentDataBarCode() {
            return mContentDataBarCode;
        }

        public void setContentDataBarCode(ContentDataBarCode mContentDataBarCode) {
            this.mContentDataBarCode = mContentDataBarCode;
        }

        public ContentDataQrCode getContentDataQrCode() {
            return mContentDataQrCode;
        }

        public void setContentDataQrCode(ContentDataQrCode mContentDataQrCode) {
            this.mContentDataQrCode = mContentDataQrCode;
        }
    }


    /**
     * The no-argument constructor leaves content null and both scales at 0.0f.
     */
    class ContentDataText {
        private String content;
        private float scaleX;
        private float scaleY;

        public ContentDataText() {
        }

        public ContentDataText(String content, float scaleX, float scaleY) {
            this.content = content;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }
    }

    /**
     * codeType is a free-form String; none of these fields are checked here.
     */
    class ContentDataBarCode {
        private String codeType;
        private int height;
        private int narrow;
        private int barcodeTextAlign;
        private int rotation;
        private String content;

        public String getCodeType() {
            return codeType;
        }

        public void setCodeType(String codeType) {
            this.codeType = codeType;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getNarrow() {
            return narrow;
        }

        public void setNarrow(int narrow) {
            this.narrow = narrow;
        }

        public int getBarcodeTextAlign() {
            return barcodeTextAlign;
        }

        public void setBarcodeTextAlign(int barcodeTextAlign) {
            this.barcodeTextAlign = barcodeTextAlign;
        }

        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * level is a free-form String; every field starts unset.
     */
    class ContentDataQrCode {
        private String level;
        private int width;
        private int rotation;
        private String content;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
