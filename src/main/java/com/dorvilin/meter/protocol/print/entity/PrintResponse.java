/*
 * Parses hex frames received from the printer and drives the chunked send held in a PrintRequest.
 * callBack validates the text, splits a frame with parse, and maps its status byte to an exception
 * in parseCheck. It then reports progress and either sends the next chunk or delivers the raw and
 * typed results to the request's callback. The parse* helpers consume the payload from the front
 * of subContent, so subclasses call them in field order.
 */
package com.dorvilin.meter.protocol.print.entity;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.entity._interface.IPrintResponse;
import com.dorvilin.meter.protocol.print.produce.entity.PrintBackResponse;
import com.dorvilin.meter.utils.ByteUtils;

import java.lang.reflect.ParameterizedType;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 解析 打印 机 返回结果封装
 */
public class PrintResponse<T extends PrintBackResponse,U extends PrintRequest> implements IPrintResponse<T,U> {

    private PrintMark mark;
    // 当前接收包的 长度
    private int contentLength;
    // 去除长度位 单包接收内容
    private String content;
    // 当前位置 剩余包
    private String subContent;
    // crc
    private String crc;
    // 包状态
    private String state;

    /*
    * 缓存 上一包 遗留 字节
    * */
    private String cache ="" ;

    /**
     * Printer buffer and receive sizes in hex characters, each twice the byte value in the frame.
     */
    private Integer bufferLength;
    private Integer receiveLength;

    public PrintMark getMark() {
        return mark;
    }

