/*
 * Parses an incoming frame's payload by consuming it from the front: each reader takes bytes from
 * content, turns them into a number or string and replaces content with the remainder. Calls must
 * therefore follow the field order of the payload, and setContent has to be called before any
 * reader. Extending CommandResponse gives text() the encoding setting, with GBK when none is set.
 */
package com.dorvilin.meter.wifi.entity;

import com.dorvilin.common.utils.ASCIIUtils;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.wifi.constant.CommandType;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Arrays;

public class CommandRequest extends CommandResponse {

    /**
     * Raw frame as received; the readers work only on content and never touch this array.
     */
    private byte[] bytes;

    private byte[] content;

    private byte[] filling ;//包尾

    private int crc;

    /**
     * Stays true until a caller records a failed check with setCrcr(false).
     */
    private boolean crcr = true;// 默认crc检验成功

    private CommandType type ;

    private String service;

    public CommandRequest() {super();}

    public CommandRequest(byte[] bytes) {
        super();
        this.bytes=bytes;
    }

    /**
     * length must not exceed the bytes left, since the second copy needs length <= content.length.
     */
    public byte[] lengthData(int length){
        byte[] data = Arrays.copyOfRange(content, 0, length);
        content = Arrays.copyOfRange(content, length, content.length);
        return data;
    }

    /**
     * 读取4字节数值
     */
    public BigDecimal bigDecimal(){
        return new BigDecimal(integer(4));
    }

    /**
     * 读取指定长度的数值（低字节在前）
     */
    public Integer integer(int length){
        // The bytes are reversed so the low-byte-first order reads as a normal hex string; for
        // example bytes 34 12 give 1234, which is 4660. Four-byte values from 80000000 up do not
        // fit parseInt.
        String value = ByteUtils.toHexString(ByteUtils.reverse(lengthData(length)));
        return Integer.parseInt(value,16);
    }

    /**
     * 读取指定长度的长度字段
     */
    public String lengthField(int length){
        String value = ByteUtils.toHexAscii(Arrays.copyOfRange(content, 0, length));
        content = Arrays.copyOfRange(content, length, content.length);
        return value;
    }

    /**
     * 读取指定长度的Ascii字符串
     */
    public String textField(int length){
        String value = ASCIIUtils.convertHexToString(ByteUtils.toHexAscii(Arrays.copyOfRange(content, 0, length)));
        content = Arrays.copyOfRange(content, length, content.length);
        return value;
    }

    /**
     * 读取以00结尾的Ascii字符串，不需要长度字段
     */

    public String textField(){
        // content must contain a 00 byte; the text before it is returned and the terminator is
        // consumed too, hence length + 1.
        int length = index(content, (byte) 0);

        String value = ASCIIUtils.convertHexToString(ByteUtils.toHexAscii(Arrays.copyOfRange(content, 0, length)));
        content = Arrays.copyOfRange(content, length + 1, content.length);
        return value;
    }

    /**
     * 读取以00结尾的文字，按设定的字符集解析
     */
    public String text(){
        int length = index(content, (byte) 0);

        String value ;
        try {
            // If the encoding name is unsupported the field is still consumed below, so later
            // reads stay aligned even though the value is Unknow.
            value = new String(Arrays.copyOfRange(content, 0, length),super.getEncoding());
        } catch (UnsupportedEncodingException e) {
            System.err.println("商品名字符集解析失败"+e.getMessage());
            value = "Unknow";
        }
        content = Arrays.copyOfRange(content, length + 1, content.length);
        return value;
    }




    /**
     *
     * 获得指定字节target在数组data中的第一个位置
     * @return 找到了就返回第一个位置，找不到是返回-1
     */
    private int index(byte[] data, byte target){
        // Linear scan from the start, so with several zero bytes the first one ends the field.
        for(int i = 0; i < data.length; i++){
            if(data[i] == target) {
                return i;
            }
        }
        return -1;
    }




    /**
     * 读取指定长度的数值（低字节在前）
     */
    public Long number(int length){
        // Same low-byte-first order as integer, but parsed as a Long, so four-byte values above
        // 7FFFFFFF are fine.
        Long value = Long.valueOf(ByteUtils.toHexString(ByteUtils.reverse(Arrays.copyOfRange(content, 0, length))), 16);
        content = Arrays.copyOfRange(content, length, content.length);
        return value;
    }

    /**
     * 读取指定长度的字符编码并转为字符
     */
    public Character character(int length){
        // Unlike integer and number, the bytes are not reversed: two bytes 00 41 give code 0x41,
        // the character A.
        Character c = (char) Integer.valueOf(ByteUtils.toHexString(Arrays.copyOfRange(content, 0, length)),16).intValue();
        content = Arrays.copyOfRange(content, length, content.length);
        return c;
    }

    public String contentString(){
        // Renders only the bytes not yet consumed by the readers.
        return ByteUtils.bytes2HexString(content);
    }



    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public byte[] getFilling() {
        return filling;
    }

    public void setFilling(byte[] filling) {
        this.filling = filling;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public boolean isCrcr() {
        return crcr;
    }

    public void setCrcr(boolean crcr) {
        this.crcr = crcr;
    }

    public CommandType getType() {
        return type;
    }

    public void setType(CommandType type) {
        this.type = type;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
