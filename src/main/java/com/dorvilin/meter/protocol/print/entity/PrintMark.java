/*
 * Converts between a one-byte flag value written as hex and its separate flags. The string
 * constructor splits a received mark into ack, reserved bit, CRC, start, end and a three-bit
 * command code. The other constructors take the flags directly, and bulidMark packs them back into
 * hex. PrintResponse builds one from the second byte of each frame.
 */
package com.dorvilin.meter.protocol.print.entity;

import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.meter.protocol.print.PrintFactory;
import com.dorvilin.meter.protocol.print.em.PrintType;

public class PrintMark implements JSONModel {
    /** 完整的协议标识*/
    private String mark; // 当前请求标志
    private boolean ack; // 应答标志
    /**
     * Second bit, kept as a one-character string so it can be appended straight into the bit
     * string; every convenience constructor passes "1".
     */
    private String remark = "1"; // 保留字节
    private boolean crc; // CRC校验
    private boolean start; // start/end
    private boolean end; // start/end
    private PrintType command; // 帧命令

    public PrintMark() {
    }
    // 根据协议标识 解析出各标志位（按 8 位二进制处理）
    public PrintMark(String mark) {
        this.mark = mark;
        // Parses the hex mark and left-pads its binary form with zeros to eight characters, so
        // charAt(0) is the most significant bit. E.g. "B9" is 185, giving "10111001": ack, CRC,
        // start and end set, remark "0", command code 001.
        String bit_mark = String.format("%8s", Integer.toBinaryString(Integer.parseInt(mark, 16))).replace(' ', '0');
        ack = "1".equals(String.valueOf(bit_mark.charAt(0)));
        remark = String.valueOf(bit_mark.charAt(1));
        crc = "1".equals(String.valueOf(bit_mark.charAt(2)));
        start = "1".equals(String.valueOf(bit_mark.charAt(3)));
        end = "1".equals(String.valueOf(bit_mark.charAt(4)));
        // The low three bits are matched against each PrintType's getCmdVal; if none matches,
        // command stays null.
        int cd = Integer.parseInt(bit_mark.substring(5, 8), 2);
        if (cd == PrintType.CMD.getCmdVal()) {
            command = PrintType.CMD;
        }else if(cd == PrintType.PRINT_DATA.getCmdVal()){
            command = PrintType.PRINT_DATA;
        }else if(cd == PrintType.PRINT_DATA.getCmdVal()){
            command = PrintType.PRINT_DATA;
        }else if(cd == PrintType.BIT_MAP.getCmdVal()){
            command = PrintType.BIT_MAP;
        }else if(cd == PrintType.FONT.getCmdVal()){
            command = PrintType.FONT;
        }else if(cd == PrintType.UPGRADE.getCmdVal()){
            command = PrintType.UPGRADE;
        }
    }

    public PrintMark(boolean ack, boolean crc, boolean start, boolean end, PrintType command) {
        this(ack,"1",crc,start,end,command);
    }

    public PrintMark(boolean ack, boolean crc, boolean start, PrintType command) {
        this(ack,"1",crc,start,true,command);
    }

    public PrintMark(boolean ack, PrintType command) {
        this(ack,"1",false,false,false,command);
    }

    /**
     * Flags for a frame that is both first and last, with ack and CRC off.
     */
    public PrintMark(PrintType command) {
        this(false,"1",false,true,true,command);
    }

    public PrintMark(boolean ack, String remark, boolean crc, boolean start, boolean end, PrintType command) {
        this.ack = ack;
        this.remark = remark;
        this.crc = crc;
        this.start = start;
        this.end = end;
        this.command = command;
    }


    @Override
    public String toString() {
        return "PrintMark{" +
                "mark='" + mark + '\'' +
                ", ack=" + ack +
                ", remark='" + remark + '\'' +
                ", crc=" + crc +
                ", start=" + start +
                ", end=" + end +
                ", cd=" + command +
                '}';
    }

    public String bulidMark(){
        StringBuffer binary = new StringBuffer();
        binary.append(ack ?"1":"0").append(remark).append(crc?"1":"0").append(start?"1":"0").append(end?"1":"0").append(command.getBitVal());
        PrintFactory.getInstance().debug(String.format("Mark：[%s]",binary.toString()));
        // Reads the bits, in the same order the string constructor splits them, as binary and
        // writes them as lower-case hex, padded to an even length. E.g. flags 0,1,0,1,1 and a
        // command bit string "000" give 01011000 = 88 = "58".
        String val = Integer.toString(Integer.parseInt(binary.toString(), 2), 16);
        mark = (val.length()%2) != 0 ?"0"+val:val;
        return getMark();
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isCrc() {
        return crc;
    }

    public void setCrc(boolean crc) {
        this.crc = crc;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public PrintType getCd() {
        return command;
    }

    public void setCd(PrintType command) {
        this.command = command;
    }
}
