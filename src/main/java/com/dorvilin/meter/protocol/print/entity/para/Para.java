/*
 * Base of the print parameters. It holds a ParaType whose hex code starts every compiled buffer,
 * and offers hex helpers that subclasses use to append their fields.
 */
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.protocol.print.em.ParaType;
import com.dorvilin.meter.protocol.print.em.StrPara;
import com.dorvilin.meter.utils.ByteUtils;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 参数
 */
public class Para {

    private ParaType type;

    public Para() {
    }

    public Para(ParaType type) {
        this.type = type;
    }

    public ParaType getType() {
        return type;
    }

    public void setType(ParaType type) {
        this.type = type;
    }

    public StringBuffer complie(Charset charset){
        return new StringBuffer(type.getHexVal());
    }

    /**
     * Adds up the values of all given StrPara items and returns the sum as even-length hex. For
     * example, values 1 and 4 give "05", and null or empty input gives "00".
     */
    protected String complieStrPara(List<StrPara> paras){
            int result = 0;
            if (paras != null && !paras.isEmpty()) {
                for (StrPara one : paras) {
                    result += one.getVal();
                }
            }
            String hex = Integer.toHexString(result);
            return hex.length() % 2 != 0 ? "0" + hex : hex;

    }

    protected String toHex(Integer value){
        String hex = Integer.toHexString(value);
        return hex.length()%2 != 0 ? "0"+hex : hex;
    }
    /**
     * Left-pads to four hex digits before ByteUtils.convert, so 300 gives "012c". Values above
     * 0xFFFF keep more digits.
     */
    protected static String to2ByteHex(Integer value){
        String hex = Integer.toHexString(value);
        if (hex.length() < 4){
            // 左侧补零至四位
            int padding = 4 - hex.length();
            for (int i = 0 ; i<padding;i++ ){
                hex = "0"+hex;
            }
        }
        return ByteUtils.convert(hex);
    }
}
