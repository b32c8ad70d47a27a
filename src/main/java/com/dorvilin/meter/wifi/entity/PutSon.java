/*
 * Decodes one fixed-size record from a ContentParse. The constructor reads twelve fields in a set
 * order and keeps each one as the string the parser returns. The getters and setters then expose
 * those strings without any conversion.
 */
package com.dorvilin.meter.wifi.entity;

import com.dorvilin.meter.wifi.model.ContentParse;

public class PutSon {

    // 按顺序解析：前8个字段各1字节，后4个字段各2字节
    private String number;
    private String sgin0;
    private String sgin1;
    private String sgin2;
    private String term;
    private String angle;
    private String align;
    private String fontNum;
    private String horizontal;
    private String vertical;
    private String width;
    private String high;

    /**
     * Each call advances the shared parser, so the order of these assignments is the record
     * layout; swapping two lines shifts every later field, and the caller's parser ends up
     * positioned after this record.
     */
    public PutSon(ContentParse parse) {
        this.number = parse.parse1Bytes();
        this.sgin0 = parse.parse1Bytes();
        this.sgin1 = parse.parse1Bytes();
        this.sgin2 = parse.parse1Bytes();
        this.term = parse.parse1Bytes();
        this.angle = parse.parse1Bytes();
        this.align = parse.parse1Bytes();
        this.fontNum = parse.parse1Bytes();
        // From here each field is twice as wide; with the sizes given above, one record spans 8 +
        // 4 × 2 = 16 bytes of the payload.
        this.horizontal = parse.parse2Bytes();
        this.vertical = parse.parse2Bytes();
        this.width = parse.parse2Bytes();
        this.high = parse.parse2Bytes();
    }

    /**
     * The accessors neither convert nor validate, so a setter can store any string, including
     * null, in place of a parsed field.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSgin0() {
        return sgin0;
    }

    public void setSgin0(String sgin0) {
        this.sgin0 = sgin0;
    }

    public String getSgin1() {
        return sgin1;
    }

    public void setSgin1(String sgin1) {
        this.sgin1 = sgin1;
    }

    public String getSgin2() {
        return sgin2;
    }

    public void setSgin2(String sgin2) {
        this.sgin2 = sgin2;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getFontNum() {
        return fontNum;
    }

    public void setFontNum(String fontNum) {
        this.fontNum = fontNum;
    }

    public String getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(String horizontal) {
        this.horizontal = horizontal;
    }

    public String getVertical() {
        return vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }
}
