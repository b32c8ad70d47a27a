// Stand-in for a missing part of the com.dorvilin scale SDK: the hex content of one MQTT item, written field by field and read back in the same order.
package com.dorvilin.meter.mqtt;

import com.dorvilin.common.model.simple.JSONModel;
import com.dorvilin.meter.mqtt.em.Encoding;
import com.dorvilin.meter.mqtt.entity.Mark;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.MQTTUtils;

import java.nio.charset.Charset;
import java.util.Objects;

/**
 * Content is hex text, two characters a byte. Numbers are little-endian with a fixed width in hex
 * characters; text is the charset's bytes ended by 00; a character is one byte. Packing appends
 * to the content (so an item is packed once) and parsing consumes it from the front.
 */
public class IMQTT extends JSONModel {
    private Charset charset;
    private StringBuffer buffer = new StringBuffer();

    public IMQTT() {
    }

    public IMQTT(Charset charset) {
        this.charset = charset;
    }

    public IMQTT(String content) {
        this.buffer = new StringBuffer(Objects.isNull(content) ? "" : content);
    }

    public IMQTT(Charset charset, String content) {
        this(content);
        this.charset = charset;
    }

    /**
     * Subclasses append their fields to what this returns; packing keeps what is already there.
     */
    public IMQTT packSubContent() {
        return this;
    }

    /**
     * Reads one item off the content; the base class has no layout of its own.
     */
    public IMQTT unpackSubContent(Mark mark) {
        return null;
    }

    /**
     * Subclasses read their fields here, in the order packSubContent writes them.
     */
    public void fillingSub() {
    }

    public boolean hasNext() {
        return buffer.length() > 0;
    }

    public String over() {
        return buffer.toString();
    }

    public IMQTT copy(IMQTT imqtt) {
        this.charset = imqtt.getCharset();
        this.buffer = new StringBuffer(imqtt.getBuffer());
        return this;
    }

    public IMQTT copy(Charset charset, String content) {
        this.charset = charset;
        this.buffer = new StringBuffer(Objects.isNull(content) ? "" : content);
        return this;
    }

    public void clear() {
        this.buffer = new StringBuffer();
    }

    // ---- packing ----

    public IMQTT appendCmd(String cmd) {
        buffer.append(cmd.toUpperCase());
        return this;
    }

    public IMQTT appendHex(String hex) {
        if (Objects.nonNull(hex)) {
            buffer.append(hex);
        }
        return this;
    }

    /**
     * Puts hex in front of the content (headers are added after the data).
     */
    public IMQTT appendTopHex(String hex) {
        buffer.insert(0, hex);
        return this;
    }

    /**
     * The number little-endian in width hex characters; null counts as 0.
     */
    public IMQTT append(Integer val, int width) {
        String hex = ByteUtils.appendFill(Integer.toHexString(Objects.isNull(val) ? 0 : val), width);
        buffer.append(ByteUtils.convert(hex).toUpperCase());
        return this;
    }

    /**
     * Text in the charset, ended by 00; null is written as the empty text.
     */
    public IMQTT append(String text) {
        if (Objects.nonNull(text)) {
            buffer.append(ByteUtils.toHexString(text.getBytes(charset())).toUpperCase());
        }
        buffer.append("00");
        return this;
    }

    public IMQTT append(char c) {
        buffer.append(ByteUtils.appendFill(Integer.toHexString(c & 0xFF), 2).toUpperCase());
        return this;
    }

    /**
     * Hex written with its bytes reversed.
     */
    public IMQTT appendCovert(String hex) {
        if (Objects.nonNull(hex) && !hex.isEmpty()) {
            buffer.append(ByteUtils.convert(hex).toUpperCase());
        }
        return this;
    }

    /**
     * A string of 0 and 1 as hex of width characters.
     */
    public IMQTT appendBin(String bin, int width) {
        int val = Objects.isNull(bin) || bin.isEmpty() ? 0 : Integer.parseInt(bin, 2);
        buffer.append(ByteUtils.appendFill(Integer.toHexString(val), width).toUpperCase());
        return this;
    }

    // ---- parsing ----

    public String parseHex(int width) {
        String hex = buffer.substring(0, width);
        buffer.delete(0, width);
        return hex;
    }

    /**
     * All content left.
     */
    public String parseHex() {
        return parseHex(buffer.length());
    }

    public String parseCmd() {
        return parseHex(4).toUpperCase();
    }

    public String parseCovert(int width) {
        return ByteUtils.convert(parseHex(width)).toUpperCase();
    }

    public Integer parseInt(int width) {
        return MQTTUtils.hex2Int(ByteUtils.convert(parseHex(width)));
    }

    public Character parseChar() {
        return (char) Integer.parseInt(parseHex(2), 16);
    }

    /**
     * Text up to the next 00 byte, which is consumed too.
     */
    public String parseText() {
        int end = 0;
        while (end + 2 <= buffer.length() && !"00".equals(buffer.substring(end, end + 2))) {
            end += 2;
        }
        String hex = parseHex(end);
        if (buffer.length() >= 2) {
            buffer.delete(0, 2);
        }
        return new String(ByteUtils.fromHexString(hex), charset());
    }

    /**
     * width hex characters as a string of 0 and 1, four per character.
     */
    public String parseBin(int width) {
        return MQTTUtils.int2Bit(MQTTUtils.hex2Int(parseHex(width)), width * 4);
    }

    private Charset charset() {
        return Objects.isNull(charset) ? Encoding.GBK.getCharset() : charset;
    }

    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    public StringBuffer getBuffer() {
        return buffer;
    }
}
