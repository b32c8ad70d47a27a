/*
 * Parses and builds a one-byte data mark made of two command bits, one sort-length flag bit, three
 * ID-length bits and two length-field bits. Each length parsed from the bits is stored doubled.
 */
package com.dorvilin.meter.mqtt.entity;

import com.dorvilin.meter.mqtt.em.DCmd;
import com.dorvilin.meter.utils.MQTTUtils;

/**
 * 数据标识描述符 Data_Mark
 */
public class DMark {
    private DCmd cmd;//主命令
    private Integer sortl;//分类标识长度（B）
    private Integer didl;//数据ID码占位长度标识（B）
    private Integer lenl;//数据长度占位长度标识（B）

    private String bin; //二进制字符串

    public DMark(String bin) {
        // The hex input becomes a bit string, and the fields below are read from fixed positions
        // in it.
        this.bin = MQTTUtils.hex2Bit(bin);
        this.cmd = DCmd.cmd(this.bin.substring(0, 2));
        // Flag '0' gives 1*2 = 2 and flag '1' gives 4. For example, bits 01 1 010 11 give sortl 4,
        // didl 2*2 = 4 and lenl 3*2 = 6.
        this.sortl = (this.bin.charAt(2) == '0' ? 1 : 2) * 2;
        this.didl = MQTTUtils.bit2Int(this.bin.substring(3, 6)) * 2;
        this.lenl = MQTTUtils.bit2Int(this.bin.substring(6, 8)) * 2;
    }


    /**
     * Stores sortl and didl halved and leaves lenl unset, so setLenl must be called before
     * assembleDMark, which reads lenl.
     */
    public DMark(DCmd cmd, Integer sortl, Integer didl) {
        this.cmd = cmd;
        this.sortl = sortl / 2;
        this.didl = didl / 2;
    }


    public String assembleDMark() {
        StringBuffer dmark = new StringBuffer();
        dmark.append(this.cmd.getCmd());
        // Writes flag 0 only when sortl equals 1, otherwise 1. didl goes out as three bits and
        // lenl is halved first, and the bit string is kept in bin and returned as hex.
        dmark.append(this.sortl == 1 ? "0" : "1");
        dmark.append(MQTTUtils.int2Bit(this.didl, 3));
        dmark.append(MQTTUtils.int2Bit(this.lenl / 2));

        this.bin = dmark.toString();
        return MQTTUtils.bit2Hex(this.bin);
    }

    /**
     * Subtracts the sort and ID lengths from a total length: with both at 4, datal(20) gives 12.
     */
    public int datal(int datal) {
        return datal - sortl - didl;
    }

    public String getBin() {
        return bin;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public DCmd getCmd() {
        return cmd;
    }

    public void setCmd(DCmd cmd) {
        this.cmd = cmd;
    }

    public Integer getSortl() {
        return sortl;
    }

    public void setSortl(Integer sortl) {
        this.sortl = sortl;
    }

    public Integer getDidl() {
        return didl;
    }

    public void setDidl(Integer didl) {
        this.didl = didl;
    }

    public Integer getLenl() {
        return lenl;
    }

    public void setLenl(Integer lenl) {
        this.lenl = lenl;
    }
}
