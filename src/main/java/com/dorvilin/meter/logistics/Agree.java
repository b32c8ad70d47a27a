/*
 * Base description of one fixed-length device reply frame, identified by a numbered name and an
 * expected byte length. Subclasses narrow check with marker bytes at fixed offsets. parse
 * hex-encodes the stored bytes and, if check passes, turns that hex into ASCII text, otherwise
 * appends a mismatch note, saving the outcome in result. compareTo orders frames by their number,
 * so a sorted list runs from lowest to highest.
 */
package com.dorvilin.meter.logistics;

import com.dorvilin.meter.utils.ByteUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 设备返回协议实例
 */
public class Agree implements Serializable, Comparable<Agree> {
    private int order;
    private String agreeName;
    private int length;
    private String nikeName;
    private boolean state = false;
    private byte[] bytes;

    private String result;

    public Agree() {
    }

    public Agree(String agreeName, int length) {
        // The number is what remains after removing the marker text from the name, e.g. 协议10 gives
        // 10; a remainder that is not a plain integer throws NumberFormatException.
        this.order = Integer.parseInt(agreeName.replace("协议", ""));
        this.agreeName = agreeName;
        this.length = length;
    }

    public Agree(byte[] bytes) {
        this.bytes = bytes;
    }

    public Agree(String agreeName, int length, byte[] bytes) {
        this(agreeName, length);
        this.bytes = bytes;
    }

    public Agree(String agreeName, int length, String nikeName) {
        this(agreeName, length);
        this.nikeName = nikeName;
    }

    public Agree(String agreeName, int length, String nikeName, byte[] bytes) {
        this(agreeName, length, nikeName);
        this.bytes = bytes;
    }


    public Agree(String agreeName, int length, String nikeName, boolean state) {
        this(agreeName, length, nikeName);
        this.state = state;
    }

    public Agree(String agreeName, int length, String nikeName, boolean state, byte[] bytes) {
        this(agreeName, length, nikeName, state);
        this.bytes = bytes;
    }


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getAgreeName() {
        return agreeName;
    }

    public void setAgreeName(String agreeName) {
        this.agreeName = agreeName;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * order 值越大等级越高
     * 实现该接口代表是可比较的  需要重写该方法
     *
     * @param other 另外一个协议
     * @return
     */
    @Override
    public int compareTo(Agree other) {
        // Ascending by order: with this at 3 and other at 10, the result is -1, so 3 sorts first.
        if (other.getOrder() == this.order) return 0;
        else if (other.getOrder() < this.order) return 1;
        return -1;
    }


    public boolean check(byte[] bytes) {
        // Non-null and exactly length bytes; subclasses test their marker bytes only after this
        // passes, which keeps their index reads in range.
        return Objects.nonNull(bytes) && bytes.length == this.length;
    }

    /**
     * Returns a new empty buffer; overrides append their own text to it.
     */
    public StringBuffer assembler(String id) {
        StringBuffer buf = new StringBuffer();
        return buf;
    }

    public String parse() {
        // Hex is computed before check, so the mismatch message still shows the raw bytes.
        String str = ByteUtils.toHexAscii(bytes);
        String info;
        if (check(bytes)) {
            info = ByteUtils.hex2Ascii(str);
        } else {
            info = str + " 数据包协议不正确";
        }
        this.result = info;
        return info;
    }

}