    public void setMark(PrintMark mark) {
        this.mark = mark;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getBufferLength() {
        return bufferLength;
    }

    public Integer bufferLength() {
        return bufferLength/2;
    }

    public void setBufferLength(Integer bufferLength) {
        this.bufferLength = bufferLength;
    }

    public Integer getReceiveLength() {
        return receiveLength;
    }

    public void setReceiveLength(Integer receiveLength) {
        this.receiveLength = receiveLength;
    }

    @Override
    public String toString() {
        return "PrintResponse{" +
                "mark=" + mark.toString() +
                ", contentLength=" + contentLength +
                ", content='" + content + '\'' +
                ", subContent='" + subContent + '\'' +
                ", crc='" + crc + '\'' +
                ", state='" + state + '\'' +
                ", bufferLength=" + bufferLength +
                ", receiveLength=" + receiveLength +
                ", cache='" + cache + '\'' +
                '}';
    }

    @Override
    public void callBack(String response, U request) {
        try {
            // check result 检查响应结果
            checkResponse(response);
            // parse response 基本解析
            if (StringUtils.isBlank(parse(response.replace(" ","")))) {
                return;
            }
            parseCheck(request);
            // analysis response.getContent() 深度解析 获取返回数据
            if(StringUtils.isNotBlank(content)) {
                analysis();
                analysisCheck(request);
            }
            // 进度通知
            if (Objects.nonNull(request.getPrintBack())) {
                try {
                    // Reports the end of the chunk just acknowledged, before the window advances.
                    // A listener exception is printed and ignored, so sending goes on.
                    request.getPrintBack().schedule(new ScheduleState(request.getEnd(), request.getContent().length()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // not end
            if(request.isFirst() || !request.sendEnd()) {
                request.setFirst(false);
                request.setSubContentLength(getBufferLength());
                PrintFactory.getInstance().sendCmdDirect(request);
            }else{
                // is end
                PrintFactory.getInstance().sendSuccess();
                if (Objects.nonNull(request.getPrintBack())) {
                    // SDK 调用或需要原始响应时 回传当前对象
                    if (request.isSdk() || PrintFactory.getInstance().originalResponse()) {
                        request.getPrintBack().responseBack(this);
                    }
                    // 根据对象定义转换解析返回 根据类泛型指定
                    T typeResponse = reflexResponse();
                    request.getPrintBack().responseBack(typeResponse);
                }
            }
        } catch (MeterException e) {
            e.printStackTrace();
            // Failures also call sendSuccess, and the listener gets PrintBackResponse.fail with
            // the exception's state code and message.
            PrintFactory.getInstance().sendSuccess();
            if (Objects.nonNull(request.getPrintBack())) {
                PrintBackResponse backResponse = PrintBackResponse.fail(e.getMeterState().getCode(),e.getMeterState().getMsg());
                request.getPrintBack().responseBack(backResponse);
            }
        }
    }

    /**
     * java 8 getGenericSuperclass -》 支持 父类为 泛型 的 子类 获取 泛型 真实类型
     * @return
     */
    public T reflexResponse() throws MeterException {
        PrintBackResponse response = null;
        try{
            // Reads the first type argument of the runtime class's direct generic superclass, so
            // it works only when a subclass names a concrete response type there. That type needs
            // a public no-argument constructor, and any failure becomes a MeterException.
            ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
            Class clazz= (Class) type.getActualTypeArguments()[0];
            response = (PrintBackResponse) clazz.newInstance();
        } catch(Exception e) {
            e.printStackTrace();
            throw new MeterException(MeterStateEnum.响应对象反射异常);
        }
        if(response == null) {
            throw new MeterException(MeterStateEnum.响应对象反射异常);
        }
        // 设置响应码及链路结果
        response.setCode("000");
        // The link result is true only for status "00", and only then does responseBody fill in
        // the rest.
        response.setLinkResult("00".equals(state));
        if(response.isLinkResult()) {
            // 子类覆盖方法 解析 其他信息
            responseBody((T) response);
        }
        return (T) response;
    }

    @Override
    public boolean checkResponse(String response) throws MeterException {
        System.out.println("check_response_string --- >:"+response);
        if(StringUtils.isBlank(response)) {
            throw new MeterException(MeterStateEnum.响应体不存在);
        }
        if(response.replace(" ","").length()%2 !=0) {
            throw new MeterException(MeterStateEnum.响应体无效);
        }
        return true;
    }

    @Override
    public String parse(String response) throws MeterException {
        // A reply without the "02" start byte is treated as the continuation of the cached text.
        if(!response.startsWith("02")){
           response = cache + response;
        }
        if(!response.startsWith("02")){
            throw new MeterException(MeterStateEnum.起始结束标志无效);
        }
        try {
            // Layout in hex characters: 0-2 start byte, 2-4 mark, 4-6 info length in bytes, then
            // the info, then a tail stored as both crc and cache. E.g. "02580400c810ab": mark
            // "58", info "00c810ab", state "00", buffer 0xc8 = 400 characters, receive 0x10 = 32
            // characters, content "ab", empty tail.
            mark = new PrintMark(response.substring(2, 4));
            contentLength = Integer.parseInt(response.substring(4, 6), 16) * 2;
            crc = response.substring(6 + contentLength);
            String info = response.substring(6, contentLength + 6);
            state = info.substring(0, 2);
            bufferLength = Integer.parseInt(info.substring(2, 4), 16) * 2;
            receiveLength = Integer.parseInt(info.substring(4, 6), 16) * 2;
            content = info.substring(6) ;
            subContent =  info.substring(6) ;
            cache = response.substring(contentLength + 6);
            return response;
        } catch (Exception e) {
          System.err.println("数据包["+response+"]不完整缓存等待下次");
          cache = response;
          return null;
        }
    }


    /**
     * 包状态检查
     * @param request
     * @return
     * @throws MeterException
     */
    @Override
    public boolean parseCheck(U request) throws MeterException{
        // Only status "00" passes. Codes 01 to 04 and unknown codes each throw a MeterException
        // with a matching state.
        switch (getState()) {
            case "00":
                return true;
            case "01":
                throw new MeterException(MeterStateEnum.超出缓冲极限);
            case "02":
                throw new MeterException(MeterStateEnum.CRC校验失败);
            case "03":
                throw new MeterException(MeterStateEnum.超出缓冲极限同时CRC校验失败);
            case "04":
                throw new MeterException(MeterStateEnum.起始结束标志无效);
            default:
                System.err.println("未识别的状态码:[" + getState() + "]");
                throw new MeterException(MeterStateEnum.未识别的状态码);
        }
    }

    /**
     * 截取 subContent 位字节字符串 并返回 10 进制的数字字符串
     * @param length
     * @return
     */
    public String parseBytes(Integer length) {
        String bytes = parseLength(length);
        // Passes the consumed bytes through ByteUtils.convert and reads the result as hex into a
        // decimal string. Once the payload is used up it returns "".
        if (StringUtils.isNotBlank(bytes)) return String.valueOf(Integer.parseInt(ByteUtils.convert(bytes), 16));
        return "";
    }

    /**
     * 截取 subContent 位字节解析binary 并返回
     */
    public String toBitval() {
        return ByteUtils.formatMark(parseLength(1));
    }

    /**
     * 截取 subContent 位字节字符串 并返回 16进制
     * @param length
     * @return
     */
    public String parseLength(Integer length) {
        if(StringUtils.isBlank(subContent)) {
            return "";
        }
        // Takes length bytes (length*2 hex characters) off the front, so successive calls walk
        // through the payload.
        String bytes = subContent.substring(0,length*2);
        subContent = subContent.substring(length*2);
        return bytes;
    }

    /**
     * 解析 text 信息 00 分割
     * @return
     */
    public String parseText() {
        if(StringUtils.isBlank(subContent)) {
            return "";
        }
        // Text ends at a 00 byte, which is dropped too. E.g. "414200ff" decodes bytes "4142" with
        // the factory charset and leaves "ff".
        int i =  index(subContent,"00");
        String bytes = subContent.substring(0,i);
        subContent = subContent.substring(i+2);
        return new String(ByteUtils.fromHexString(bytes), PrintFactory.getInstance().charset());
    }

    /**
     * 解析 text 信息 00 分割
     * @return
     */
    public String parseTextWithOutCharset() {
        if(StringUtils.isBlank(subContent)) {
            return "";
        }
        int i =  index(subContent,"00");
        String bytes = subContent.substring(0,i);
        subContent = subContent.substring(i+2);
        return new String(ByteUtils.fromHexString(bytes));
    }

    /**
     * 查找指定的字节串 在本字符串中出现的位置
     * @param bytes
     * @param descBits
     * @return
     */
    private int index(String bytes, String descBits) {
        int length = descBits.length();
        // Compares whole bytes at even offsets, so a "00" spanning two bytes as in "100a" is not
        // matched. Returns the character offset of the first match, e.g. 4 for "414200", or -1.
        for(int i=0;i<bytes.length()/length;i++) {
            int start = i*2;
            if(bytes.substring(start, (i+1)*2).equals(descBits)) {
                return start;
            }
        }
        return -1;
    }
}
