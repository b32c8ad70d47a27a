/*
 * Holds a hex payload and a moving [start, end) window over it, so the payload goes to the printer
 * in chunks sized by what the printer reports. PrintResponse.callBack drives it: after each reply
 * it calls setSubContentLength with the printer's buffer length and sends the next window,
 * stopping once end reaches the content length. The first flag forces at least one further send
 * after the first reply.
 */
package com.dorvilin.meter.protocol.print.entity;

import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.entity._interface.IPrintRequest;
import com.dorvilin.meter.protocol.print.link.IPrintBack;

import org.apache.commons.lang3.StringUtils;

/**
 * 请求打印机 内容封装父类
 *          <b> start / end </b> 当前包在完整内容中的起止位置
 */
public class PrintRequest<T extends PrintResponse> implements IPrintRequest{

    /** 完整的内容 报文*/
    private String content = "";
    /** 当前循环取值的子内容*/
    private String subContent = "";
    // 首包旗帜
    private boolean first = true;
    // 当前包 开始/结束位置
    private Integer start = 0;
    /**
     * Exclusive end in hex characters. Both indexes start at 0, an empty window, until
     * setSubContentLength or addAllPackage moves them.
     */
    private Integer end = 0;
    // crc
    private String crc;
    // 回调
    private IPrintBack printBack;
    // sdk端调用打印
    private boolean sdk = false;

    /**
     * 判断是否 开始包
     * @return
     */
    public boolean isStart() {
        return start == 0;
    }

    /**
     * 判断是否 终止包
     * @return
     */
    public boolean isEnd() {
        // Same test as sendEnd: true once the window reaches the end of content.
        return end.equals(content.length());
    }

    /**
     * 截取当前标记的  content
     * @return
     */
    public String subContent() {
        // Also stores the slice in subContent, which subContentLength and subContentHexLength
        // read, so it must be called before them.
        return subContent = content.substring(start, end);
    }

    /**
     * 当前包 长度（十六进制字符数）
     * @return
     */
    public Integer subContentLength() {
        return subContent.length();
    }

    /**
     * 当前包 字节长度的十六进制字符串
     * @return
     */
    public String subContentHexLength(){
        // Halves the hex character count to get bytes and pads the hex to an even length. E.g. 400
        // characters give 200 bytes, "c8", and 20 characters give "a", padded to "0a".
        String lengthl= Integer.toHexString(subContentLength()/2);
        return (lengthl.length()%2)!=0  ? "0"+lengthl: lengthl;
    }
    /**
     * 计算下一包的 起止位置
     * @param subContentLength
     * @return
     */
    public PrintRequest setSubContentLength(Integer subContentLength) {
        // The length is in hex characters, and end is clamped to the content length. E.g. 1000
        // characters at 400 per step give windows 0-400, 400-800 and 800-1000.
        start = end;
        end += subContentLength;
        if(end > content.length()){
            end = content.length();
        }
        PrintFactory.getInstance().debug(String.format("bufferLength：[%s]， start：[%s]，end：[%s]",subContentLength,start,end));
        return this;
    }

    /**
     * 请求所有内容 不需要分包
     * @return
     */
    public PrintRequest addAllPackage(){
        first = false;
        start = 0;
        // A blank content has no length to cover, so end falls back to 65535.
        end = StringUtils.isNotBlank(content)?content.length():65535;
        return this;
    }

    /**
     * 判断是否需要 结束发送 完成当前指令
     * @return
     */
    public boolean sendEnd(){
       return end.equals(content.length());
    }

    /**
     * 是否拥有 crc信息
     * @return
     */
    public boolean hasCrc() {
        return StringUtils.isNotBlank(crc);
    }

    public IPrintBack getPrintBack() {
        return printBack;
    }

    public void setPrintBack(IPrintBack printBack) {
        this.printBack = printBack;
    }

    // get - set
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getEnd() {
        return end;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public boolean isSdk() {
        return sdk;
    }

    public void setSdk(boolean sdk) {
        this.sdk = sdk;
    }
}
