/*
 * Builds an outgoing response as a hex string: start() opens an empty buffer, each append method
 * adds the hex form of one value, and over() returns the accumulated text. Every append returns
 * this, so calls chain in the order the fields must appear. Text appends encode with the charset
 * chosen by setEncoding, which must be called before them; getEncoding reports GBK when nothing is
 * set.
 */
package com.dorvilin.meter.wifi.entity;

import com.dorvilin.common.utils.ASCIIUtils;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.wifi.model.PackageMark;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class CommandResponse extends JHObject {

    private String nid;
    private int contentLength;
    private String encoding;
    private PackageMark packageMark;//包标记
    private StringBuffer responseContent;//返回内容
    /**
     * Set only by setEncoding; it stays null otherwise, even while getEncoding reports GBK.
     */
    private Charset charset;

    public CommandResponse() {
        super();
    }

    /**
     * Must run before any append; it also drops earlier content, so one object can build several
     * responses in turn.
     */
    public CommandResponse start() {
        responseContent = new StringBuffer();
        return this;
    }

    public String over() {
        return getResponseContent().toString();
    }


    public CommandResponse appendAscii(String value) {
        this.responseContent.append(ASCIIUtils.convertStringToHex(value));
        return this;
    }

    public CommandResponse appendHex(String hex) {
        this.responseContent.append(hex);
        return this;
    }
    /**
     * Always ends the field with 00, so a blank value yields just 00 and a reader can find the
     * field's end at the zero byte.
     */
    public CommandResponse appendText(String value) {
        if (StringUtils.isNotBlank(value)) {
            this.responseContent.append(ByteUtils.toHexString(value.getBytes(charset)));
        }
        this.responseContent.append("00");
        return this;
    }

    /**
     * 支持多行显示，每行末尾追加0x0b
     */
    public CommandResponse appendTextLine(String value) {
        if (StringUtils.isNotBlank(value)) {
            // The platform line separator is checked first, and bare newlines are handled by the
            // second branch; "ab\ncd" becomes the bytes of ab, 0b, the bytes of cd, 0b, then 00.
            // split drops trailing empty pieces, so "ab\n" gives a single line.
            if(value.contains(System.lineSeparator())){
                String[] str = value.split(System.lineSeparator());
                for (String s : str) {
                    this.responseContent.append(ByteUtils.toHexString(ByteUtils.byteMerger(s.getBytes(charset),new byte[]{0x0b})));
                }
            }
            else if(value.contains("\n")){
                String[] str = value.split("\\n");
                for (String s : str) {
                    this.responseContent.append(ByteUtils.toHexString(ByteUtils.byteMerger(s.getBytes(charset),new byte[]{0x0b})));
                }
            }
            else {
                this.responseContent.append(ByteUtils.toHexString(value.getBytes(charset)));
            }
        }
        this.responseContent.append("00");
        return this;
    }

    /**
     * Writes the encoded bytes with no terminator; a blank value adds nothing.
     */
    public CommandResponse append(String value) {
        if (StringUtils.isNotBlank(value)) {
            this.responseContent.append(ByteUtils.toHexString(value.getBytes(charset)));
        }
        return this;
    }
    public CommandResponse append(char value) {
        // A char is passed on with a width of two hex digits, one byte; append1Bytes does the same
        // for an int.
        return appendBytes(value,2);
    }
    public CommandResponse append1Bytes(int value) {
        return appendBytes(value,2);
    }
    public CommandResponse append(int value) {
        // Unlike the fixed-width forms, the width here is whatever ByteUtils.convertHex makes of
        // the plain hex of value.
        this.responseContent.append(ByteUtils.convertHex(Long.toHexString(value)));
        return this;
    }
    public CommandResponse append2Bytes(int value) {
        return appendBytes(value,4);
    }
    public CommandResponse append4Bytes(long value) {
        return appendBytes(value,8);
    }
    public CommandResponse append(BigDecimal decimal) {
        // The decimal is turned into a long by ByteUtils.toSPF and written with a width of eight
        // hex digits, four bytes.
        this.responseContent.append(ByteUtils.completeBytes(Long.toHexString(ByteUtils.toSPF(decimal)),8));
        return this;
    }
    public CommandResponse append(short value) {
        return appendBytes(value,4);
    }
    public CommandResponse append(Date date) {
        return append(date, null);
    }

    public CommandResponse append(Date date,Integer zone) {
        // A null zone means UTC+8.
        if(Objects.isNull(zone)){
            zone = 8;
        }
        // Converting the instant to wall-clock time and back with the same offset returns its
        // epoch seconds, so the zone only decides where the start time is placed: a date one hour
        // after the start time in that zone gives 3600, hex e10.
        LocalDateTime startTime = ByteUtils.getStartTime();
        // Seconds between the date's wall-clock time in the given zone and
        // ByteUtils.getStartTime(), written as 8 hex digits.
        String time = ByteUtils.completeBytes(Long.toHexString(LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.ofHours(zone)).toEpochSecond(ZoneOffset.ofHours(zone)) - startTime.toEpochSecond(ZoneOffset.ofHours(zone))), 8);
        this.responseContent.append(time);
        return this;
    }


    /**
     * Hands the hex of value to ByteUtils.completeBytes with a width of maxLenth digits; widths 2,
     * 4 and 8 stand for 1, 2 and 4 bytes.
     */
    private CommandResponse appendBytes(long value, int maxLenth) {
        String s = ByteUtils.completeBytes(Long.toHexString(value), maxLenth);
        this.responseContent.append(s);
        return this;
    }



    public PackageMark getPackageMark() {
        return packageMark;
    }

    public void setPackageMark(PackageMark packageMark) {
        this.packageMark = packageMark;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getEncoding() {
        return StringUtils.isNotBlank(encoding)?encoding:"GBK";
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
        // encoding is assigned before Charset.forName runs, so an unknown name still changes
        // encoding, while the call throws and charset keeps its old value.
        this.charset = Charset.forName(StringUtils.isNotBlank(encoding)?encoding:"GBK");
    }

    public StringBuffer getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(StringBuffer responseContent) {
        this.responseContent = responseContent;
    }
}
